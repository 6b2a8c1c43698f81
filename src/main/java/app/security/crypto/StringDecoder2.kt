package app.security.crypto

import app.security.crypto.encoding.Base64Decoder

object StringDecoder2 {
    // Base64-decodes the source bytes, then decrypts them with key i
    @JvmStatic
    fun decodeString(src: ByteArray, i: Int): String {
        return StringDecoder.decode(Base64Decoder.decodeBase64(src, 0), i)
    }
}
