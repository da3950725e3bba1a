package com.welrirel.fxc.lib.cms.api.parser.intent;

import java.util.List;

/**
 * Describes an app to start, parsed from the JSON in a picture's PicText. runType says which of
 * the other fields build the intent: packageName, componentName, uri, encodeUri, actionName,
 * customActionName, or anything else for broadcast.
 */
public class RunApp {
    private String runType;
    private String packageName;
    private String componentName;
    private String uri;
    private String encodeUri;
    private String actionName;
    private String broadcast;
    private List<BundleItem> bundle;
    private int setFlags;

    public String getRunType() {
        return runType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getUri() {
        return uri;
    }

    public String getEncodeUri() {
        return encodeUri;
    }

    public String getActionName() {
        return actionName;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public List<BundleItem> getBundle() {
        return bundle;
    }

    public int getSetFlags() {
        return setFlags;
    }
}
