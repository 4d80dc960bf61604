/*
 * Checks, under Robolectric, how MessagingService turns incoming Firebase messages into
 * notifications. A data-only message posts nothing. Two notification messages in a row leave a
 * single notification under id 4612, carrying the later title and text. That notification sits on
 * the named channel, and its content intent opens MainActivity with request code 569.
 */
package com.evbetix.redqueen

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.evbetix.redqueen.custom.MessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /**
     * The "gcm.n." keys give the RemoteMessage a notification part with this title and body, so
     * the service treats it as a notification message and not as a data-only one.
     */
    private fun notice(title: String, body: String) =
        RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to title, "gcm.n.body" to body))

    @Test
    fun notificationMessagesPostOneNotificationThatOpensMain() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val nm = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val manager = shadowOf(nm)
        // This bundle has only a data key and no "gcm.n." keys, so the service must post nothing
        // and the count stays 0.
        service.onMessageReceived(RemoteMessage(bundleOf("episodio" to "5")))
        assertEquals(0, manager.size())

        service.onMessageReceived(notice("Aviso", "Primero"))
        service.onMessageReceived(notice("Nuevo capítulo", "Ya disponible"))
        // Both notices use id 4612, so the second replaces the first: the count is 1 and the shown
        // texts are the later ones.
        assertEquals(1, manager.size())
        val n = manager.getNotification(4612)
        assertEquals("Nuevo capítulo", n.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Ya disponible", n.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("com.evbetix.redqueen.NOTIFICATION_CHANNEL", n.channelId)
        assertEquals("Notificaciones", nm.getNotificationChannel(n.channelId).name)
        val open = shadowOf(n.contentIntent)
        assertEquals(true, open.isActivity && open.requestCode == 569)
        assertEquals(MainActivity::class.java.name, open.savedIntent.component!!.className)
    }
}
