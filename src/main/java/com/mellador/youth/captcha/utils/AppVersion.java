/*
 * Seeds Firebase Remote Config with update defaults when the app process starts, then fetches
 * server values. Until a fetched set is activated, VersionControl reads these defaults: update
 * disabled, version 1.0.5, and this package's Play Store page.
 */
package com.mellador.youth.captcha.utils;

import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class AppVersion extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put(VersionControl.REMOTE_UPDATE_ENABLE, false);
        map.put(VersionControl.REMOTE_UPDATE_VERSION, "1.0.5");
        map.put(VersionControl.REMOTE_UPDATE_URL, VersionControl.getAppStoreUrl(getApplicationContext()));

        remoteConfig.setDefaults(map);
        // 60 is the cache expiration in seconds, so a cached fetch newer than that is reused
        // instead of a network call.
        remoteConfig.fetch(60).addOnCompleteListener(task -> {

            if (task.isSuccessful()) {
                // Without activation, the fetched values stay invisible to getBoolean and
                // getString.
                remoteConfig.activateFetched();
            }

            if (!task.isSuccessful()){
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
                // A failure without an exception is dropped; any other failure is logged to
                // analytics and shown in a toast.
                if (task.getException() == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("RemoteConfigUpdateCancelled", String.valueOf(task.getException().getMessage()));
                analytics.logEvent("RemoteConfigUpdateCancelled", bundle);
                Toast.makeText(this, task.getException().getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
