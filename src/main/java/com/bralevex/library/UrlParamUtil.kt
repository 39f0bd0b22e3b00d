/*
 * Reads chosen query parameters from an address, and appends encoded parameters to one.
 */
package com.bralevex.library

import android.net.Uri

/**
 * Query parameters of web addresses.
 */
object UrlParamUtil {

    /**
     * The named parameters found in [query] (a full address or a bare "a=1&b=2" query); names
     * that are absent are left out.
     */
    @JvmStatic
    fun getParam(query: String, vararg names: String): Map<String, String> {
        // With no '?', the whole text is taken as the query; any fragment is cut off.
        val queryPart = query.substringAfter('?', query).substringBefore('#')
        val result = LinkedHashMap<String, String>()
        queryPart.split('&').forEach { pair ->
            val name = Uri.decode(pair.substringBefore('='))
            // Pairs without '=' are skipped, and a repeated name keeps its last value. For
            // example, "page?a=1&a=2&b#x" asked for a and b gives {a=2}.
            if (name.isNotEmpty() && names.contains(name) && pair.contains('=')) {
                result[name] = Uri.decode(pair.substringAfter('='))
            }
        }
        return result
    }

    /**
     * [url] with [params] added to its query, before any fragment.
     */
    @JvmStatic
    fun appendParams(url: String, params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) return url
        val fragment = if (url.contains('#')) "#" + url.substringAfter('#') else ""
        val base = url.substringBefore('#')
        val query = params.entries.joinToString("&") { Uri.encode(it.key) + "=" + Uri.encode(it.value) }
        // For example, {k=v} turns "page#top" into "page?k=v#top", "page?x=1" into "page?x=1&k=v",
        // and "page?" into "page?k=v".
        val separator = if (!base.contains('?')) "?" else if (base.endsWith('?') || base.endsWith('&')) "" else "&"
        return base + separator + query + fragment
    }
}
