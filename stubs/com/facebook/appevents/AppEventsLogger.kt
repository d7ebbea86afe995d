// Stand-in for Facebook app events.
package com.facebook.appevents

import android.app.Application
import android.util.Log

object AppEventsLogger {
    /**
     * This only logs, while the real call records an app activation event.
     */
    fun activateApp(application: Application) = Log.i("Facebook", "activateApp")
}
