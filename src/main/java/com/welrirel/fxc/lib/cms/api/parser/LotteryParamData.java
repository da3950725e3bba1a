package com.welrirel.fxc.lib.cms.api.parser;

/**
 * Values that BaseActivity.getItems2 puts into the request bodies; a null one leaves its key out.
 */
public class LotteryParamData {
    public String gameId;
    public String accesstoken;
    public String isVip;
    public String site;
    public String model;
    public String playId;
    public String receivePhone;
    public String typeCode;
    public String guessId;
    public String result;
    public String giftId;
    public String winningFlag;
    public String signCode;
    public String position;
}
