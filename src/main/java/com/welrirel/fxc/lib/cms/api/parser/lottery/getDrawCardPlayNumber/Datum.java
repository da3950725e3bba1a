/*
 * Holds one entry of the getDrawCardPlayNumber response as Gson parses it. Each field gets the
 * JSON value stored under the key named in its @SerializedName. The nested UpdateInfo object and
 * the ActivityPicList array are parsed into their own types in the same pass. The fields are plain
 * mutable boxed values with matching getters and setters, so a key missing from the JSON leaves
 * its field null, not zero.
 */
package com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;
    /**
     * GameStartTime and GameEndTime are read as Long, so the JSON must carry them as whole
     * numbers; a fractional value such as 1.5 makes Gson fail the whole parse.
     */
    @SerializedName("GameStartTime")
    @Expose
    private Long gameStartTime;
    @SerializedName("GameMarquee")
    @Expose
    private String gameMarquee;
    @SerializedName("GameEndTime")
    @Expose
    private Long gameEndTime;
    @SerializedName("GameState")
    @Expose
    private String gameState;
    @SerializedName("GiftId")
    @Expose
    private String giftId;
    /**
     * GuessPlayed, PlayNumber and GuessNumber are boxed Integer values, so a missing key gives
     * null, and unboxing that into an int throws NullPointerException; check for null first.
     */
    @SerializedName("GuessPlayed")
    @Expose
    private Integer guessPlayed;
    @SerializedName("GameId")
    @Expose
    private String gameId;
    @SerializedName("PlayNumber")
    @Expose
    private Integer playNumber;
    @SerializedName("GuessNumber")
    @Expose
    private Integer guessNumber;
    /**
     * The UpdateInfo key holds a nested JSON object parsed into its own class; a missing or
     * JSON-null UpdateInfo leaves this field null.
     */
    @SerializedName("UpdateInfo")
    @Expose
    private UpdateInfo updateInfo;
    /**
     * The explicit null initializer equals the default, so when the key is absent
     * getActivityPicList returns null, not an empty list, and callers must check before iterating.
     */
    @SerializedName("ActivityPicList")
    @Expose
    private List<ActivityPicList> activityPicList = null;

    /**
     * 
     * @return
     *     The cardNumber
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * 
     * @param cardNumber
     *     The CardNumber
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * 
     * @return
     *     The gameStartTime
     */
    public Long getGameStartTime() {
        return gameStartTime;
    }

    /**
     * 
     * @param gameStartTime
     *     The GameStartTime
     */
    public void setGameStartTime(Long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    /**
     * 
     * @return
     *     The gameMarquee
     */
    public String getGameMarquee() {
        return gameMarquee;
    }

    /**
     * 
     * @param gameMarquee
     *     The GameMarquee
     */
    public void setGameMarquee(String gameMarquee) {
        this.gameMarquee = gameMarquee;
    }

    /**
     * 
     * @return
     *     The gameEndTime
     */
    public Long getGameEndTime() {
        return gameEndTime;
    }

    /**
     * 
     * @param gameEndTime
     *     The GameEndTime
     */
    public void setGameEndTime(Long gameEndTime) {
        this.gameEndTime = gameEndTime;
    }

    /**
     * 
     * @return
     *     The gameState
     */
    public String getGameState() {
        return gameState;
    }

    /**
     * 
     * @param gameState
     *     The GameState
     */
    public void setGameState(String gameState) {
        this.gameState = gameState;
    }

    /**
     * 
     * @return
     *     The giftId
     */
    public String getGiftId() {
        return giftId;
    }

    /**
     * 
     * @param giftId
     *     The GiftId
     */
    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    /**
     * 
     * @return
     *     The guessPlayed
     */
    public Integer getGuessPlayed() {
        return guessPlayed;
    }

    /**
     * 
     * @param guessPlayed
     *     The GuessPlayed
     */
    public void setGuessPlayed(Integer guessPlayed) {
        this.guessPlayed = guessPlayed;
    }

    /**
     * 
     * @return
     *     The gameId
     */
    public String getGameId() {
        return gameId;
    }

    /**
     * 
     * @param gameId
     *     The GameId
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * 
     * @return
     *     The updateInfo
     */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * 
     * @param updateInfo
     *     The UpdateInfo
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * 
     * @return
     *     The activityPicList
     */
    public List<ActivityPicList> getActivityPicList() {
        // Returns the stored list itself rather than a copy, so adding or removing items through
        // it changes this Datum.
        return activityPicList;
    }

    /**
     * 
     * @param activityPicList
     *     The ActivityPicList
     */
    public void setActivityPicList(List<ActivityPicList> activityPicList) {
        this.activityPicList = activityPicList;
    }

    /**
     * These PlayNumber and GuessNumber accessors follow the same plain get and set pattern as the
     * documented ones above and read the fields filled from the PlayNumber and GuessNumber keys.
     */
    public Integer getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(Integer playNumber) {
        this.playNumber = playNumber;
    }

    public Integer getGuessNumber() {
        return guessNumber;
    }

    public void setGuessNumber(Integer guessNumber) {
        this.guessNumber = guessNumber;
    }


}
