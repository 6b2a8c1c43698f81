/*
 * Serves as the base for the cutout checkers: it turns a height into insets on the edge that
 * matches the display rotation, and by default reports no support. Its own height comes from a
 * dimension resource looked up by a decoded name, type and package. Subclasses replace either the
 * height source or the support test, and the height still goes through rotationInsets.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.security.crypto.StringCipher
import app.security.crypto.StringDecoder
import java.lang.reflect.InvocationTargetException

open class MessageDispatcher {

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInsets(context: Context): Rect {
        val id = context.resources.getIdentifier(
            StringCipher.decode(byteArrayOf(), 127),
            StringCipher.decode(byteArrayOf(), 225),
            StringDecoder.decode(byteArrayOf(), 134)
        )
        // getIdentifier returns 0 when no such resource exists, so the height falls back to 0
        // instead of failing.
        val height = if (id > 0) context.resources.getDimensionPixelOffset(id) else 0
        return rotationInsets(context, height)
    }

    // Places the given height on the edge that matches the current display rotation.
    fun rotationInsets(context: Context, height: Int): Rect {
        val manager = context.getSystemService(StringDecoder.decode(byteArrayOf(), 66)) as WindowManager
        // Rect takes left, top, right and bottom, so height 80 at ROTATION_90 gives Rect(80, 0, 0,
        // 0), while ROTATION_180 falls into else and gives no insets.
        return when (manager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> Rect(0, height, 0, 0)
            Surface.ROTATION_90 -> Rect(height, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, height, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isSupported(context: Context): Boolean {
        // Subclasses override this, and the base never claims support.
        return false
    }
}
