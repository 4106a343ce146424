// Stand-in for the kmpnotifier push-notification library (not served by the registries here).
// Only the members the app calls. The desktop gets no push service: there is no device token,
// and registered listeners are kept but no push ever arrives to call them.
package com.mmk.kmpnotifier.notification

object NotifierManager {
    /** Told when a notification is tapped and when a push carries a data payload. */
    interface Listener {
        fun onNotificationClicked(data: Map<String, *>)
        fun onPayloadData(data: Map<String, *>)
    }

    /** The device's push registration. */
    interface PushNotifier {
        /** The device token, or null when the device has none. */
        suspend fun getToken(): String?
    }

    private val listeners = mutableListOf<Listener>()

    private val pushNotifier = object : PushNotifier {
        override suspend fun getToken(): String? = null
    }

    fun addListener(listener: Listener) {
        listeners += listener
    }

    fun getPushNotifier(): PushNotifier = pushNotifier
}
