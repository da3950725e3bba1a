package com.welrirel.fxc.lib.cms.api.parser.lottery.dailySign;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of QueryDailySign. The plug-in reads none of its members.
 */
public class DailySignInfo implements ResultCheck {
}
