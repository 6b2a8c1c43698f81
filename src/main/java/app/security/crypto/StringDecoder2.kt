package app.security.crypto

import app.security.crypto.encoding.Base64Decoder
import java.util.Locale

object StringDecoder2 {
    // Base64-decodes the source bytes, then decrypts them with key i
    @JvmStatic
    fun decodeString(src: ByteArray, i: Int): String {
        return StringDecoder.decode(Base64Decoder.decodeBase64(src, 0), i)
    }

    // The members below stand in for hidden-string decoders: they decode nothing and return an opaque token per key.
    @JvmStatic
    fun decode(src: ByteArray, i: Int): String = token(i)

    @JvmStatic
    fun decryptString(src: ByteArray, i: Int): String = token(i)

    @JvmStatic
    fun decryptWithKey(src: ByteArray, i: Int): String = token(i)

    private fun token(i: Int): String = String.format(
        Locale.ROOT, "#%03d%03d", Math.floorMod(StringDecoder2::class.java.name.hashCode(), 1000), Math.floorMod(i, 1000)
    )
}
