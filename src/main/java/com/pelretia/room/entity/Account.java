/*
 * Firebase database model of an account record holding its key, name, number and owner uid;
 * IgnoreExtraProperties skips stored fields that have no matching property.
 */
package com.pelretia.room.entity;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Account {
    private String key;
    private String accName;
    private String accNumber;
    private String uid;

    /**
     * Empty constructor lets Firebase build instances from snapshots.
     */
    public Account() {
    }

    public Account(String key, String accName, String accNumber, String uid) {
        this.accName = accName;
        this.accNumber = accNumber;
        this.uid = uid;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getUid() {
        return uid;
    }

    public String getAccName() {
        return accName;
    }

    public String getAccNumber() {
        return accNumber;
    }
}
