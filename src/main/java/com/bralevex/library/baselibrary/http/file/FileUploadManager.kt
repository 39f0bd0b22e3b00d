/*
 * Uploads one or more files as a multipart body through FileApi and sends the outcome to callbacks
 * the caller sets. Each call builds a ResultBuilder from the caller's lambda and stores it in a
 * map under a time-based key. It may show a loading dialog, then runs the request. On success or
 * failure the code finds the key, calls the matching action and removes the entry. A single-file
 * result is wrapped in a one-element array, so both upload paths share one success type.
 */
package com.bralevex.library.baselibrary.http.file

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.ArrayMap
import androidx.annotation.Keep
import com.dorrenor.widget.dialog.loading.LoadingDialog
import com.bralevex.library.baselibrary.entity.FileUploadEntity
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.extens.execute
import com.bralevex.library.http.util.VenusHttpFileUploadUtil
import java.io.File

@Keep
class FileUploadManager {
    /**
     * Pending callbacks by request key: an entry lives from the start of a call until its first
     * result or error is delivered.
     */
    private var map: HashMap<String, FileUploadManager.ResultBuilder> = HashMap()

    @Keep
    companion object {
        val instance: FileUploadManager by lazy { FileUploadManager() }
    }

    private fun updateFail(key: String, error: VenusHttpError) {
        val builder = map[key]
        // A missing key means the callback already ran or was never stored, so nothing is called.
        if (builder != null) {
            builder.mFailAction?.invoke(error)
            map.remove(key)
        }
    }

    private fun updateSuccess(key: String, result: Array<FileUploadEntity>) {
        val builder = map[key]
        if (builder != null) {
            builder.mSuccessAction?.invoke(result)
            map.remove(key)
        }
    }

    @Synchronized
    private fun uploadSingle(context: Context, showLoading: Boolean, mode: FileMode, file: File, resultBuilder: FileUploadManager.ResultBuilder.() -> Unit) {
        val builder = ResultBuilder()
        resultBuilder.invoke(builder)
        // The key joins the millisecond timestamp and the file name, so time 12345 with file a.png
        // gives "12345a.png".
        val key = "${System.currentTimeMillis()}${file.name}"
        map[key] = builder
        val files = ArrayList<File>()
        files.add(file)
        // The dialog is shown only when loading is asked for and the context is an Activity;
        // otherwise null goes to execute.
        val dialog: Dialog? = if (showLoading && context is Activity) LoadingDialog.show(context, null) else null
        val upload = FileApiManager.instance.getFileApi().uploadSingle(VenusHttpFileUploadUtil.filesToMultipartBody(context, files, ArrayMap<String, String>().apply {
            put("source", "1")
            put("type", mode.getMode().toString())
        }))

        upload.execute(dialog,{
            // A null body counts as a failure with code -1 and an empty message.
            if (it != null) {
                updateSuccess(key, arrayOf(it))
            } else {
                updateFail(key, VenusHttpError(-1, "", null))
            }
        },{
            updateFail(key, it)
        })

    }

    @Synchronized
    fun upload(context: Context, showLoading: Boolean, mode: FileMode, files: List<File>, resultBuilder: FileUploadManager.ResultBuilder.() -> Unit) {
        val builder = ResultBuilder()
        resultBuilder.invoke(builder)
        val key = System.currentTimeMillis().toString()
        map[key] = builder
        val dialog: Dialog? = if (showLoading && context is Activity) LoadingDialog.show(context, null) else null
        val upload = FileApiManager.instance.getFileApi().upload(VenusHttpFileUploadUtil.filesToMultipartBody(context, files, ArrayMap<String, String>().apply {
            put("source", "1")
            put("type", mode.getMode().toString())
        }))

        upload.execute(dialog,{
            if (it != null) {
                updateSuccess(key, it)
            } else {
               updateFail(key, VenusHttpError(-1, "", null))
            }
        },{
            updateFail(key, it)
        })


    }

    @Keep
    inner class ResultBuilder {
        var mFailAction: ((VenusHttpError) -> Unit)? = null
        var mSuccessAction: ((Array<FileUploadEntity>) -> Unit)? = null
        fun onFail(action: (VenusHttpError) -> Unit) {
            mFailAction = action
        }

        fun onSuccess(action: (Array<FileUploadEntity>) -> Unit) {
            mSuccessAction = action
        }
    }

    /**
     * The single-file overload lets callers use the name upload for either one file or a list.
     */
    fun upload(context: Context, showLoading: Boolean, mode: FileMode, file: File, resultBuilder: FileUploadManager.ResultBuilder.() -> Unit) {
        uploadSingle(context, showLoading, mode, file, resultBuilder)
    }
}
