// Stand-in for TalkingData.
package com.tendcloud.tenddata

import android.content.Context
import android.util.Log

object TalkingData {
    fun init(context: Context) = Log.i("TalkingData", "init")
    fun setLevel(level: Int) = Log.i("TalkingData", "level $level")
    fun onEvent(eventId: String, params: Map<String, Any?>) { Log.i("TalkingData", "$eventId $params") }
}
