/*
 * Builds a signature from a fresh random number on every call, so the same inputs still give
 * different results, and keeps no state between calls.
 */
package com.bralevex.library.face.util

import android.util.Base64
import java.util.Random
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Builds the signed request string for the face verify API: the key, both times (seconds) and a
 * random number, HMAC-SHA1 signed with the secret; the signature and the raw string are Base64
 * encoded together.
 */
object GenerateSign {

    @JvmStatic
    fun appSign(apiKey: String, secretKey: String, currentTime: Long, expireTime: Long): String {
        val rdm = Math.abs(Random().nextInt())
        val raw = "a=$apiKey&b=$expireTime&c=$currentTime&d=$rdm"
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        val signature = mac.doFinal(raw.toByteArray(Charsets.UTF_8))
        val rawBytes = raw.toByteArray(Charsets.UTF_8)
        // An HMAC-SHA1 digest is always 20 bytes, so in the decoded data bytes 0–19 are the
        // signature and the rest is the raw string. Base64.DEFAULT also puts line breaks into the
        // encoded text.
        return Base64.encodeToString(signature + rawBytes, Base64.DEFAULT)
    }
}
