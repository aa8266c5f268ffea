/*
 * Exposes two public compile-time string constants, an email address and a password.
 */
package com.mellador.youth.mail;

public class Utils {

    public static final String  EMAIL = "support@mailer.example";
    public static final String PASSWORD = "YOUR_PASSWORD";
}
