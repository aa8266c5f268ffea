/*
 * Callbacks from VersionControl.checkForUpdate: the store URL first, then the update flag.
 */
package com.mellador.youth.captcha.utils;

public interface OnUpdateCheckListener {
    void onUpdateCheck(String url);
    void onUpdateStatus(boolean isUpdateAvailable);
}
