package com.bralevex.library.http.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

@Suppress("unused")
object VenusHttpFileUploadUtil {

    @JvmStatic
    fun filesToMultipartBody(files: List<File>, map: Map<String, String>? = null): MultipartBody {
        return this.filesToMultipartBody(null, files, map)
    }

    private fun getMimeType(context: Context, file: File) : String ?{
        val uri = Uri.fromFile(file)
        val contentResolver = context.contentResolver
        val mime = contentResolver.getType(uri)
        return mime
    }


    @JvmStatic
    fun filesToMultipartBody(context: Context?,files: List<File>, map: Map<String, String>? = null): MultipartBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        for (file in files) {
            var mime : String ? = null
            if(context != null){
                mime = getMimeType(context,file)
                // Covers both a null and an empty type string.
                if(TextUtils.isEmpty(mime)){
                    mime = "image/*"
                }
            }
            // With no context, mime stays null, so the part is sent without a Content-Type.
            val requestBody: RequestBody = file.asRequestBody(mime?.let { it.toMediaTypeOrNull() })
            //注意摸板中写的键值对应 formdata的name
            builder.addFormDataPart("file", file.name, requestBody)
        }

        //集成参数 需要传递的map
        map?.entries?.forEach {
            // Text fields always follow all file parts, in the map's iteration order.
            builder.addFormDataPart(it.key,it.value)
        }

        return builder.build()
    }

}
