/*
 * Reports support by calling a static boolean method, found by reflection on a class named by a
 * decoded string, once with flag 32 and once with flag 8.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.security.crypto.StringCipher
import app.security.crypto.StringDecoder
import java.lang.reflect.InvocationTargetException

class FlagChecker : MessageDispatcher() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        // The non-short-circuit or runs both lookups; for example, false for 32 and true for 8
        // yields true.
        return hasFlag(32) or hasFlag(8)
    }

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasFlag(flag: Int): Boolean {
        val c: Class<*>
        try {
            c = Class.forName(StringDecoder.decode(byteArrayOf(), 76))
            val m = c.getMethod(StringCipher.decode(byteArrayOf(), 175), java.lang.Integer.TYPE)
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method, and the result is cast to Boolean.
            return m.invoke(c, flag) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }
}
