package com.velsavan.core.network

/**
 * Told the outcome of an async HTTP call, on the thread that ran it.
 */
interface HTTPCallback {
    fun onHTTPResponse(result: HTTPResult)

    fun onHTTPFailure(error: Throwable)
}
