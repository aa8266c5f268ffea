/*
 * On each broadcast it posts the spin-bonus notification from NotificationAlertHelper under ID 1,
 * then stores spin_count as 1 in the private Spin_Count preferences.
 */
package com.mellador.youth.captcha.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.mellador.youth.captcha.utils.NotificationAlertHelper;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationAlertHelper alertHelper = new NotificationAlertHelper(context);
        NotificationCompat.Builder builder = alertHelper.getChannelNotification();
        // ID 1 differs from the IDs 2 and 3 that NotificationReceiver posts, so these alerts never
        // replace each other.
        alertHelper.getManager().notify(1, builder.build());
        SharedPreferences preferences = context.getSharedPreferences("Spin_Count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes 1 whatever was stored before; apply() saves asynchronously.
        editor.putInt("spin_count", 1);
        editor.apply();
        Log.d("Running---", "Alarm Start");
    }
}
