/*
 * Holds an HTTP status code together with a response body that may be null.
 */
package com.velsavan.core.network

data class HTTPResult(val respCode: Int, val body: String?)
