/*
 * Posts an announcement notification that opens the app when tapped. show registers the channel,
 * builds a launch intent, and posts under the id plus 7000.
 */
package com.jalvabex.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object ServiceAnnouncement {
    fun show(context: Context, title: String, message: String, notificationId: Int) {
        val manager = context.getSystemService(NotificationManager::class.java)
        val channel = NotificationChannel(
            "service_announcements",
            "Новости Просто VPN",
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        // Re-creating an existing channel is allowed on Android, so this runs on every call.
        manager.createNotificationChannel(channel)
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The launch intent is null if the package has no launcher activity, and then there is no
        // tap action.
        val pendingIntent = launchIntent?.let {
            // The request code matches the notification id, so id 5 gives 7005 and each
            // announcement keeps its own PendingIntent.
            PendingIntent.getActivity(
                context,
                7000 + notificationId,
                it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }
        val builder = Notification.Builder(context, "service_announcements")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        manager.notify(7000 + notificationId, builder.build())
    }
}
