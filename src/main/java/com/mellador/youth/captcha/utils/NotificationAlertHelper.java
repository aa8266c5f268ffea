/*
 * Wraps a Context to build the app's notifications. Construction registers a high-importance
 * channel on Android O and later. Each of three builder methods returns a notification on that
 * channel whose tap opens MainActivity and dismisses it. Receivers call a builder, then post the
 * result through getManager().
 */
package com.mellador.youth.captcha.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.activity.MainActivity;

public class NotificationAlertHelper extends ContextWrapper {

    public static final String channelID = "channelID";
    public static final String channelName = "Channel Name";

    private NotificationManager mManager;

    public NotificationAlertHelper(Context base) {
        super(base);

        // Before API 26 there are no channels, and NotificationCompat ignores the builders'
        // channel ID there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannel();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(){
        // Creating a channel whose ID already exists does not change its importance, so each new
        // helper leaves the user's channel settings in place.
        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);

        getManager().createNotificationChannel(channel);
    }

    public NotificationManager getManager() {
        // Looks up the system service once and caches it in mManager for later calls.
        if (mManager == null)
            mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        return mManager;
    }

    public NotificationCompat.Builder getChannelNotification(){

        Intent intent = new Intent(this, MainActivity.class);
        // Request code 1 keeps this PendingIntent apart from those with codes 2 and 3; with equal
        // codes, the identical MainActivity intents would share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(getApplicationContext(), channelID)
                .setContentTitle("Congratulations!")
                .setContentText("You spin bonus is ready. Collect now!")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_app_small)
                .setContentIntent(pendingIntent);
    }

    public NotificationCompat.Builder getTextNotification(){

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(getApplicationContext(), channelID)
                .setContentTitle("Captcha")
                .setContentText("Your text game is now ready to play. Tap to collect")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_app_small)
                .setContentIntent(pendingIntent);
    }

    public NotificationCompat.Builder getMathNotification(){

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(getApplicationContext(), channelID)
                .setContentTitle("Captcha")
                .setContentText("Your math game is now ready to play. Tap to collect")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_app_small)
                .setContentIntent(pendingIntent);
    }
}
