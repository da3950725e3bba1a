package com.welrirel.fxc.lib.cms.api.parser.lottery.signActivity;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of SignActivity. The plug-in reads none of its members.
 */
public class SignActivityInfo implements ResultCheck {
}
