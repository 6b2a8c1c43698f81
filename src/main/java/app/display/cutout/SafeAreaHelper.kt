/*
 * Decides whether the activity's display has a cutout and computes the visible window frame shrunk
 * by the safe-area insets. From API 29 it uses the platform DisplayCutout taken from the decor
 * view's root window insets. On API 26 to 28 it picks a MessageDispatcher subclass by uppercased
 * Build.BRAND and asks that object. Below API 26 it reports no cutout and zero insets.
 * getVisibleSafeArea combines getVisibleFrame with whichever inset source applies.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.security.crypto.StringDecoder
import app.security.crypto.decryptWithKey
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object SafeAreaHelper {
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasCutout(activity: Activity): Boolean = when {
        // "> P" leaves API 28 itself to the brand checker; missing root insets, as before
        // attachment, count as no cutout.
        Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> getDisplayCutout(activity) != null
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getCutoutChecker().isSupported(activity)
        else -> false
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getVisibleSafeArea(activity: Activity): Rect {
        val visibleFrame = getVisibleFrame(activity)
        val safeArea = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> getSafeInsets(activity)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getSafeAreaApi26(activity)
            else -> Rect(0, 0, 0, 0)
        }

        // Each edge moves inward by its inset, e.g. frame (0, 0, 1080, 2340) with top inset 80
        // becomes (0, 80, 1080, 2340).
        visibleFrame.left += safeArea.left
        visibleFrame.top += safeArea.top
        visibleFrame.right -= safeArea.right
        visibleFrame.bottom -= safeArea.bottom

        return visibleFrame
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getCutoutChecker(): MessageDispatcher {
        // Locale.ROOT keeps the uppercasing independent of the user's locale; unmatched brands get
        // a plain MessageDispatcher, and a new instance is built on every call.
        return when (getBrand().uppercase(Locale.ROOT)) {
            decryptWithKey(byteArrayOf(), 12) -> ResourceSafeAreaProvider()
            decryptWithKey(byteArrayOf(), 66) -> FlagChecker()
            decryptWithKey(byteArrayOf(), 35) -> ReflectiveCutoutChecker()
            StringDecoder.decode(byteArrayOf(), 25) -> FeatureCutoutChecker()
            else ->  MessageDispatcher()
        }
    }

    /**
     * 手机品牌
     */
    fun getBrand(): String {
        return Build.BRAND
    }

    /**
     * 可见区域（去掉状态栏和导航栏）
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val visibleFrame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame
    }

    /**
     * 安全距离
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeAreaApi26(activity: Activity): Rect {
        val checker = getCutoutChecker()
        // An unsupported checker yields an all-zero Rect, so the visible frame is left unchanged.
        if (checker.isSupported(activity)) {
            return checker.getStatusBarInsets(activity)
        }
        return Rect()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // rootWindowInsets is null until the decor view is attached, in which case this returns
        // null.
        return activity.window.decorView.rootWindowInsets?.displayCutout
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeInsets(activity: Activity): Rect {
        //创建一个默认为空的Rect，在默认为空的情况下防止返回给调用者为null
        val safeInsets = Rect()
        val displayCutout = getDisplayCutout(activity)
        //判断当前设备是否全面屏[刘海屏]
        if (displayCutout == null) {
            return safeInsets
        }
        //把获取的刘海区域的数据装载到　Rect中
        safeInsets[displayCutout.safeInsetLeft, displayCutout.safeInsetTop, displayCutout.safeInsetRight] =
            displayCutout.safeInsetBottom
        return safeInsets
    }

}
