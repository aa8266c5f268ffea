/*
 * Pairs a referral code with a reference_of value, the only field settable after construction.
 */
package com.mellador.youth.captcha.model;

public class ReferCode {

    private String reference_of;
    private String code;

    public ReferCode() {
    }

    /**
     * reference_of stays null until setReference_of is called.
     */
    public ReferCode(String code) {
        this.code = code;
    }

    public String getReference_of() {
        return reference_of;
    }

    public void setReference_of(String reference_of) {
        this.reference_of = reference_of;
    }

    public String getCode() {
        return code;
    }
}
