package com.torsavio.library.map.transform

/**
 * 转换器工具
 *
 * 使用方法
 *  Transformer.convertList(list, object : Convert<From, To> {
 *          override fun convert(from: From): To {
 *              return To(xxx)
 *          }
 *      })
 *
 * 列表为 null 或为空时返回 null
 */
object Transformer {
    /**
     * Returns null, not an empty list, for a null or empty input. Otherwise the result has the
     * same size and order as the input.
     */
    fun <To, From> convertList(list: List<From>?, function: Convert<From, To>): List<To>? {
        if (list == null || list.isEmpty()) {
            return null
        }

        val result: MutableList<To> = ArrayList(list.size)
        for (from in list) {
            result.add(function.convert(from))
        }
        return result
    }
}
