/*
 * A started service that streams a radio link with one MediaPlayer at a time. Each start command
 * shows an ongoing notification with the title, releases any player that is already running, and
 * prepares a new one asynchronously. onPrepared starts playback and broadcasts MY_ACTION with
 * DATAPASSED set to 1. Tapping the notification brings up MainActivity with the RADIO extra set.
 * Destroying the service releases the player and removes the notification.
 */
package com.caldania.abangui.com.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.activity.MainActivity;

/**
 * Joue le flux radio sentAudioLink avec MediaPlayer, diffuse Defines.MY_ACTION (DATAPASSED > 0)
 * des que le son part, et montre sentAudioTitle dans une notification qui ouvre la page radio.
 */
public class PlayServiceRadio extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * One fixed id, so each new start replaces the notification instead of adding another, and
     * onDestroy cancels that same one.
     */
    private static final int NOTIFICATION_ID = 1;
    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String link = intent.getStringExtra("sentAudioLink");
        String title = intent.getStringExtra("sentAudioTitle");
        // Shown before preparing, so the notification appears even if setDataSource throws.
        showNotification(title);
        try {
            // Releasing the previous player first means a new station stops the old stream instead
            // of playing over it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(link);
            // prepareAsync returns at once and buffers off the main thread; onPrepared is called
            // once the stream can play.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it, so
        // playback does not resume on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // informer la liste radio que la lecture a commence
        Intent intent = new Intent(Defines.MY_ACTION);
        intent.putExtra("DATAPASSED", 1);
        sendBroadcast(intent);
    }

    private void showNotification(String title) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("RADIO", true);
        // SINGLE_TOP delivers the intent to MainActivity if it is already on top, instead of
        // creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has request
        // code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_play)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started and stopped, never bound.
        return null;
    }
}
