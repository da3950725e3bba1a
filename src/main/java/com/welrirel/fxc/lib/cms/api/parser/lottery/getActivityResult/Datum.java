package com.welrirel.fxc.lib.cms.api.parser.lottery.getActivityResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("AccountID")
    @Expose
    private String accountID;
    @SerializedName("AccountName")
    @Expose
    private String accountName;
    /**
     * Here GameID is numeric (Integer); the draw-card Datum maps GameId to a String, so the two
     * cannot share one game-id type.
     */
    @SerializedName("GameID")
    @Expose
    private Integer gameID;
    @SerializedName("PlayID")
    @Expose
    private Long playID;
    @SerializedName("PlayTime")
    @Expose
    private Long playTime;
    @SerializedName("Code")
    @Expose
    private Integer code;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("GiftPic")
    @Expose
    private String giftPic;
    @SerializedName("GiftName")
    @Expose
    private String giftName;
    @SerializedName("GiftQrcode")
    @Expose
    private String giftQrcode;
    @SerializedName("GiftReceive")
    @Expose
    private String giftReceive;
    @SerializedName("ReceivePhone")
    @Expose
    private String receivePhone;
    @SerializedName("CdkeyCode")
    @Expose
    private String cdkeyCode;

    /**
     * 
     * @return
     *     The accountID
     */
    public String getAccountID() {
        return accountID;
    }

    /**
     * 
     * @param accountID
     *     The AccountID
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * 
     * @return
     *     The accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * 
     * @param accountName
     *     The AccountName
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * 
     * @return
     *     The gameID
     */
    public Integer getGameID() {
        return gameID;
    }

    /**
     * 
     * @param gameID
     *     The GameID
     */
    public void setGameID(Integer gameID) {
        this.gameID = gameID;
    }

    /**
     * 
     * @return
     *     The playID
     */
    public Long getPlayID() {
        return playID;
    }

    /**
     * 
     * @param playID
     *     The PlayID
     */
    public void setPlayID(Long playID) {
        this.playID = playID;
    }

    /**
     * 
     * @return
     *     The playTime
     */
    public Long getPlayTime() {
        return playTime;
    }

    /**
     * 
     * @param playTime
     *     The PlayTime
     */
    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    /**
     * 
     * @return
     *     The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The Code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The Type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The giftPic
     */
    public String getGiftPic() {
        return giftPic;
    }

    /**
     * 
     * @param giftPic
     *     The GiftPic
     */
    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    /**
     * 
     * @return
     *     The giftName
     */
    public String getGiftName() {
        return giftName;
    }

    /**
     * 
     * @param giftName
     *     The GiftName
     */
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * 
     * @return
     *     The giftQrcode
     */
    public String getGiftQrcode() {
        return giftQrcode;
    }

    /**
     * 
     * @param giftQrcode
     *     The GiftQrcode
     */
    public void setGiftQrcode(String giftQrcode) {
        this.giftQrcode = giftQrcode;
    }

    /**
     * 
     * @return
     *     The giftReceive
     */
    public String getGiftReceive() {
        return giftReceive;
    }

    /**
     * 
     * @param giftReceive
     *     The GiftReceive
     */
    public void setGiftReceive(String giftReceive) {
        this.giftReceive = giftReceive;
    }

    /**
     * 
     * @return
     *     The receivePhone
     */
    public String getReceivePhone() {
        return receivePhone;
    }

    /**
     * 
     * @param receivePhone
     *     The ReceivePhone
     */
    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    /**
     * 
     * @return
     *     The cdkeyCode, the coupon code of a coupon prize
     */
    public String getCdkeyCode() {
        return cdkeyCode;
    }

}
