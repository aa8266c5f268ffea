/*
 * Builds slash-separated storage paths. Per-user paths put the uid under user/, so uid abc gives
 * user/abc/earning/, while the static fields hold top-level paths.
 */
package com.mellador.youth.captcha.utils;

public class ReferenceUtils {

    public static String getUserReferCodeRef(String uid){
        return "user/"+uid+"/references/";
    }
    public static String getEarningsRef(String uid){
        return "user/"+uid+"/earning/";
    }
    public static String getAccountsRef(String uid){
        return "user/"+uid+"/accounts/";
    }
    /**
     * Unlike the other per-user paths, this one has no trailing slash.
     */
    public static String getPersonalInfoRef(String uid){
        return "user/"+uid+"/personal-info";
    }
    /**
     * Returns the same path as getUserReferCodeRef.
     */
    public static String getReferenceOfRef(String uid){
        return "user/"+uid+"/references/";
    }

    public static String REFER_CODE_REF = "references/";
    public static String PAYOUT_REF = "payments/";
    public static String BONUS_REF = "bonus/";
    public static String NOTIFICATION_REF = "notification/";
    public static final String FAQ_REF = "faqs/";
    public static String SEASON_CHAMPION_REF = "season/21";

}
