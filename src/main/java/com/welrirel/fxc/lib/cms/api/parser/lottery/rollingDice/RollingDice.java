package com.welrirel.fxc.lib.cms.api.parser.lottery.rollingDice;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of RollingDice. The plug-in reads none of its members.
 */
public class RollingDice implements ResultCheck {
}
