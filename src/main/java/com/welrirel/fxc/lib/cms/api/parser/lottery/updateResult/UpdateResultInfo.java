package com.welrirel.fxc.lib.cms.api.parser.lottery.updateResult;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of UpdateResult and UpdateExchangeResult. The plug-in reads none of its members.
 */
public class UpdateResultInfo implements ResultCheck {
}
