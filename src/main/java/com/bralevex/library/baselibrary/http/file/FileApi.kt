/*
 * Declares the Retrofit endpoints that post a prepared request body: the batch call answers with
 * an array of upload results and the single call with one result.
 */
package com.bralevex.library.baselibrary.http.file

import com.bralevex.library.baselibrary.entity.FileUploadEntity
import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface FileApi {
    @POST("uploadWithStreamBatch")
    fun upload(@Body body: RequestBody): Observable<HttpResult<Array<FileUploadEntity>>>

    @POST("uploadWithStream")
    fun uploadSingle(@Body body: RequestBody): Observable<HttpResult<FileUploadEntity>>
}
