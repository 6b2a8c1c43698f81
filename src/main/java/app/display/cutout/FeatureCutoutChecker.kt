/*
 * Reports support when the package manager lists the system feature named by a decoded string.
 */
package app.display.cutout

import android.content.Context
import app.security.crypto.StringCipher

class FeatureCutoutChecker : MessageDispatcher() {

    override fun isSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringCipher.decode(byteArrayOf(), 146))
    }
}
