package com.welrirel.fxc.lib.cms.api.parser.lottery.getCardExchangeResult;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of GetCardExchangeResult. The plug-in reads none of its members.
 */
public class ExchangeResultInfo implements ResultCheck {
}
