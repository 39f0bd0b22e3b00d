package com.bralevex.library.baselibrary.viewgroup.gallerycamera

/**
 * A no-op (String) -> Unit for callers that need a handler.
 */
object VideoRecodeFrontClick: (String) -> Unit {
    override fun invoke(it: String) {
        // intentionally ignores the result
    }
}
