package com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;
import com.welrirel.fxc.lotterystay.LotteryItem;

/**
 * Answer of DrawAward and DrawAwardCard: the status ("OK" for a prize, "Lose" for none) and the
 * draw that was made.
 */
public class DrawInfo implements ResultCheck {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private LotteryItem data;

    public String getStatus() {
        return status;
    }

    public LotteryItem getData() {
        return data;
    }
}
