/*
 * Posts a game-ready notification when a broadcast carries extras, choosing the text or math
 * notification by an int extra.
 */
package com.mellador.youth.captcha.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null){

            // The key "text" holds the game type; a missing key yields 0, which falls to the math
            // branch.
            int gameType = intent.getIntExtra("text", 0);

            // Only 2 selects the text notification under ID 2; every other value posts the math
            // one under ID 3.
            if (gameType == 2) {
                NotificationAlertHelper alertHelper = new NotificationAlertHelper(context);
                NotificationCompat.Builder builder = alertHelper.getTextNotification();
                alertHelper.getManager().notify(2, builder.build());
            }else {
                NotificationAlertHelper alertHelper = new NotificationAlertHelper(context);
                NotificationCompat.Builder builder = alertHelper.getMathNotification();
                alertHelper.getManager().notify(3, builder.build());
            }
        }
    }
}
