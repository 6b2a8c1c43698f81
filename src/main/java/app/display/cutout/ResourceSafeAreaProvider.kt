/*
 * Supplies safe-area insets for the device types that SafeAreaHelper maps to it, building on
 * MessageDispatcher. isSupported reads a system property through reflection and compares it with
 * one expected value. getStatusBarInsets looks up a dimension resource by name. When that resource
 * is found and non-zero, its pixel size goes to rotationInsets; otherwise the superclass result is
 * used.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.security.crypto.StringDecoder
import app.security.crypto.decryptWithKey

class ResourceSafeAreaProvider : MessageDispatcher() {
    @JvmField
    val systemPropertiesClassName = decryptWithKey(byteArrayOf(), 161)

    @SuppressLint("PrivateApi")
    fun readSystemProperty(key: String, defaultValue: String): String {
        try {
            // The class is resolved by name at runtime, so any lookup or invoke failure is caught
            // and falls through to defaultValue.
            val systemProperties = Class.forName(systemPropertiesClassName)
            val get = systemProperties.getMethod(
                decryptWithKey(byteArrayOf(), 120),
                String::class.java,
                String::class.java
            )
            // Invoking with the class object as receiver makes this a static call; a null result
            // throws inside the try, so null also yields defaultValue.
            return get.invoke(systemProperties, key, defaultValue) as String?
                ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 208))
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (ignored: Throwable) {
        }
        return defaultValue
    }

    override fun getStatusBarInsets(context: Context): Rect {
        val resourceId: Int = context.resources.getIdentifier(
            StringDecoder.decode(byteArrayOf(), 180),
            decryptWithKey(byteArrayOf(), 217),
            StringDecoder.decode(byteArrayOf(), 155)
        )
        // getIdentifier returns 0 when no resource matches, so only positive ids are read.
        val dimensionPixelSize: Int = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0

        // A zero height, whether from a missing resource or a real zero dimension, is treated as
        // no value and the base behaviour applies.
        return if (dimensionPixelSize == 0) super.getStatusBarInsets(context)
        else rotationInsets(context, dimensionPixelSize)
    }

    override fun isSupported(context: Context): Boolean {
        val value = readSystemProperty(decryptWithKey(byteArrayOf(), 40), StringDecoder.decode(byteArrayOf(), 148))
        return value == decryptWithKey(byteArrayOf(), 239)
    }
}
