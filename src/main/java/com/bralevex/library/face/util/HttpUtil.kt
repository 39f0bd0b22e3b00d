/*
 * Sends the face verification form as a multipart POST and reports the outcome through
 * HttpCallBackListener. verify collects the fields on the caller's thread and runs the network
 * work on a shared IO executor. It then posts the result back to the main looper. One instance
 * exists per process and is created from the first Context passed in.
 */
package com.bralevex.library.face.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bralevex.library.util.concurrent.GlobalExecutor
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Multipart POST for the face verify API. The request runs off the main thread; the listener is
 * called on the main thread.
 */
class HttpUtil private constructor(context: Context) {

    /**
     * The application context is kept so that the process-wide instance does not hold an Activity.
     * The given context is used only when applicationContext is null.
     */
    private val appContext = context.applicationContext ?: context
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        @Volatile
        private var instance: HttpUtil? = null

        // Double-checked locking. Once the volatile field is set, the lock is skipped. The second
        // check inside the lock stops two threads from each creating an instance. Contexts passed
        // in later calls are ignored.
        @JvmStatic
        fun getInstance(context: Context): HttpUtil =
            instance ?: synchronized(this) { instance ?: HttpUtil(context).also { instance = it } }
    }

    fun verify(
        url: String, sign: String, signVersion: String, bizToken: String, comparisonType: String,
        nonce: String, hasSource: Int, idCardName: String, idCardNum: String, image: ByteArray?,
        listener: HttpCallBackListener
    ) {
        // linkedMapOf keeps insertion order, so the form parts are written in exactly this order.
        val fields = linkedMapOf(
            "sign" to sign, "sign_version" to signVersion, "biz_token" to bizToken,
            "verify_edition" to comparisonType, "nonce" to nonce, "has_source" to hasSource.toString(),
            "idcard_name" to idCardName, "idcard_number" to idCardNum
        )
        GlobalExecutor.getIOExecutor("FaceHttpUtil").execute {
            try {
                val boundary = UUID.randomUUID().toString()
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                DataOutputStream(connection.outputStream).use { out ->
                    fields.forEach { (name, value) ->
                        out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n")
                        // Values are written as UTF-8 bytes because writeBytes drops the high byte
                        // of each char, which would garble non-ASCII names.
                        out.write(value.toByteArray(Charsets.UTF_8))
                        out.writeBytes("\r\n")
                    }
                    if (image != null) {
                        out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"image_ref1\"; filename=\"image_ref1.png\"\r\nContent-Type: image/png\r\n\r\n")
                        out.write(image)
                        out.writeBytes("\r\n")
                    }
                    out.writeBytes("--$boundary--\r\n")
                }
                val code = connection.responseCode
                // For any code other than 200 the error stream is read. It can be null, so body
                // may be null in onFailure.
                val stream = if (code == 200) connection.inputStream else connection.errorStream
                val body = stream?.use { input ->
                    val buffer = ByteArrayOutputStream()
                    input.copyTo(buffer)
                    buffer.toString("UTF-8")
                }
                connection.disconnect()
                mainHandler.post {
                    if (code == 200) listener.onSuccess(body ?: "") else listener.onFailure(code, body)
                }
            } catch (e: Exception) {
                // URL, connection and stream errors all land here and are reported as code -1 with
                // the exception message, which may be null.
                mainHandler.post { listener.onFailure(-1, e.message) }
            }
        }
    }
}
