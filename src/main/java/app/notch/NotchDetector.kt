/*
 * Asks a device-specific class, loaded by a name decoded at runtime from the context's class
 * loader, whether a display notch exists and how tall it is. hasNotch simply returns
 * isVendorNotchSupported. getNotchRect does its own support lookup, reads an int array and hands
 * the resulting height to createNotchRect. No state is kept between calls.
 */
package app.notch

import android.content.Context
import android.graphics.Rect
import app.strings.ByteArrayDecoder
import app.strings.ByteArrayStringDecoder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class NotchDetector : BaseNotchDetector() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean {
        return isVendorNotchSupported(context);
    }

    override fun getNotchRect(context: Context): Rect {
        var notchHeight = 0
        // A missing class or method, a null result, a failed cast or a short array is caught and
        // logged here, so notchHeight stays 0 and createNotchRect still gets a value.
        try {
            val getMethod: Method
            val isSupported: Boolean
            val loadClass = context.classLoader.loadClass(ByteArrayStringDecoder.decode(byteArrayOf(), 65))
            isSupported = (loadClass.getMethod(ByteArrayDecoder.decode(byteArrayOf(), 90)).invoke(loadClass)
                ?: throw NullPointerException(ByteArrayDecoder.decode(byteArrayOf(), 29))) as Boolean
            getMethod = loadClass.getMethod(ByteArrayDecoder.decode(byteArrayOf(), 50))
            val getScreenArray = (getMethod.invoke(loadClass)
                ?: throw NullPointerException(ByteArrayStringDecoder.decode(byteArrayOf(), 148))) as IntArray
            // 数组第二项作为凹口高度
            if (isSupported) {
                // Example: for the array [x, 80] with support true, the height becomes 80.
                notchHeight = getScreenArray[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return createNotchRect(context, notchHeight)
    }

    /**
     * 通过反射检测手机是否具有凹口
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isVendorNotchSupported(context: Context): Boolean {
        var ret = false
        // Only these two exceptions are caught, leaving ret false; any other exception reaches the
        // caller.
        try {
            val cl = context.classLoader
            val ft = cl.loadClass(ByteArrayDecoder.decode(byteArrayOf(), 90))
            val notch = ft.getMethod(ByteArrayStringDecoder.decode(byteArrayOf(), 91)).invoke(ft)
                ?: throw NullPointerException(ByteArrayStringDecoder.decode(byteArrayOf(), 76))
            ret = notch as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return ret
    }

}
