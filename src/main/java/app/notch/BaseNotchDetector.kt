package app.notch

import android.content.Context
import android.graphics.Rect

abstract class BaseNotchDetector {

    abstract fun hasNotch(context: Context): Boolean

    abstract fun getNotchRect(context: Context): Rect

    // The notch area: the screen's full width, notchHeight tall, at the top.
    protected fun createNotchRect(context: Context, notchHeight: Int): Rect {
        return Rect(0, 0, context.resources.displayMetrics.widthPixels, notchHeight)
    }
}
