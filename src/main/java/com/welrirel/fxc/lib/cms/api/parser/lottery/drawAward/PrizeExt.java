package com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward;

/**
 * How a prize is handed out, parsed from a draw's GiftReceive JSON, for example
 * {"angle":90,"isNeedPhone":true}: the angle at which the wheel stops, and whether the player has
 * to give a phone number.
 */
public class PrizeExt {
    public float angle;
    public boolean isNeedPhone;
}
