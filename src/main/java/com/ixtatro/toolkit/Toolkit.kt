/*
 * addIdleMainHandler posts to the main thread first, because Looper.myQueue() returns the calling
 * thread's queue; the block then runs once at the next idle, since returning false removes the
 * handler.
 */
package com.ixtatro.toolkit

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager

object Utils {
    fun addIdleMainHandler(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            Looper.myQueue().addIdleHandler {
                block()
                false
            }
        }
    }
}

object Reflection {
    fun invokeMethod(target: Any, methodName: String) = target.javaClass.getMethod(methodName).invoke(target)
}

object SpecialCaseHandler {
    fun preloadWebView() = CookieManager.getInstance()
}
