/*
 * Robolectric tests drive the program's top-level entry points, with UnityPlayer serving as both
 * content view and event dispatcher and logging under the Unity tag. Example.run sets up ads,
 * shows a banner and a rewarded ad, then idles the main looper so posted and idle-queued work
 * runs. InvokerTest extends that run with every other call and compares a single string built from
 * visibility, a margin and the Unity and Firebase logs.
 */
package com.ixtatro

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

// Unity's stand-in: its player, which logs what the game is told.
class UnityPlayer(activity: Activity) : FrameLayout(activity), IEventDispatcher {
    fun pause() = Log.i("Unity", "pause")
    fun resume() = Log.i("Unity", "resume")

    override fun dispatchEvent(eventName: String, eventData: String) {
        Log.i("Unity", "$eventName $eventData")
    }
}

@RunWith(RobolectricTestRunner::class)
open class Example {
    val activity = Robolectric.setupActivity(Activity::class.java)
    val player = UnityPlayer(activity)

    fun idle() = ShadowLooper.idleMainLooper()

    @Test
    fun run() {
        ShadowLog.stream = System.out
        activity.setContentView(player)
        setAdEnable(0, 1, 2, 5, 9)
        init(activity, player, 0, 1f, player, 7, true)
        showBanner()
        showRewardedAd()
        fixBaseCameraBug(player)
        idle()
    }
}

class InvokerTest : Example() {
    fun log(tag: String) = ShadowLog.getLogsForTag(tag).joinToString { it.msg }

    @Test
    fun everyCallReachesTheGameOrItsService() {
        run()
        showInterstitialAd()
        showOpenAd()
        showMediumRectangle(48, 10, 0, 20, 0)
        logMissionBegin("m")
        logMissionFailed("m", "c")
        logLevel(3)
        logEvent("e", "f", 1.5f)
        logEvent("e", mapOf("i" to 1))
        uploadFile("a", "AAEC/w==")
        uploadFile("target/firebase-storage/a")
        idle()
        // This is captured before hideBanner and destoryMediumRectangle, so the expected string
        // shows both ads visible and then both hidden.
        val shown = "${isBannerVisible()} ${isMediumRectangleVisible()} ${(player.getChildAt(1).layoutParams as FrameLayout.LayoutParams).topMargin}"
        hideBanner()
        destoryMediumRectangle()
        idle()
        // Each tag's log keeps call order; the Firebase entries show each Bundle value's type, so
        // Int 1 reads Long and Float 1.5 reads Double.
        assertEquals("true true 20 false false true onAttribution Organic, onRewarded RewardedAd, onAdClosed RewardedAd, pause, resume, onUploadFile a, " +
                "onUploadFile a, onAdClosed InterstitialAd ab_group=7, mission_begin [mission_id=m (String)], " +
                "mission_failed [mission_id=m (String), cause=c (String)], level_up [level=3 (Long)], e [f=1.5 (Double)], e [i=1 (Long)]",
                "$shown ${isBannerVisible()} ${isMediumRectangleVisible()} ${isRewardedAdAvailable()} ${log("Unity")} ${log("Firebase")}")
    }
}
