// Stand-in for Adjust: with no ad click, attribution is Organic.
package com.adjust.sdk

import android.util.Log

object Adjust {
    fun start(onAttribution: (String) -> Unit) {
        Log.i("Adjust", "start")
        // This reports at once, while the real Adjust SDK delivers attribution later through a
        // listener.
        onAttribution("Organic")
    }
}
