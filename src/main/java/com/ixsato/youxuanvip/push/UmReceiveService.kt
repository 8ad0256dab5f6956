package com.ixsato.youxuanvip.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.annotation.RequiresApi
import android.widget.RemoteViews
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.PullReceivedBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.umeng.message.UTrack
import java.util.Random

/**
 * Posts a custom-layout notification for a message that is already stored in receivedList under
 * the "msg_id" extra.
 */
class UmReceiveService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            msg_id = intent.getStringExtra("msg_id")
            // Without a stored entry, no notification is shown.
            pullModel = CommonDataManager.receivedList[msg_id]
            if(pullModel !=null){
                try {
                    UTrack.getInstance(applicationContext).setClearPrevMessage(true);
                    showNotification()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
        // One-shot: stops once this start is handled. The return value is left to the base Service.
        stopSelf(startId)
        return super.onStartCommand(intent, flags, startId)
    }
    private var pullModel:PullReceivedBean?=null
    private var msg_id=""
    @RequiresApi(Build.VERSION_CODES.O)
    private fun showNotification() {
        // This number from 0 to 99 is both the notification id and the PendingIntent request code.
        // The intent's data carries the msg_id, so two messages that draw the same number still
        // get PendingIntents of their own.
        var notifyId =Random().nextInt(100)
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = Notification.Builder(this)
        builder.setSmallIcon(R.drawable.notify_icon)
            .setAutoCancel(true)


        val customView = RemoteViews(getPackageName(), R.layout.layout_notify)
        customView.setTextViewText(R.id.title_auto_mate,pullModel?.title+"")
        customView.setTextViewText(R.id.desc_auto_mate,pullModel?.text+"")
        customView.setImageViewResource(R.id.img_auto_mate, R.mipmap.ic_launcher)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // There is one channel per message, and the channel id is the message's msg_id.
            val notificationChannel = NotificationChannel(pullModel?.msg_id, "notification channel", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "notification description"
            mNotificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(pullModel?.msg_id)
        }
        var notification: Notification = builder.build()

        notification?.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Tapping the notification broadcasts the msg_id back to PullReceiveBroadcast.
        var clickIntent = Intent(this, PullReceiveBroadcast::class.java).apply {
            data = Uri.parse("msg:" + pullModel?.msg_id)
            putExtra("msg_id",pullModel?.msg_id)
        }

        var pendingIntent = PendingIntent.getBroadcast(this,
            notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        notification?.let {
            it.contentView = customView
            it.contentIntent = pendingIntent
        }
        // The tag and notifyId together identify the notification, so the same msg_id under a
        // different notifyId shows a second notification.
        mNotificationManager.notify(pullModel?.msg_id, notifyId, notification)


    }
}
