/*
 * Declares the JSON operations that ZenHTTP runs through its PlainHTTP instance after rewriting
 * each URL; sync calls report failure inside the Result, which ZenHTTP turns into null or an empty
 * body.
 */
package com.velsavan.core.network

import com.velsavan.core.security.ZContentEncryptor

/**
 * JSON over HTTP: GET and POST, each sync (the outcome as a Result) or async (through the
 * callback).
 */
internal interface HTTPCall {
    fun getJsonFromUrl(urlWithParams: String, callback: HTTPCallback)

    fun getJsonFromUrlSync(urlWithParams: String): Result<HTTPResult>

    fun postJsonToUrlSync(headerProps: Map<String, String>?, json: String, url: String): Result<HTTPResult>

    /**
     * Encryption is chosen here by a flag, and in the next overload by a given encryptor.
     */
    fun postJsonToUrlSync(
        headerProps: Map<String, String>?,
        json: String,
        url: String,
        withEncryption: Boolean,
        isGZipEnabled: Boolean?
    ): Result<HTTPResult>

    fun postJsonToUrlSync(
        headerProps: Map<String, String>?,
        json: String,
        url: String,
        zContentEncryptor: ZContentEncryptor?,
        isGZipEnabled: Boolean?
    ): Result<HTTPResult>

    fun postJsonToUrl(headerProps: Map<String, String>?, json: String, url: String, callback: HTTPCallback)
}
