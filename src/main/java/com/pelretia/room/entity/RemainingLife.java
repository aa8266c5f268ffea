/*
 * Records how many lives a user has left in one game type, together with a timestamp. Apart from
 * uid, values are set only through the constructor.
 */
package com.pelretia.room.entity;

public class RemainingLife {
    private String uid;
    private long currentTime;
    private int remainingLife;
    private int gameType;

    /**
     * gameType comes before remainingLife here, unlike the field order; both are int, so swapped
     * arguments still compile.
     */
    public RemainingLife(String uid, long currentTime, int gameType, int remainingLife) {
        this.uid = uid;
        this.currentTime =  currentTime;
        this.gameType = gameType;
        this.remainingLife = remainingLife;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getGameType() {
        return gameType;
    }

    public int getRemainingLife() {
        return remainingLife;
    }
}
