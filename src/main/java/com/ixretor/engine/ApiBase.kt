package com.ixretor.engine

/**
 * Where Java system property ixretor.api.base is set (e.g. http://127.0.0.1:8089),
 * https://HOST/PATH is requested as BASE/HOST/PATH; unset, the URL stays as written.
 */
internal fun apiUrl(url: String): String {
    val base = System.getProperty("ixretor.api.base")?.trim()?.trimEnd('/')
    if (base.isNullOrEmpty() || !url.startsWith("https://")) return url
    return "$base/" + url.removePrefix("https://")
}
