/*
 * Defines the event-dispatch contract; Saver.init must run before prefs is read, or the lateinit
 * field throws.
 */
package com.ixtatro

import android.app.Activity
import android.content.SharedPreferences

interface IEventDispatcher {
    fun dispatchEvent(eventName: String, eventData: String)
}

class EventBus

class Saver {
    lateinit var prefs: SharedPreferences

    fun init(activity: Activity) {
        prefs = activity.getSharedPreferences("ixtatro", Activity.MODE_PRIVATE)
    }
}
