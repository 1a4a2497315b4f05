package com.velsavan.core.network

/**
 * The SDK's HTTP entry point over PlainHTTP. Failures come back as null (HTTPResult) or an empty
 * string (body), as the callers check.
 *
 * The code's servers are `https://<name>.example/<path>` URLs. When the system property
 * [SERVER_PROPERTY] holds a base URL (the replacement server of the README), they are sent to
 * `<base>/<name>/<path>` instead; without it they stay as they are.
 */
object ZenHTTP {
    const val SERVER_PROPERTY = "zen.server"

    /** Sends the SDK version in a "z-sdk" header with each POST. */
    var isZSdkHeaderEnabled = true

    private val http: HTTPCall = PlainHTTP()
    private val exampleUrl = Regex("^https?://([^/]+)\\.example(?=/|$)")

    @JvmStatic
    fun serverUrl(url: String): String {
        val base = System.getProperty(SERVER_PROPERTY)
        if (base.isNullOrEmpty()) {
            return url
        }
        return exampleUrl.replace(url) { base.trimEnd('/') + "/" + it.groupValues[1] }
    }

    fun getJsonFromUrlSync(url: String): String =
        http.getJsonFromUrlSync(serverUrl(url)).getOrNull()?.body ?: ""

    fun postJsonToUrlWithResultSync(
        headerProps: Map<String, String>?,
        json: String,
        url: String,
        withEncryption: Boolean
    ): String =
        postJsonToUrlWithHTTPResultSync(headerProps, json, url, withEncryption, null)?.body ?: ""

    fun postJsonToUrlWithHTTPResultSync(
        headerProps: Map<String, String>?,
        json: String,
        url: String,
        withEncryption: Boolean,
        isGZipEnabled: Boolean?
    ): HTTPResult? =
        http.postJsonToUrlSync(headerProps, json, serverUrl(url), withEncryption, isGZipEnabled).getOrNull()
}
