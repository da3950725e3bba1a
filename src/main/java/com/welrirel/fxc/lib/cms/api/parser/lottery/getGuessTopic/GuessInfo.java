/*
 * Gson fills this answer of GetGuessTopic. The two counts are primitives, so an absent key yields
 * 0, while the texts and the id yield null. The getters only return the parsed values.
 */
package com.welrirel.fxc.lib.cms.api.parser.lottery.getGuessTopic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of GetGuessTopic: the question with its options separated by CRLF and its answer, and
 * how many guesses the player has and has used.
 */
public class GuessInfo implements ResultCheck {

    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * An int, so a missing GuessNumber reads as 0 rather than null, unlike the Integer of the same
     * name in the draw-card Datum.
     */
    @SerializedName("GuessNumber")
    @Expose
    private int guessNumber;
    @SerializedName("GuessPlayed")
    @Expose
    private int guessPlayed;
    /**
     * The id is kept as a String, even where the server sends a number.
     */
    @SerializedName("GuessID")
    @Expose
    private String guessID;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * This is one string, so the caller has to split it on CRLF to get the options.
     */
    @SerializedName("Option")
    @Expose
    private String option;
    @SerializedName("Answer")
    @Expose
    private String answer;

    public String getStatus() {
        return status;
    }

    public int getGuessNumber() {
        return guessNumber;
    }

    public int getGuessPlayed() {
        return guessPlayed;
    }

    public String getGuessID() {
        return guessID;
    }

    public String getName() {
        return name;
    }

    public String getOption() {
        return option;
    }

    public String getAnswer() {
        return answer;
    }
}
