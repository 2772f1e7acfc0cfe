/*
 * A started service that moves itself into the foreground as soon as it is created. On Android 8
 * and later it first creates a minimum-importance notification channel. It then posts an ongoing
 * notification and asks to be restarted if the system kills it. Binding always returns null, so it
 * cannot be bound.
 */
package com.mivarex.notice.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.mivarex.notice.R

/**
 * Keeps the app's process, and with it the ring's receivers, alive after boot by running in the
 * foreground with an ongoing notification.
 */
class ForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26; below that, the channel-less builder is
        // the only one there is.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.ring_service_channel),
                NotificationManager.IMPORTANCE_MIN)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        val notification = builder
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.ring_service_running))
            .setOngoing(true)
            .build()
        // This runs in onCreate, so it happens once for each service instance, not on every start
        // command.
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * START_STICKY means the system recreates the service after killing it, and onCreate then
     * posts the notification again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    companion object {
        const val CHANNEL_ID = "ring_service"
        const val NOTIFICATION_ID = 1001
    }
}
