package com.pelretia.room.entity;

/**
 * One row of the ranking. place and point are strings, ready for setText; proImage is a drawable id.
 */
public class RankingHelper {
    private String name;
    private String place;
    private String point;
    private int proImage;

    /**
     * Nothing is parsed or checked here. place and point are shown as given, so callers format
     * them before building a row.
     */
    public RankingHelper(String name, String place, String point, int proImage) {
        this.name = name;
        this.place = place;
        this.point = point;
        this.proImage = proImage;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getPoint() {
        return point;
    }

    public int getProImage() {
        return proImage;
    }
}
