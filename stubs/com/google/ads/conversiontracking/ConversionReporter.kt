// Stand-in for Google conversion tracking.
package com.google.ads.conversiontracking

import android.content.Context
import android.util.Log

object ConversionReporter {
    fun reportInstall(context: Context) = Log.i("GoogleConversion", "install")
}
