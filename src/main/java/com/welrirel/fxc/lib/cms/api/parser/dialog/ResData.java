package com.welrirel.fxc.lib.cms.api.parser.dialog;

/**
 * Layout of a button, dialog text or list row, parsed from the JSON in a picture's PicText, for
 * example {"btnText":"Draw","textColor":"#ffffff","bgColor":"#646464","gravity":1}. Sizes and
 * margins of 0 count as not given; radius is -1 when not given.
 */
public class ResData {
    public String btnText;
    public String btn2Text;
    public String recordText;
    public String textColor;
    public String textFocusColor;
    public String bgColor;
    public String bgFocusColor;
    public int gravity;
    public int marginStart;
    public int marginTop;
    public int width;
    public int height;
    public int radius = -1;
    public boolean isFocusOnBtn2;
}
