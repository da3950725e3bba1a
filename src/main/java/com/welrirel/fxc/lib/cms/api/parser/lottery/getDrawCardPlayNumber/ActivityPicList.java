package com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of the activity, found by its page code and picture number ("A" and "1" is the
 * main page's background). Besides its URL it may carry a text, often ResData or RunApp JSON,
 * and a text and background colour. A field whose key is absent, like every field of a picture
 * that is not found, reads as an empty string.
 */
public class ActivityPicList {

    @SerializedName("PageCode")
    @Expose
    private String pageCode = "";
    @SerializedName("PicNo")
    @Expose
    private String picNo = "";
    @SerializedName("PicName")
    @Expose
    private String picName = "";
    @SerializedName("PicUrl")
    @Expose
    private String picUrl = "";
    @SerializedName("PicText")
    @Expose
    private String picText = "";
    @SerializedName("TextColor")
    @Expose
    private String textColor = "";
    @SerializedName("BgColor")
    @Expose
    private String bgColor = "";

    public String getPageCode() {
        return pageCode;
    }

    public String getPicNo() {
        return picNo;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicText() {
        return picText;
    }

    public void setPicText(String picText) {
        this.picText = picText;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }
}
