/*
 * Holds a transaction's balance, account number, date and status as strings set only through the
 * constructor; the no-argument constructor leaves them null.
 */
package com.mellador.youth.captcha.model;

public class TransactionModel {

    private String balance;
    private String accNo;
    private String date;
    private String status;

    public TransactionModel() {
    }

    public TransactionModel(String balance, String accNo, String date, String status) {
        this.balance = balance;
        this.accNo = accNo;
        this.date = date;
        this.status = status;
    }
}
