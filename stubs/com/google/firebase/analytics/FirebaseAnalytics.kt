// Stand-in for Firebase Analytics: it logs each param with its type.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

object FirebaseAnalytics {
    fun setUserProperty(name: String, value: String?) = Log.i("Firebase", "$name=$value")
    /**
     * This only logs, while Firebase Analytics queues the event for upload.
     */
    fun logEvent(name: String, params: Bundle) = Log.i("Firebase", "$name " + params.keySet().map { "$it=${params.get(it)} (${params.get(it)?.javaClass?.simpleName})" })
}
