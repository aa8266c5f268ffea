/*
 * Decides from Firebase Remote Config whether an app update is offered and reports the result to
 * an OnUpdateCheckListener. Callers chain with(context), onUpdateCheck(listener) and
 * checkLatestRelease(), which builds an instance and checks at once against the values already
 * activated. The keys are the ones AppVersion gives defaults for.
 */
package com.mellador.youth.captcha.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class VersionControl {

    public static String REMOTE_UPDATE_ENABLE = "update_available";
    public static String REMOTE_UPDATE_VERSION = "latest_version";
    public static String REMOTE_UPDATE_URL = "app_store_url";

    private Context context;
    private OnUpdateCheckListener onUpdateCheckListener;

    public VersionControl(Context context, OnUpdateCheckListener onUpdateCheckListener) {
        this.context = context;
        this.onUpdateCheckListener = onUpdateCheckListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static String getAppStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public void checkForUpdate() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // With no listener, nothing is reported.
        if (onUpdateCheckListener != null) {
            if (remoteConfig.getBoolean(REMOTE_UPDATE_ENABLE)){
                String remoteVersion = remoteConfig.getString(REMOTE_UPDATE_VERSION);
                String updateUrl = remoteConfig.getString(REMOTE_UPDATE_URL);
                // Any remote version other than 1.0.5 counts as an update, because this is a text
                // inequality, not an ordering; the URL callback comes before the status callback.
                if (!TextUtils.equals(remoteVersion, "1.0.5")) {
                    onUpdateCheckListener.onUpdateCheck(updateUrl);
                    onUpdateCheckListener.onUpdateStatus(true);
                }else onUpdateCheckListener.onUpdateStatus(false);

            }else onUpdateCheckListener.onUpdateStatus(false);
        }
    }

    public static class Builder {

        private Context context;
        private OnUpdateCheckListener onUpdateCheckListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateCheck(OnUpdateCheckListener onUpdateCheckListener) {
            this.onUpdateCheckListener = onUpdateCheckListener;
            return this;
        }

        public VersionControl build() {
            return new VersionControl(context, onUpdateCheckListener);
        }

        /**
         * Checks synchronously, then returns the checker so the caller can keep it.
         */
        public VersionControl checkLatestRelease() {
            VersionControl appUpdateChecker = build();
            appUpdateChecker.checkForUpdate();
            return appUpdateChecker;
        }
    }
}
