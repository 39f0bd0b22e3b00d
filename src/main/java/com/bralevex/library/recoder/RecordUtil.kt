/*
 * Maps an order id to its folder under the app's private files dir, and builds new recording names
 * and upload object keys from the order time held in each name. newRecordFile and getOssObj meet
 * through that name: getOssObj reads back whatever comes before the first underscore.
 */
package com.bralevex.library.recoder

import com.bralevex.library.baselibrary.base.BaseApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Where trip recordings live and under which object key they are uploaded. Each order has its own
 * folder <files>/record/<orderId>; a recording file is named <belongTime>_<startTime>.aac, where
 * belongTime is the order's time in ms.
 */
object RecordUtil {

    private const val RECORD_DIR = "record"
    const val FILE_SUFFIX = ".aac"

    /** Root folder of all recordings; each entry is named after its order. */
    val recordFileDir: File
        get() = File(BaseApplication.appContext.filesDir, RECORD_DIR)

    /** The order's recording folder, or null for an empty order id. */
    fun getUploadAudioDir(orderId: String?): File? {
        // Null and empty ids both give null, so an empty id can't resolve to the shared root
        // folder itself.
        if (orderId.isNullOrEmpty()) return null
        return File(recordFileDir, orderId)
    }

    /** A new recording file of the order, its folder created. */
    fun newRecordFile(orderId: String, belongTime: Long): File {
        val dir = File(recordFileDir, orderId)
        // mkdirs also creates the record root when neither folder exists yet.
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "${belongTime}_${System.currentTimeMillis()}$FILE_SUFFIX")
    }

    /**
     * Object key of a recording: audio/<yyyyMMdd of the order time>/<orderId>/<file name>, e.g.
     * audio/20261214/A123/1765700000000_1765700001000.aac. A file not named after its order time
     * takes its modification day.
     */
    fun getOssObj(file: File, orderId: String): String {
        // substringBefore returns the whole name when there is no underscore, so e.g. x.aac fails
        // toLongOrNull and falls back to lastModified.
        val belongTime = file.name.substringBefore('_').toLongOrNull() ?: file.lastModified()
        // Locale.US keeps the digits ASCII; the day is taken in the device's default time zone.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(belongTime))
        return "audio/$day/$orderId/${file.name}"
    }
}
