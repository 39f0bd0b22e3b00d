/*
 * Stores text reports as files under the app's external cache directory, with one subfolder per
 * type ("crash" or "fds"), and later reads or uploads them. saveToFile writes device info plus the
 * message into a file named from brand, version and a server-time stamp. readFromFile and upload
 * walk that same folder, and uploadDetail sends each file to an object storage bucket, deleting it
 * only after a successful upload. The public entry points return quietly when the cache directory
 * or type folder is missing and log anything thrown.
 */
package com.bralevex.library.baselibrary.crash

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.baselibrary.utils.DeviceInfoUtil
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.log.LogUtil
import io.reactivex.Single
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

object CrashUtil {
    const val TYPE_CRASH = "crash"
    const val TYPE_FDS = "fds"
    /**
     * Reset to true whenever an upload finishes, whether it succeeded or failed.
     */
    var canUpload = true

    fun readFDsFromFile(context: Context, callback:(File)->Unit){
        readFromFile(context, TYPE_FDS, callback)
    }

    /**
     * Passes each entry of <cache>/<type>/ to callback without deleting anything; a null listing
     * invokes nothing.
     */
    fun readFromFile(context: Context , type: String ,callback:(File)->Unit){
        try {
            if(context.externalCacheDir === null){
                return
            }
            val path = context.externalCacheDir!!.absolutePath + File.separator + type + File.separator
            val folder = File(path)
            if ( !folder.exists() )
                return
            val files = folder.listFiles()
            files?.forEach {
                callback.invoke(it)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    fun saveCrashToFile(context: Context, message: String):String{
        return saveToFile(context, message, TYPE_CRASH)
    }

    fun saveFDsToFile(context: Context, message: String):String{
        return saveToFile(context, message, TYPE_FDS)
    }

    /**
     * Returns the timestamp used in the file name, or the literal "failed" when there is no
     * external cache dir or any step throws.
     */
    fun saveToFile(context: Context, message: String, type: String):String{
        try {
            if(context.externalCacheDir === null){
                return "failed"
            }
            // Uses server time, not device time; two saves of one type in the same second, with
            // the same brand and version, get the same name, and the later write replaces the
            // earlier file.
            val now = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(VenusTimeManager.INSTANCE.getServerTime())
            val path = context.externalCacheDir!!.absolutePath + File.separator + type + File.separator
            val folder = File(path)
            if ( !folder.exists() )
                folder.mkdirs()
            val brandName = BuildInfoCacheModel.Companion.instance.getBrandNameByBugly()
            val appVersion = BuildInfoCacheModel.Companion.instance.getAppVersionByBugly()
            val fileName = "${brandName}_${appVersion}_${now}.txt"
            val file = File(folder, fileName)
            file.writeText(DeviceInfoUtil.getBaseInfo { it } + message)
            return now
        } catch (e: Throwable) {
            LogUtil.e(e)
            return "failed"
        }
    }

    /**
     * This overload has no null guard or try block. It reads each crash file's text and deletes
     * the file at once, so the contents survive only in the returned list. It returns null for a
     * missing or unlistable folder and an empty list for an empty folder.
     */
    private fun readFromFile(context: Context): ArrayList<String>?{
        val path = context.externalCacheDir!!.absolutePath + File.separator + TYPE_CRASH + File.separator
        val folder = File(path)
        if ( !folder.exists() )
            return null
        val files = folder.listFiles()
        if(files != null){
            val detail = arrayListOf<String>()
            files.forEach {
                detail.add(it.readText())
                it.delete()
            }
            return detail
        }
        return null
    }

    fun upload(context: Context, type: String){
        try {
            if(context.externalCacheDir === null){
                return
            }
            val path = context.externalCacheDir!!.absolutePath + File.separator + type + File.separator
            val folder = File(path)
            if ( !folder.exists() )
                return
            val files = folder.listFiles()
            files?.forEach {
                uploadDetail(type, it)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    fun uploadDetail(type: String, f:File){
        try {
            val ossService = OssServiceManager.getInstance().createOssService()
            ossService?.uploadSingleFile(EnvConfigManager.ossBucketName , "${type}/${f.name}" ,f.absolutePath , object : UploadListener {
                override fun onSuccess(objectName: String, url: String, radioUrl: String) {
                    canUpload = true
                    LogUtil.i("Oss File ${objectName} Upload Success." )
                    f.delete()
                }

                override fun onFailed() {
                    canUpload = true
                }

            })
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    //查询本地是否存在崩溃日志
    fun uploadCrash(lifecycleOwner: LifecycleOwner){
        // Waits five seconds, then reads and deletes every stored crash file through the private
        // readFromFile; the subscription is bound to the owner's ON_DESTROY event.
        val single = Single.just(1).delay(5, TimeUnit.SECONDS)
        single.bindLifecycle(lifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                val detail = readFromFile(BaseApplication.appContext)
                detail?.forEach {
                }
            }, {
            })
    }

    //上传fds日志文件
    fun uploadFDs(context: Context){
        upload(context, TYPE_FDS)
    }

    fun uploadFDsDetail(f:File){
        uploadDetail(TYPE_FDS, f)
    }

}
