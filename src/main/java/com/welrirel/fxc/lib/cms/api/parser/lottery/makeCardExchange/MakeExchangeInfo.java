package com.welrirel.fxc.lib.cms.api.parser.lottery.makeCardExchange;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of MakeCardExchange. The plug-in reads none of its members.
 */
public class MakeExchangeInfo implements ResultCheck {
}
