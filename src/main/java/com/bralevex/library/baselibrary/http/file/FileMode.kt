/*
 * Maps upload kinds to the integer codes read back through getMode.
 */
package com.bralevex.library.baselibrary.http.file

/**
 * 上传文件类型，作为 "type" 参数随文件一起提交给文件服务
 */
enum class FileMode(private val mode: Int) {
    IMAGE(1),
    VIDEO(2);

    fun getMode(): Int = mode
}
