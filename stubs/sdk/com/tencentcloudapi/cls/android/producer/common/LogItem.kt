// Stand-in for the Tencent CLS Android log producer (not served here): one log entry, a time and
// key/value pairs, as ClsLogger fills it.
package com.tencentcloudapi.cls.android.producer.common

class LogItem {
    var time: Long = System.currentTimeMillis()
        private set

    private val contents = LinkedHashMap<String, String?>()

    fun SetTime(time: Long) {
        this.time = time
    }

    fun PushBack(key: String, value: String?) {
        contents[key] = value
    }

    fun getContents(): Map<String, String?> = LinkedHashMap(contents)

    override fun toString(): String = "LogItem(time=$time, contents=$contents)"
}
