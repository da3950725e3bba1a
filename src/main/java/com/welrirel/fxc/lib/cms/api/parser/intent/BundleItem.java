package com.welrirel.fxc.lib.cms.api.parser.intent;

/**
 * One extra of a RunApp: its name, its value as text and the type it is put as (int, boolean,
 * long, anything else a String).
 */
public class BundleItem {
    private String extra;
    private String param;
    private String paramType;

    public String getExtra() {
        return extra;
    }

    public String getParam() {
        return param;
    }

    public String getParamType() {
        return paramType;
    }
}
