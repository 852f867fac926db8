// Stand-in for AndroidX Core's NotificationCompat, which is served only as an AAR: its Builder hands
// on to android.app.Notification.Builder.
package androidx.core.app

import android.app.*
import android.content.Context
import android.graphics.drawable.Icon

class NotificationCompat {
    class Builder(private val context: Context, channelId: String) {
        /**
         * Unlike AndroidX's builder, which also runs below API 26, this stub needs
         * Notification.Builder(Context, String), which was added in API 26.
         */
        private val builder = Notification.Builder(context, channelId)

        fun setSmallIcon(icon: Int) = apply { builder.setSmallIcon(icon) }
        fun setContentTitle(title: CharSequence?) = apply { builder.setContentTitle(title) }
        fun setContentText(text: CharSequence?) = apply { builder.setContentText(text) }
        fun setNumber(number: Int) = apply { builder.setNumber(number) }
        fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }
        fun setOngoing(ongoing: Boolean) = apply { builder.setOngoing(ongoing) }
        fun setProgress(max: Int, progress: Int, indeterminate: Boolean) = apply { builder.setProgress(max, progress, indeterminate) }
        fun setContentIntent(intent: PendingIntent?) = apply { builder.setContentIntent(intent) }
        fun addAction(icon: Int, title: CharSequence?, intent: PendingIntent?) = apply {
            builder.addAction(Notification.Action.Builder(Icon.createWithResource(context, icon), title, intent).build())
        }
        fun build(): Notification = builder.build()
    }
}
