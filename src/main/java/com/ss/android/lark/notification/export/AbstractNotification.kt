package com.ss.android.lark.notification.export

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ss.android.lark.notification.export.entity.Notice
import com.ss.android.lark.saxmsa667.R

/**
 * A kind of system notification: shows a notice with its parameters on the app's message channel.
 */
abstract class AbstractNotification<N : Notice, P> {
    fun show(context: Context, notice: N, params: P) {
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_HIGH))
        }
        manager.notify(notice.id, build(context, notice, params).build())
    }

    /**
     * The notice's title and text, opening the app when tapped; each kind adds its own actions.
     */
    protected open fun build(context: Context, notice: N, params: P): NotificationCompat.Builder {
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(notice.title)
            .setContentText(notice.content)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, notice.id, open, PendingIntent.FLAG_IMMUTABLE))
    }

    companion object {
        const val CHANNEL_ID = "lark_messages"
    }
}
