/*
 * Wraps each analytics and attribution SDK in a small agent with an init method. EventAgent turns
 * mission calls into events with one or two parameters and hands the map to the subclass's
 * logEvent. Firebase packs that map into a Bundle, while TalkingData passes it on as is.
 * FirebaseAgent.init must run before uploadFile, because the upload result goes to the dispatcher
 * it stores.
 */
package com.ixtatro.data

import android.app.Activity
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.facebook.appevents.AppEventsLogger
import com.google.ads.conversiontracking.ConversionReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.storage.FirebaseStorage
import com.ixtatro.IEventDispatcher
import com.ixtatro.abGroupId
import com.tendcloud.tenddata.TalkingData
import java.io.File

class AdjustAgent {
    /**
     * Attribution reaches the dispatcher as onAttribution, carrying the SDK's string.
     */
    fun init(activity: Activity, eventDispatcher: IEventDispatcher) = Adjust.start { eventDispatcher.dispatchEvent("onAttribution", it) }
}

class FacebookAgent {
    fun init(activity: Activity) = AppEventsLogger.activateApp(activity.application)
}

class GoogleConversion {
    fun init(activity: Activity) = ConversionReporter.reportInstall(activity)
}

abstract class EventAgent {
    fun onMissionBegin(missionId: String) = logEvent("mission_begin", "mission_id", missionId)
    fun onMissionCompleted(missionId: String) = logEvent("mission_completed", "mission_id", missionId)
    fun onMissionFailed(missionId: String, cause: String) = logEvent("mission_failed", mapOf("mission_id" to missionId, "cause" to cause))
    fun logEvent(eventName: String, paramName: String, paramValue: Any) = logEvent(eventName, mapOf(paramName to paramValue))
    abstract fun logEvent(eventName: String, params: Map<String, Any?>)
}

class FirebaseAgent : EventAgent() {
    private lateinit var eventDispatcher: IEventDispatcher

    fun init(activity: Activity, eventDispatcher: IEventDispatcher) {
        FirebaseAnalytics.setUserProperty("ab_group", abGroupId?.toString())
        this.eventDispatcher = eventDispatcher
    }

    fun onLevelup(level: Int) = logEvent("level_up", "level", level)

    override fun logEvent(eventName: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        // Int is tested before Number because an Int is also a Number: 3 goes in as Long, Float
        // 1.5f as Double 1.5, and anything else, null included, as a string.
        for ((name, value) in params) when (value) {
            is Int -> bundle.putLong(name, value.toLong())
            is Number -> bundle.putDouble(name, value.toDouble())
            else -> bundle.putString(name, value?.toString())
        }
        FirebaseAnalytics.logEvent(eventName, bundle)
    }

    fun uploadFile(fileName: String, bytes: ByteArray) {
        // The dispatched event carries only the name given, not a full path.
        eventDispatcher.dispatchEvent(if (FirebaseStorage.putBytes(fileName, bytes)) "onUploadFile" else "onUploadFileFailed", fileName)
    }

    /**
     * Only the last path segment becomes the stored name; readBytes throws on a missing file
     * before any event is sent.
     */
    fun uploadFile(filePath: String) = File(filePath).let { uploadFile(it.name, it.readBytes()) }
}

class TalkingDataAgent : EventAgent() {
    fun init(activity: Activity) = TalkingData.init(activity)
    fun setLevel(level: Int) = TalkingData.setLevel(level)
    override fun logEvent(eventName: String, params: Map<String, Any?>) = TalkingData.onEvent(eventName, params)
}
