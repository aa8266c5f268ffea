package com.pelretia.room.entity;

/**
 * Points earned by one user on one day; the date is a string in Utils.dateFormat.
 */
public class DailyEarnings {
    private String uid;
    private String currentDate;
    private int points;

    /**
     * Values are stored as given. Nothing here checks the date format or the sign of points.
     */
    public DailyEarnings(String uid, String currentDate, int points) {
        this.uid = uid;
        this.currentDate = currentDate;
        this.points = points;
    }

    public String getUid() {
        return uid;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public int getPoints() {
        return points;
    }
}
