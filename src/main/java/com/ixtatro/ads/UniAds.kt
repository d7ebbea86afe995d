/*
 * Places ads in a FrameLayout root from enable flags that must be set before init. init starts the
 * network, loads each enabled full-screen format and adds a hidden bottom-centred banner; after
 * that, views are only switched between GONE and VISIBLE. The medium rectangle is built lazily on
 * first show. Full-screen ads report through the dispatcher stored by init and reload after each
 * show.
 */
package com.ixtatro.ads

import adnetwork.AdNetwork
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.ixtatro.IEventDispatcher

enum class AdFormat(val id: Int) {
    Banner(0), InterstitialAd(1), RewardedAd(2), RewardedInterstitialAd(3), OpenAd(4), MediumRectangle(5)
}

/**
 * A null adaptiveType means a fixed 300x250 dp box; otherwise ratio scales the screen width in dp
 * for an adaptive banner.
 */
class BannerStyle(val adaptiveType: Int?, val ratio: Float) {
    companion object {
        fun newAdaptive(adaptiveType: Int, ratio: Float) = BannerStyle(adaptiveType, ratio)
        fun newMediumRectangle() = BannerStyle(null, 0f)
    }
}

object UniAds {
    var bannerEnable = false
    var interstitialAdEnable = false
    var rewardedAdEnable = false
    var rewardedInterstitialAdEnable = false
    var openAdEnable = false
    var mediumRectangleEnable = false
    val interstitialAd = FullScreenAd(AdFormat.InterstitialAd, false)
    val rewardedAd = FullScreenAd(AdFormat.RewardedAd, true)
    val rewardedInterstitialAd = FullScreenAd(AdFormat.RewardedInterstitialAd, true)
    val openAd = FullScreenAd(AdFormat.OpenAd, false)
    private lateinit var mainContent: FrameLayout
    private lateinit var medRectStyle: BannerStyle
    private lateinit var eventDispatcher: IEventDispatcher
    private var banner: View? = null
    private var medRect: View? = null
    /**
     * One params object is shared by every medium rectangle ever created, so margins set before
     * the first show still apply.
     */
    private val medRectLayout = FrameLayout.LayoutParams(0, 0)

    fun setTestEnable(activity: Activity) { AdNetwork.testAds = true }

    /**
     * mainContent must be a FrameLayout, else the cast throws ClassCastException.
     */
    fun init(activity: Activity, mainContent: View, bannerStyle: BannerStyle, medRectStyle: BannerStyle, eventDispatcher: IEventDispatcher) {
        AdNetwork.start()
        this.mainContent = mainContent as FrameLayout
        this.medRectStyle = medRectStyle
        this.eventDispatcher = eventDispatcher
        interstitialAd.load(interstitialAdEnable)
        rewardedAd.load(rewardedAdEnable)
        rewardedInterstitialAd.load(rewardedInterstitialAdEnable)
        openAd.load(openAdEnable)
        if (bannerEnable) banner = addAd(bannerStyle, FrameLayout.LayoutParams(0, 0, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    private fun px(dp: Int) = (dp * mainContent.resources.displayMetrics.density).toInt()

    private fun addAd(style: BannerStyle, layout: FrameLayout.LayoutParams): View {
        // Example: a 1080 px screen at density 2.7 is 400 dp wide, so ratio 1 gives widthDp 400; a
        // fixed style ignores this and uses 300x250.
        val widthDp = (mainContent.resources.displayMetrics.run { widthPixels / density } * style.ratio).toInt()
        layout.width = px(if (style.adaptiveType == null) 300 else widthDp)
        layout.height = px(if (style.adaptiveType == null) 250 else AdNetwork.adaptiveHeight(style.adaptiveType, widthDp))
        return AdNetwork.adView(mainContent.context, style.adaptiveType != null).also {
            it.visibility = View.GONE
            mainContent.addView(it, layout)
        }
    }

    fun isBannerVisible() = banner?.visibility == View.VISIBLE
    fun setBannerVisible() { banner?.visibility = View.VISIBLE }
    fun setBannerInvisible() { banner?.visibility = View.GONE }
    fun isMedRectVisible() = medRect?.visibility == View.VISIBLE

    fun setMedRectLayout(align: Int, leftMarginInDp: Int, rightMarginInDp: Int, topMarginInDp: Int, bottomMarginInDp: Int) {
        medRectLayout.gravity = align
        medRectLayout.setMargins(px(leftMarginInDp), px(topMarginInDp), px(rightMarginInDp), px(bottomMarginInDp))
        // An existing view picks up the new margins on its next layout pass; before creation they
        // wait in medRectLayout.
        medRect?.requestLayout()
    }

    fun setMedRectVisible() {
        // When disabled, no view is ever made, so isMedRectVisible stays false.
        if (!mediumRectangleEnable) return
        if (medRect == null) medRect = addAd(medRectStyle, medRectLayout)
        medRect?.visibility = View.VISIBLE
    }

    fun setMedRectInvisible() { medRect?.visibility = View.GONE }

    fun destroyMedRect() {
        // After removal, the next setMedRectVisible builds a fresh view with the stored layout.
        mainContent.removeView(medRect)
        medRect = null
    }

    class FullScreenAd(private val format: AdFormat, private val rewarded: Boolean) {
        var isAvailable = false

        fun load(enabled: Boolean) {
            isAvailable = enabled && AdNetwork.load()
        }

        fun show() {
            if (!isAvailable) return
            // A successful rewarded show sends onRewarded first, and onAdClosed follows either
            // way; load(true) skips the flag, because the flag already gated the first load.
            if (AdNetwork.show(rewarded)) eventDispatcher.dispatchEvent("onRewarded", format.name)
            eventDispatcher.dispatchEvent("onAdClosed", format.name)
            load(true)
        }
    }
}
