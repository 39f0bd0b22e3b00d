package com.torsavio.library.map.transform

/**
 * Turns one item into another; used by Transformer.convertList.
 */
interface Convert<From, To> {
    fun convert(from: From): To
}
