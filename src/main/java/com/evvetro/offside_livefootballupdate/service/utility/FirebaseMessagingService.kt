/*
 * Receives Firebase Cloud Messaging pushes and, for those carrying a notification payload, posts a
 * system notification that opens FixtureActivity. The fixture id travels from the message's data
 * map into the Intent extras, and on Android 8.0 and later the notification channel is created
 * just before posting.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(
            Constant.TAG_FIREBASE_MESSAGING_SERVICE,
            "From: " + remoteMessage.from
        )
        // Messages without a notification payload are only logged and show nothing.
        if (remoteMessage.notification != null) {
            Log.d(
                Constant.TAG_FIREBASE_MESSAGING_SERVICE,
                "Message notification body: " + remoteMessage.notification?.body
            )
            val title = remoteMessage.notification?.title
            val msg = remoteMessage.notification?.body
            sendNotification(title, msg, remoteMessage.data)
        }
    }
    private fun sendNotification(
        messageTitle: String?,
        messageBody: String?,
        data: Map<String, String>
    ) {
        val intent = Intent(this, FixtureActivity::class.java)
        // The value is copied only when present, so FixtureActivity may start without that extra.
        if (data[Constant.FIXTURE_ID] != null) {
            intent.putExtra(Constant.FIXTURE_ID, data[Constant.FIXTURE_ID])
        }
        // If a FixtureActivity is already in the task, the activities above it are closed rather
        // than a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_UPDATE_CURRENT puts this
        // message's extras on an unused one, so the notification opens its own fixture. Nothing
        // needs to change the intent, so it is immutable.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The builder and the channel created below share this id, so on Android 8.0 and later the
        // notification is posted to a channel that exists.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_app_icon)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Creating a channel whose id already exists does not change its settings, so
            // repeating this for every message keeps the first ones.
            notificationManager.createNotificationChannel(channel)
        }
        // Id 0 is reused for every message, so a new notification replaces one still shown.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
