/*
 * Turns an incoming push message that carries a notification part into a system notification that
 * opens MainActivity when tapped, and ignores messages without one. Every message is posted under
 * the same notification id, so a new notification replaces the one still showing instead of
 * stacking.
 */
package com.evbetix.redqueen.custom

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evbetix.redqueen.MainActivity
import com.evbetix.redqueen.R

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val notification = message.notification ?: return

        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // FLAG_ONE_SHOT lets the pending intent be sent only once, and FLAG_IMMUTABLE stops
        // whoever sends it from changing the wrapped intent.
        val intentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        val notificationIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, intentFlags)
        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
            .setSmallIcon(R.drawable.ic_d)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setSound(defaultSound)
            .setContentIntent(notificationIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from Android O on. Creating the channel again for each
        // message leaves an existing channel with the same id as it is. It must be registered
        // before notify is called, so the builder's channel id points to a real channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL,
                "Notificaciones",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        Log.e("Messaging", "Token refreshed")
    }

    companion object {
        private const val NOTIFICATION_CHANNEL = "com.evbetix.redqueen.NOTIFICATION_CHANNEL"
        private const val NOTIFICATION_ID = 4612
        private const val REQUEST_CODE = (1 shl 9) + 57
    }
}
