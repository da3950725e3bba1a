package com.welrirel.fxc.lib.cms.api.parser.lottery.getExchangeGift;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of GetExchangeGift. The plug-in reads none of its members.
 */
public class ExchangeInfo implements ResultCheck {
}
