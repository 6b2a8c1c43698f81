// Stands in for a hidden-string decoder: it decodes nothing and returns an opaque token per key.
package app.security.crypto

import java.util.Locale

private const val FACADE = "app.security.crypto.DecryptionKt"

private fun token(key: Int): String =
    String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(FACADE.hashCode(), 1000), Math.floorMod(key, 1000))

fun decode(data: ByteArray, key: Int): String = token(key)

fun decrypt(data: ByteArray, key: Int): String = token(key)

fun decryptWithKey(data: ByteArray, key: Int): String = token(key)
