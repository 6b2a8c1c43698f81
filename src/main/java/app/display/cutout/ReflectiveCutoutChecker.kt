/*
 * Loads classes named by decoded strings through the context's class loader and calls their
 * no-argument static methods by reflection. The support test returns one such method's boolean.
 * The insets override reads a boolean and an int array from another class and uses the array's
 * second entry as the height only when the boolean is true. The resulting height, or zero on
 * failure, goes through the inherited rotation mapping.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.security.crypto.StringCipher
import app.security.crypto.StringDecoder
import java.lang.reflect.InvocationTargetException

class ReflectiveCutoutChecker : MessageDispatcher() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun queryCutoutSupport(context: Context): Boolean {
        val c: Class<*>
        try {
            c = context.classLoader.loadClass(StringCipher.decode(byteArrayOf(), 88))
            val m = c.getMethod(StringDecoder.decode(byteArrayOf(), 216))
            return m.invoke(c) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    // Reads the cutout height through reflection; falls back to 0 on any failure.
    override fun getStatusBarInsets(context: Context): Rect {
        var height = 0
        try {
            val c = context.classLoader.loadClass(StringCipher.decode(byteArrayOf(), 22))
            val idMethod = c.getMethod(StringCipher.decode(byteArrayOf(), 105))
            // Both methods are invoked before the flag is checked, so a failure in the array call
            // drops the height to 0 even when there is no cutout.
            val hasCutout = idMethod.invoke(c) as Boolean
            val pathMethod = c.getMethod(StringDecoder.decode(byteArrayOf(), 183))
            val safeInsets = pathMethod.invoke(c) as IntArray
            if (hasCutout) {
                // Index 1 is read, and an array shorter than two elements throws, which the
                // general catch turns into height 0.
                height = safeInsets[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rotationInsets(context, height)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        // Delegates to queryCutoutSupport, so its access and invocation exceptions reach the
        // caller.
        return queryCutoutSupport(context)
    }
}
