/*
 * Holds one notification's body, date, title and key as strings, set once by the constructor and
 * afterwards only read through getters; the class has no setters or logic.
 */
package com.pelretia.room.entity;

public class NotificationHelper {
    private String body;
    private String date;
    private String title;
    private String key;

    public NotificationHelper(String body, String date, String title, String key) {
        this.body = body;
        this.date = date;
        this.title = title;
        this.key = key;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
