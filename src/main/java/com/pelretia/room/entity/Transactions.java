/*
 * Record of one transaction: account name and number, date and status strings, an integer amount
 * named balance, owner uid and key. Values come only from the full constructor.
 */
package com.pelretia.room.entity;

public class Transactions {
    private String accName, accNo, date, status, uid,key;
    private int balance;

    public Transactions() {
    }

    /**
     * status precedes the int balance, followed by uid then key.
     */
    public Transactions(String accName, String accNo, String date,
                        String status,int balance, String uid, String key) {
        this.accName = accName;
        this.accNo = accNo;
        this.date = date;
        this.status = status;
        this.balance = balance;
        this.uid = uid;
        this.key = key;
    }

    public String getAccName() {
        return accName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public int getBalance() {
        return balance;
    }

    public String getUid() {
        return uid;
    }

    public String getKey() {
        return key;
    }
}
