/*
 * Gson fills this answer of GetActivityResult. Its Datum type is the activity-result one, whose
 * GameID is an Integer.
 */
package com.welrirel.fxc.lib.cms.api.parser.lottery.getActivityResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

import java.util.List;

/**
 * Answer of GetActivityResult: the status and the player's draws.
 */
public class ActivityResultInfo implements ResultCheck {

    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * This stays null, not empty, when the answer has no Data key.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }
}
