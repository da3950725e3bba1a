/*
 * Plain data holder for one lottery play and its prize. It has getters and setters over private
 * fields and no logic beyond turning the play id into text.
 */
package com.welrirel.fxc.lotterystay;

public class LotteryItem {
    /**
     * Stored as a long, but getPlayId returns its decimal text, so 1024 reads as "1024".
     */
    private long PlayID;
    private long PlayTime;
    private String Type;
    private String GiftPic, GiftName, GiftQrcode,GiftReceive;
    /**
     * An Integer rather than an int, so it stays null until it is set, while ExchangeCard defaults
     * to 0.
     */
    private Integer Code;
    private int ExchangeCard;
    private String AccountName;
    private String ReceivePhone;
    private String CdkeyCode;

    /**
     * Converts the stored long to text on every call, so an id that was never set reads as "0".
     */
    public String getPlayId() {
        return String.valueOf(PlayID);
    }

    public void setPlayID(long PlayID) {
        this.PlayID = PlayID;
    }

    public long getPlayTime() {
        return PlayTime;
    }

    public void setPlayTime(long playTime) {
        this.PlayTime = playTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }


    public String getGiftPic() {
        return GiftPic;
    }

    public void setGiftPic(String giftPic) {
        this.GiftPic = giftPic;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        this.GiftName = giftName;
    }

    public String getGiftQrcode() {
        return GiftQrcode;
    }

    public void setGiftQrcode(String giftQrcode) {
        this.GiftQrcode = giftQrcode;
    }

    public String getGiftReceive() {
        return GiftReceive;
    }

    public void setGiftReceive(String giftReceive) {
        this.GiftReceive = giftReceive;
    }

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer code) {
        this.Code = code;
    }

    public int getExchangeCard() {
        return ExchangeCard;
    }

    public void setExchangeCard(int exchangeCard) {
        this.ExchangeCard = exchangeCard;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        this.AccountName = accountName;
    }

    public String getReceivePhone() {
        return ReceivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.ReceivePhone = receivePhone;
    }

    public String getCdkeyCode() {
        return CdkeyCode;
    }
}
