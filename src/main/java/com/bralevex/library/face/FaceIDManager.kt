/*
 * Drives face liveness detection and the server-side check that follows it. startDetect passes a
 * business token, the configured host and a detection model copied out of the app's assets to the
 * detection entry point. It caches the model's file path in the shared modelPath field so later
 * calls skip the copy. verify builds a signed request for the configured host's verify endpoint
 * and hands it to HttpUtil, optionally with image bytes fetched from a URL; results come back
 * through the listener.
 */
package com.bralevex.library.face

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.megvii.detect.LivenessEntry
import com.megvii.lv5.sdk.manager.LivenessOptions
import com.megvii.lv5.sdk.manager.SessionManager
import com.bralevex.library.face.util.FileUtil
import com.bralevex.library.face.util.GenerateSign
import com.bralevex.library.face.util.HttpCallBackListener
import com.bralevex.library.face.util.HttpUtil
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.regex.Pattern

object FaceIDManager {
    /**
     * Stays null or empty until an asset copy succeeds, so a failed copy is tried again on the
     * next startDetect.
     */
    private var modelPath: String? = null

    /**
     * Returns the image at the URL re-encoded as PNG, or null if any step throws, including a
     * stream that does not decode to a bitmap.
     */
    private fun downloadImageAsByteArray(urlString: String): ByteArray? {
        try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val inputStream = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            return stream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    fun generateSign(): String{
        // The validity window runs from now to now plus 360000 ms, with both ends converted to
        // seconds, which gives 360 seconds.
        val sign = GenerateSign.appSign("API_KEY_PLACEHOLDER", "API_SECRET_PLACEHOLDER", System.currentTimeMillis() / 1000, (System.currentTimeMillis() + 1*60*60*100) / 1000)
        // Removes whitespace and asterisks from the signature before it is sent.
        val p = Pattern.compile("[\\s*\t\n\r]")
        val m = p.matcher(sign)
        return m.replaceAll("")
    }

    fun startDetect(context: Context, token: String, listener: SessionManager){
        val options = LivenessOptions()
        options.setBizToken(token)
        options.setHost(EnvConfigManager.faceUrl)

        if (TextUtils.isEmpty(modelPath)) {
            modelPath = FileUtil.saveAssets(context, "facelivemodel.bin", "model")
        }
        options.setModelPath(modelPath)
        options.setPackageName(null)
        LivenessEntry.SingletonHolder.INSTANCE.startDetection(context, options, listener)
    }

    fun verify(context: Context, token: String, idCardName: String, idCardNum: String, hasSource: Boolean = true, imageUrl: String?=null, listener: HttpCallBackListener){
        val apiUrl = EnvConfigManager.faceUrl+"/faceid/v5/sdk/verify"
        val sign = generateSign()
        val method = "hmac_sha1"
        val edition = "default-verify-01"
        val nonce = UUID.randomUUID().toString()

        val has_source: Int = if (hasSource) 1 else 0
        // Without a source, the image is downloaded and sent along
        var bytes: ByteArray? = null
        // The download runs on the calling thread. A failed download leaves bytes null, and the
        // request is still sent without an image.
        if (!hasSource && imageUrl != null){
            bytes = downloadImageAsByteArray(imageUrl)
        }
        HttpUtil.getInstance(context).verify(apiUrl, sign, method, token, edition, nonce, has_source, idCardName, idCardNum, bytes, listener)
    }

}
