/*
 * Carries the UpdateInfo object nested inside a getDrawCardPlayNumber Datum, filled by Gson from
 * the key in each @SerializedName. Five fields are typed String. UpdateMD5, VersionName and
 * VersionCode are typed Object, so Gson picks their runtime type from the JSON token itself, and
 * callers must inspect that type before using the value.
 */
package com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("ProgressLayout")
    @Expose
    private String progressLayout;
    @SerializedName("UpdateUrl")
    @Expose
    private String updateUrl;
    @SerializedName("ProgressBG")
    @Expose
    private String progressBG;
    @SerializedName("UpdateBG")
    @Expose
    private String updateBG;
    /**
     * As an Object field this takes whatever the JSON holds: under Gson's default handling a
     * string arrives as String, a number as Double, a nested object as a map and an array as a
     * list, while JSON null or an absent key leaves null.
     */
    @SerializedName("UpdateMD5")
    @Expose
    private Object updateMD5;
    @SerializedName("VersionName")
    @Expose
    private Object versionName;
    @SerializedName("ProgressFG")
    @Expose
    private String progressFG;
    /**
     * Under Gson's default handling a numeric VersionCode such as 12 arrives as the Double 12.0,
     * so comparing it with an Integer 12 through equals fails; go through Number.intValue() first.
     */
    @SerializedName("VersionCode")
    @Expose
    private Object versionCode;

    /**
     * 
     * @return
     *     The progressLayout
     */
    public String getProgressLayout() {
        return progressLayout;
    }

    /**
     * 
     * @param progressLayout
     *     The ProgressLayout
     */
    public void setProgressLayout(String progressLayout) {
        this.progressLayout = progressLayout;
    }

    /**
     * 
     * @return
     *     The versionCode
     */
    public Object getVersionCode() {
        // Returns the raw object; casting it straight to String or Integer throws
        // ClassCastException when the JSON carried a different type.
        return versionCode;
    }

    /**
     * 
     * @param versionCode
     *     The VersionCode
     */
    public void setVersionCode(Object versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 
     * @return
     *     The progressFG
     */
    public String getProgressFG() {
        return progressFG;
    }

    /**
     * 
     * @param progressFG
     *     The ProgressFG
     */
    public void setProgressFG(String progressFG) {
        this.progressFG = progressFG;
    }

    /**
     * 
     * @return
     *     The updateUrl
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * 
     * @param updateUrl
     *     The UpdateUrl
     */
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * 
     * @return
     *     The progressBG
     */
    public String getProgressBG() {
        return progressBG;
    }

    /**
     * 
     * @param progressBG
     *     The ProgressBG
     */
    public void setProgressBG(String progressBG) {
        this.progressBG = progressBG;
    }

    /**
     * 
     * @return
     *     The updateBG
     */
    public String getUpdateBG() {
        return updateBG;
    }

    /**
     * 
     * @param updateBG
     *     The UpdateBG
     */
    public void setUpdateBG(String updateBG) {
        this.updateBG = updateBG;
    }

    /**
     * 
     * @return
     *     The versionName
     */
    public Object getVersionName() {
        return versionName;
    }

    /**
     * 
     * @param versionName
     *     The VersionName
     */
    public void setVersionName(Object versionName) {
        this.versionName = versionName;
    }

    /**
     * 
     * @return
     *     The updateMD5
     */
    public Object getUpdateMD5() {
        return updateMD5;
    }

    /**
     * 
     * @param updateMD5
     *     The UpdateMD5
     */
    public void setUpdateMD5(Object updateMD5) {
        this.updateMD5 = updateMD5;
    }

}
