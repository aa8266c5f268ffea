/*
 * Value holder for one integer balance, set only through a constructor.
 */
package com.pelretia.room.entity;

public class Balance {
    private int balance;

    public Balance() {
    }

    public Balance(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }
}
