/*
 * Receives Firebase Cloud Messaging tokens and messages. Each new or fetched token is saved in
 * Hawk under FIREBASE_TOKEN and posted to the server through a Retrofit client built for that one
 * call. Each incoming message becomes a system notification. A message whose data has a lot id
 * goes to the bid channel and opens the lot detail screen when tapped; others go to the general
 * channel. The upload is skipped silently unless a bearer token and user id are already in Hawk.
 */
package com.dradera.dradera.Utils.Helpers

import android.app.Notification
import android.app.PendingIntent
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat

import com.dradera.dradera.Controllers.Activities.LotDetailActivity_
import com.dradera.dradera.Data.API.Interceptor.AuthInterceptor
import com.dradera.dradera.Data.API.Requests.FcmTokenRequest
import com.dradera.dradera.Data.API.Responses.FcmTokenResponse
import com.dradera.dradera.R
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.orhanobut.hawk.Hawk

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

import timber.log.Timber

class FirebaseMessagingServiceHelper : FirebaseMessagingService() {

    /**
     * The token is saved before the upload, so it is kept even when sendTokenToServer returns
     * early because no user is logged in.
     */
    override fun onNewToken(token: String) =
        Timber.d(getString(R.string.msg_token_fmt, token)).also {
            Hawk.put(FIREBASE_TOKEN, token)
            sendTokenToServer(token)
        }

    /**
     * Only the notification payload's title, body and image, and the data entry under DATA_LOT_ID,
     * are used; other data keys are ignored.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) =
        remoteMessage.run {
            showNotification(this.notification?.title, this.notification?.body, this.notification?.imageUrl, this.data[NotificationHelper.DATA_LOT_ID])
        }

    /**
     * lotId decides two things: which channel is used, and whether tapping opens a screen.
     */
    private fun showNotification(title: String?, message: String?, imageUri: Uri? = null, lotId: String? = null) {
        val channelId = if (lotId != null) NotificationHelper.getBidNotificationChannelID(this.baseContext)
        else NotificationHelper.getGeneralNotificationChannelID(this.baseContext)
        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(message)
            .setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(R.drawable.icon_hammer_filled)
            .setColor(resources.let {
                ResourcesCompat.getColor(it, R.color.colorAccent, this.baseContext.theme)
            })
            .setAutoCancel(true)
            .also {
                // lotId must parse as an integer, or toInt throws. Request code 0 and the same
                // target activity make every tap intent share one PendingIntent, and
                // FLAG_UPDATE_CURRENT replaces its extras with the latest lot id.
                if (lotId != null) it.setContentIntent(
                    PendingIntent.getActivity(
                        this,
                        0,
                        LotDetailActivity_.intent(baseContext).lotId(lotId.toInt()).get(),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }

        var notificationBuilder = notification
        imageUri?.let { uri ->
            val futureTarget = Glide.with(this)
                .asBitmap()
                .load(uri)
                .submit()

            // Blocks until the image loads. This is allowed because onMessageReceived runs off the
            // main thread. A failed load gives null, and the notification is shown without picture.
            val bitmap = try { futureTarget.get() } catch (e: Exception) { null }

            if (bitmap != null) notificationBuilder = notificationBuilder
                .setLargeIcon(bitmap)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))

            // The Glide request is cleared whether the load worked or not, so its target is not
            // kept.
            Glide.with(this).clear(futureTarget)
        }

        // The fixed id 123 makes each new notification replace the one before, so they do not
        // stack.
        NotificationManagerCompat.from(applicationContext).notify(123, notificationBuilder.build())
    }

    /**
     * The path starts with a slash, so Retrofit resolves it against the root of the base URL.
     */
    private interface FirebaseClient {

        @Headers(
            "Accept: application/json",
            "Content-Type: application/json"
        )
        @POST("/firebase/add-token")
        fun addToken(@Body tokenRequest: FcmTokenRequest): Call<FcmTokenResponse>
    }

    companion object {

        const val FIREBASE_TOKEN = "FIREBASE_TOKEN"

        /**
         * Fetches the current token asynchronously, then saves and uploads it in the same way as
         * onNewToken. A failure is only logged.
         */
        fun updateToken() {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.e(task.exception, "Fetching FCM registration token failed")
                        return@OnCompleteListener
                    }

                    val fcmToken = task.result
                    Hawk.put(FIREBASE_TOKEN, fcmToken)
                    sendTokenToServer(fcmToken)
                })
        }

        /**
         * The local copy is deleted only after Firebase confirms the token is gone. The server is
         * not told.
         */
        fun removeToken() {
            FirebaseMessaging.getInstance().deleteToken()
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.e(task.exception, "Removing FCM registration token failed")
                        return@OnCompleteListener
                    }

                    Hawk.delete(FIREBASE_TOKEN)
                })
        }

        /**
         * USER_ID is stored as a string and must parse as an Int, because toInt below throws
         * otherwise.
         */
        internal fun sendTokenToServer(fcmToken: String?) {
            if (fcmToken == null) return
            val authToken = Hawk.get<String>("BEARER_TOKEN")
            val userId = Hawk.get<String>("USER_ID")
            if (authToken.isNullOrEmpty() || userId.isNullOrEmpty()) return

            // A new client with 60-second connect and read timeouts is built on every call. The
            // bearer token is added by AuthInterceptor at network level.
            OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(AuthInterceptor(authToken, true))
                .build().also {
                    Retrofit.Builder()
                        .baseUrl("https://api-gateway.example")
                        .client(it)
                        .addConverterFactory(JacksonConverterFactory.create())
                        .build()
                        .create(FirebaseClient::class.java)
                        .addToken(FcmTokenRequest(userId.toInt(), "AE_BestWineAuctions", fcmToken))
                        .enqueue(object : Callback<FcmTokenResponse> {
                            override fun onResponse(call: Call<FcmTokenResponse>, response: Response<FcmTokenResponse>) =
                                if (response.isSuccessful) Timber.d("[FirebaseMessagingServiceHelper] > Successfully updated token")
                                else Timber.w("[FirebaseMessagingServiceHelper] > Failed to update token: ${response.message()}")

                            override fun onFailure(call: Call<FcmTokenResponse>, t: Throwable) =
                                Timber.e(t)
                        })
                }
        }
    }
}
