/*
 * Top-level entry points that a host app calls to drive an ad module (UniAds) and a set of
 * analytics agents. init must run first: it starts the ad module and then gives each shared agent
 * and the saver the activity it needs. The other functions forward to these. Ad show, hide and
 * destroy calls are passed to Utils.addIdleMainHandler, while visibility and availability queries
 * read UniAds state at once. Each logging call goes to both the Firebase and TalkingData agents.
 */
package com.ixtatro

import android.app.Activity
import android.util.Base64
import android.view.View
import com.ixtatro.ads.AdFormat
import com.ixtatro.ads.BannerStyle
import com.ixtatro.ads.UniAds
import com.ixtatro.data.AdjustAgent
import com.ixtatro.data.FacebookAgent
import com.ixtatro.data.FirebaseAgent
import com.ixtatro.data.GoogleConversion
import com.ixtatro.data.TalkingDataAgent
import com.ixtatro.toolkit.Reflection
import com.ixtatro.toolkit.SpecialCaseHandler
import com.ixtatro.toolkit.Utils

val TAG = "InvokerKt"

/**
 * Stays null until initUniData stores the id given to init.
 */
var abGroupId: Int? = null

/**
 * Single shared instances; initUniData must initialize them before any log or upload function uses
 * them.
 */
val eventBus = EventBus()
val saver = Saver()
val adjustAgent = AdjustAgent()
val facebookAgent = FacebookAgent()
val googleConversion = GoogleConversion()
val firebaseAgent = FirebaseAgent()
val talkingDataAgent = TalkingDataAgent()

/**
 * Ads are set up before data, and both receive the same event dispatcher.
 */
fun init(
           mainActivity: Activity,
           mainContent: View,
           bannerAdaptiveType: Int,
           bannerRatio: Float,
           eventDispatcher: IEventDispatcher,
           abTestingId: Int,
           enableAdsTest: Boolean
) {
    initUniAds(mainActivity, mainContent, bannerAdaptiveType, bannerRatio, eventDispatcher, enableAdsTest)
    initUniData(mainActivity, eventDispatcher, abTestingId)
}

//启动中的UniAds初始化
fun initUniAds(mainActivity: Activity, mainContent: View, bannerAdaptiveType: Int, bannerRatio: Float, eventDispatcher: IEventDispatcher, enableAdsTest: Boolean){
    // The WebView preload is the first step of ad start-up, ahead of test mode and UniAds.init.
    SpecialCaseHandler.preloadWebView()

    // Test mode is applied before UniAds.init is even handed off, so it is already set when init
    // runs.
    if (enableAdsTest) {
        UniAds.setTestEnable(mainActivity)
    }

    // UniAds.init is passed to Utils.addIdleMainHandler rather than called inline, so initUniData
    // can run before the ad module exists. The banner style is built from the caller's adaptive
    // type and ratio; the medium rectangle always uses the fixed style.
    Utils.addIdleMainHandler {
        UniAds.init(
                mainActivity,
                mainContent,
                BannerStyle.newAdaptive(bannerAdaptiveType, bannerRatio),
                BannerStyle.newMediumRectangle(),
                eventDispatcher
        )
    }
}

//启动中的数据初始化
fun initUniData(mainActivity: Activity, eventDispatcher: IEventDispatcher, abTestingId: Int) {
    abGroupId = abTestingId

    // The saver starts first; only the Adjust and Firebase agents also get the dispatcher.
    saver.init(mainActivity)
    adjustAgent.init(mainActivity, eventDispatcher)
    facebookAgent.init(mainActivity)
    googleConversion.init(mainActivity)
    firebaseAgent.init(mainActivity, eventDispatcher)
    talkingDataAgent.init(mainActivity)
}

/**
 * Only turns flags on, never off; ids that match no format are skipped and repeats do nothing. For
 * example, setAdEnable(AdFormat.Banner.id, AdFormat.OpenAd.id) sets bannerEnable and openAdEnable
 * and leaves the other four as they were.
 */
fun setAdEnable(vararg adformatIds: Int) {
    for (format in adformatIds) {
        if (format == AdFormat.Banner.id) {
            UniAds.bannerEnable = true
        } else if (format == AdFormat.InterstitialAd.id) {
            UniAds.interstitialAdEnable = true
        } else if (format == AdFormat.RewardedAd.id) {
            UniAds.rewardedAdEnable = true
        } else if (format == AdFormat.RewardedInterstitialAd.id) {
            UniAds.rewardedInterstitialAdEnable = true
        } else if (format == AdFormat.OpenAd.id) {
            UniAds.openAdEnable = true
        } else if (format == AdFormat.MediumRectangle.id) {
            UniAds.mediumRectangleEnable = true
        }
    }
}

/**
 * Read at once, unlike showBanner and hideBanner.
 */
fun isBannerVisible(): Boolean {
    return UniAds.isBannerVisible()
}

fun showBanner() {
    Utils.addIdleMainHandler {
        UniAds.setBannerVisible()
    }
}

fun hideBanner() {
    Utils.addIdleMainHandler {
        UniAds.setBannerInvisible()
    }
}

fun isMediumRectangleVisible(): Boolean {
    return UniAds.isMedRectVisible()
}

fun showMediumRectangle(align: Int, leftMarginInDp: Int, rightMarginInDp: Int, topMarginInDp: Int, bottomMarginInDp: Int) {
    Utils.addIdleMainHandler {
        // Layout is set inside the same block before the rectangle is shown, so it appears with
        // the new alignment and margins.
        UniAds.setMedRectLayout(align, leftMarginInDp, rightMarginInDp, topMarginInDp, bottomMarginInDp)
        UniAds.setMedRectVisible()
    }
}

fun hideMediumRectangle() {
    Utils.addIdleMainHandler {
        UniAds.setMedRectInvisible()
    }
}

fun destoryMediumRectangle() {
    Utils.addIdleMainHandler {
        UniAds.destroyMedRect()
    }
}

/**
 * Checks UniAds at once, while showInterstitialAd only hands the show off for later.
 */
fun isInterstitialAdAvailable(): Boolean {
    return UniAds.interstitialAd.isAvailable
}

fun showInterstitialAd() {
    Utils.addIdleMainHandler {
        UniAds.interstitialAd.show()
    }
}

fun isRewardedAdAvailable(): Boolean {
    return UniAds.rewardedAd.isAvailable
}

fun showRewardedAd() {
    Utils.addIdleMainHandler {
        UniAds.rewardedAd.show()
    }
}

fun isRewardedInterstitialAdAvailable(): Boolean {
    return UniAds.rewardedInterstitialAd.isAvailable
}

fun showRewardedInterstitialAd() {
    Utils.addIdleMainHandler {
        UniAds.rewardedInterstitialAd.show()
    }
}

fun isOpenAdAvailable(): Boolean {
    return UniAds.openAd.isAvailable
}

fun showOpenAd() {
    Utils.addIdleMainHandler {
        UniAds.openAd.show()
    }
}

/**
 * Mission events go to TalkingData first, then Firebase.
 */
fun logMissionBegin(missionId: String) {
    talkingDataAgent.onMissionBegin(missionId)
    firebaseAgent.onMissionBegin(missionId)
}

fun logMissionCompleted(missionId: String) {
    talkingDataAgent.onMissionCompleted(missionId)
    firebaseAgent.onMissionCompleted(missionId)
}

fun logMissionFailed(missionId: String, cause: String) {
    talkingDataAgent.onMissionFailed(missionId, cause)
    firebaseAgent.onMissionFailed(missionId, cause)
}

/**
 * Firebase records this as a level-up, while TalkingData records it as the current level.
 */
fun logLevel(level: Int) {
    firebaseAgent.onLevelup(level)
    talkingDataAgent.setLevel(level)
}

/**
 * Each logEvent overload sends one name/value pair of its type to both agents; the map overload
 * sends every entry.
 */
fun logEvent(eventName: String, paramName: String, paramValue: String) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Int) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Float) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Double) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, params: Map<String, Any?>) {
    firebaseAgent.logEvent(eventName, params)
    talkingDataAgent.logEvent(eventName, params)
}

fun uploadFile(fileName: String, base64Str: String) {
    // android.util.Base64 throws IllegalArgumentException on malformed input, so nothing reaches
    // firebaseAgent in that case.
    val bytes = Base64.decode(base64Str, Base64.DEFAULT)
    firebaseAgent.uploadFile(fileName, bytes)
}

fun uploadFile(filePath: String) {
    firebaseAgent.uploadFile(filePath)
}

fun fixBaseCameraBug(unityPlayer: View) {
    Utils.addIdleMainHandler {
        // Looks up pause and then resume on the view by name through Reflection; the pause must
        // come first so the resume follows it.
        Reflection.invokeMethod(unityPlayer, "pause")
        Reflection.invokeMethod(unityPlayer, "resume")
    }
}
