// Stand-in for the ad network: loads fill at once; a shown ad rewards (if rewarded) and closes.
package adnetwork

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View

object AdNetwork {
    var testAds = false

    fun start() = Log.i("AdNetwork", "test ads: $testAds")
    fun adaptiveHeight(adaptiveType: Int, widthDp: Int) = 50
    fun load() = true
    fun show(rewarded: Boolean) = rewarded
    fun adView(context: Context, banner: Boolean) = View(context).apply { setBackgroundColor(if (banner) Color.GREEN else Color.BLUE) }
}
