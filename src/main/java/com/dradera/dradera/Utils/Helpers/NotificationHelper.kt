/*
 * Holds the two notification channel ids, read from string resources, and the data key that
 * carries a lot id. It also creates both channels: general at default importance and bid at high
 * importance, each with vibration.
 */
package com.dradera.dradera.Utils.Helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.dradera.dradera.R

class NotificationHelper {

    companion object {

        fun getGeneralNotificationChannelID(context: Context) =
            context.getString(R.string.msg_general_notification_channel_id)

        fun getBidNotificationChannelID(context: Context) =
            context.getString(R.string.msg_bid_notification_channel_id)

        const val DATA_LOT_ID = "LotId"

        fun initializeNotificationChannels(context: Context): Unit = run {
            // Notification channels only exist from API 26, so older versions return without doing
            // anything.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

            val notificationManager = context.getSystemService(NotificationManager::class.java)
            // Deletes the channel with id "Auction updates" so that only the two channels below
            // remain in use.
            notificationManager.deleteNotificationChannel("Auction updates")

            val channelIdGeneral = getGeneralNotificationChannelID(context)
            val nameGeneral = context.getString(R.string.msg_general_notification_channel_name)
            val descriptionTextGeneral = context.getString(R.string.msg_general_notification_channel_description)
            NotificationManager.IMPORTANCE_DEFAULT.let { importance ->
                val mChannel = NotificationChannel(channelIdGeneral, nameGeneral, importance)
                mChannel.description = descriptionTextGeneral
                mChannel.enableVibration(true)

                // If a channel with this id already exists, Android updates only its name and
                // description. The importance set here is not applied again.
                notificationManager.createNotificationChannel(mChannel)
            }

            val channelIdBid = getBidNotificationChannelID(context)
            val nameBid = context.getString(R.string.msg_bid_notification_channel_name)
            val descriptionTextBid = context.getString(R.string.msg_bid_notification_channel_description)
            // High importance lets bid notifications show as heads-up alerts.
            NotificationManager.IMPORTANCE_HIGH.let { importance ->

                val mChannel = NotificationChannel(channelIdBid, nameBid, importance)
                mChannel.description = descriptionTextBid
                mChannel.enableVibration(true)

                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }
}
