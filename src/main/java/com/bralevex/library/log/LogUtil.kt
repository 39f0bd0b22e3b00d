/*
 * Joins variadic arguments into one line and writes it through Log.println at the given priority.
 * A process-wide flag set by init silences d and i.
 */
package com.bralevex.library.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

/**
 * App-wide logging through android.util.Log.
 *
 * One argument is the message, logged under the default tag. With more arguments the first one is
 * the tag and the rest are joined by spaces into the message; a Throwable among them is logged
 * with its stack trace.
 */
object LogUtil {
    private const val DEFAULT_TAG = "LogUtil"

    /**
     * When false, d and i are not written; w and e always are.
     */
    @Volatile
    private var debug = true

    @JvmStatic
    fun init(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun d(vararg args: Any?) {
        // d and i check the flag before any formatting, so a disabled call costs only the vararg
        // array.
        if (debug) print(Log.DEBUG, args)
    }

    @JvmStatic
    fun i(vararg args: Any?) {
        if (debug) print(Log.INFO, args)
    }

    @JvmStatic
    fun w(vararg args: Any?) {
        print(Log.WARN, args)
    }

    @JvmStatic
    fun e(vararg args: Any?) {
        print(Log.ERROR, args)
    }

    /**
     * The throwable's full stack trace (with causes) as text.
     */
    @JvmStatic
    fun readThrowable(throwable: Throwable?): String {
        if (throwable == null) return ""
        val writer = StringWriter()
        // use closes the PrintWriter, which flushes it into the StringWriter before toString reads
        // it.
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }

    private fun print(priority: Int, args: Array<out Any?>) {
        val tag: String
        val parts: List<Any?>
        // d("Net", "code", 200) logs "code 200" under tag Net, while d("code") logs "code" under
        // LogUtil. A null first argument falls back to LogUtil, and e(ex) alone logs the stack
        // trace under the default tag.
        if (args.size > 1) {
            tag = args[0]?.toString() ?: DEFAULT_TAG
            parts = args.drop(1)
        } else {
            tag = DEFAULT_TAG
            parts = args.toList()
        }
        val message = StringBuilder()
        for (part in parts) {
            if (message.isNotEmpty()) message.append(' ')
            // A null part prints as "null", and a Throwable becomes its multi-line stack trace.
            message.append(if (part is Throwable) readThrowable(part) else part.toString())
        }
        Log.println(priority, tag, message.toString())
    }
}
