/*
 * Makes HTTP GET and JSON POST calls over HttpURLConnection. Each has an async form, which runs on
 * ZenApp's executor and reports through HTTPCallback, and a sync form, which returns a Result. The
 * three postJsonToUrlSync overloads chain: the short one reads the gzip flag from core settings,
 * the middle one fetches the content encryptor when asked, and the last one does the work. A POST
 * body may be encrypted and, when it is longer than 1024 chars, gzipped, and an encrypted reply is
 * decrypted before it is returned. All paths disconnect in finally.
 */
package com.velsavan.core.network

import android.text.TextUtils
import com.google.gson.JsonParser
import com.velsavan.core.LogTool
import com.velsavan.core.ZenApp
import com.velsavan.core.security.EncryptManager
import com.velsavan.core.security.ZContentEncryptor
import com.velsavan.core.util.DebuggingUtil
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

internal class PlainHTTP : HTTPCall {
    /**
     * The callback runs on the executor's worker thread, not on the caller's thread.
     */
    override fun getJsonFromUrl(urlWithParams: String, callback: HTTPCallback) {
        ZenApp.executorService.submit {
            var conn: HttpURLConnection? = null
            // Once the callback has the response, an exception it throws is not reported as a
            // failure too.
            var answered = false
            try {
                val url = URL(urlWithParams)
                conn = url.openConnection() as HttpURLConnection

                // inputStream throws for error statuses such as 404 or 500, so those responses go
                // to onHTTPFailure. The body is decoded with the platform default charset, one
                // char at a time, until read returns -1.
                val reader = InputStreamReader(conn.inputStream)
                var c: Int = reader.read()
                val builder = StringBuilder()
                while (c != -1) {
                    val next = reader.read()
                    builder.append(c.toChar())
                    c = next
                }
                val result = HTTPResult(conn.responseCode, builder.toString())
                answered = true
                callback.onHTTPResponse(result)
            } catch (e: Exception) {
                // Without this guard, an exception thrown inside onHTTPResponse would also trigger
                // onHTTPFailure for the same request.
                if (!answered) callback.onHTTPFailure(e)
            } finally {
                conn?.disconnect()
            }
        }
    }

    /**
     * Write errors are only printed, so a failed write does not end the call here;
     * postJsonToUrlSync still goes on to read the response.
     */
    private fun writeContentToConnection(conn: HttpURLConnection, content: ByteArray) {
        try {
            val writer = conn.outputStream
            writer.write(content)
            writer.flush()
            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun postJsonToUrlSync(
        headerProps: Map<String, String>?,
        json: String,
        url: String
    ): Result<HTTPResult> {
        // With no core setting this passes null, and the request is sent without encryption.
        val isGZipEnabled = ZenApp.getCoreSetting()?.isGZipEnabled
        return postJsonToUrlSync(headerProps, json, url, false, isGZipEnabled)
    }

    override fun postJsonToUrlSync(
        headerProps: Map<String, String>?,
        json: String,
        url: String,
        withEncryption: Boolean,
        isGZipEnabled: Boolean?
    ): Result<HTTPResult> {
        val encryptor = if (withEncryption) EncryptManager.getInstance().getContentEncryptor() else null
        return postJsonToUrlSync(headerProps, json, url, encryptor, isGZipEnabled)
    }

    override fun postJsonToUrlSync(
        headerProps: Map<String, String>?,
        json: String,
        url: String,
        zContentEncryptor: ZContentEncryptor?,
        isGZipEnabled: Boolean?
    ): Result<HTTPResult> {
        var content = json
        var con: HttpURLConnection? = null
        try {
            val rawUrl = URL(url)
            con = rawUrl.openConnection() as HttpURLConnection?

            if (headerProps != null && headerProps.isNotEmpty()) {
                for (entry in headerProps.entries) {
                    con!!.setRequestProperty(entry.key, entry.value)
                }
            }

            con!!.requestMethod = "POST"
            // Needed before outputStream can be used to send a body.
            con.doOutput = true

            con.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            con.setRequestProperty("platform", "android")

            if (ZenHTTP.isZSdkHeaderEnabled) {
                con.setRequestProperty("z-sdk", ZenApp.getSdkVersion())
            }

            // If the encryptor returns an empty string, the plain json is sent without the header
            // and the reply is not decrypted.
            var isContentEncrypted = zContentEncryptor != null
            if (isContentEncrypted) {
                val encryptedContent: String = zContentEncryptor!!.encryptContent(json)
                if (!TextUtils.isEmpty(encryptedContent)) {
                    con.setRequestProperty("z-content-encrypted", "true")
                    content = encryptedContent
                } else {
                    isContentEncrypted = false
                }
            }

            // Gzip is on if either the core setting or the argument is true; a null value counts
            // as off.
            val isGZipRequestEnabled = ZenApp.getCoreSetting()?.isGZipEnabled == true ||
                isGZipEnabled == true
            if (isGZipRequestEnabled) {
                con.setRequestProperty("z-accept-encoding", "gzip")
            }

            // The limit counts UTF-16 chars, not bytes. A 1024-char body is sent plain and a
            // 1025-char body is gzipped, while z-accept-encoding is still set for both.
            if (isGZipRequestEnabled && content.length > 1024) {
                con.setRequestProperty("Content-Encoding", "gzip")
                val plainContent = content.toByteArray(Charset.forName("UTF-8"))
                val gzipContent = gzip(plainContent)
                writeContentToConnection(con, gzipContent)
                if (DebuggingUtil.getHttpDebuggingEnabled()) {
                    LogTool.d(
                        "tortanix",
                        "post json with gzip enabled: " + plainContent.size + " bytes => " +
                            gzipContent.size + " bytes."
                    )
                }
            } else {
                val plainContent = content.toByteArray(Charset.forName("UTF-8"))
                writeContentToConnection(con, plainContent)
            }

            con.connect()

            // Which decoding applies is decided by the server's Content-Encoding header, not by
            // how the request was sent.
            var resp = if ("gzip" == con.contentEncoding) {
                gzipDecompress(con.inputStream)
            } else {
                val reader = InputStreamReader(con.inputStream)
                var c = reader.read()
                val builder = StringBuilder()
                while (c != -1) {
                    val next = reader.read()
                    builder.append(c.toChar())
                    c = next
                }
                builder.toString()
            }

            // The reply must parse as a JSON object; any other body throws, and the call returns a
            // failure.
            if (isContentEncrypted && zContentEncryptor != null) {
                val jsonObject = JsonParser.parseString(resp).asJsonObject
                resp = zContentEncryptor.decryptJsonObject(jsonObject)
            }

            return Result.success(HTTPResult(con.responseCode, resp))
        } catch (e: Exception) {
            // Error statuses reach this block too, because inputStream throws for them, so the
            // caller gets a failure rather than an HTTPResult with that code.
            e.printStackTrace()
            LogTool.e("Http error: ", e.localizedMessage)
            return Result.failure(e)
        } finally {
            // Releases the connection (its stream and socket) once the call is done.
            con?.disconnect()
        }
    }

    override fun postJsonToUrl(
        headerProps: Map<String, String>?,
        json: String,
        url: String,
        callback: HTTPCallback
    ) {
        // The sync overload runs on a worker thread, and the callback is invoked on that same
        // thread.
        ZenApp.executorService.submit {
            val result = postJsonToUrlSync(headerProps, json, url)
            result.exceptionOrNull()?.let {
                callback.onHTTPFailure(it)
            } ?: result.getOrThrow().let {
                callback.onHTTPResponse(HTTPResult(it.respCode, it.body))
            }
        }
    }

    /**
     * Same read loop as the async GET, but no headers are set and exceptions are returned without
     * being logged.
     */
    override fun getJsonFromUrlSync(urlWithParams: String): Result<HTTPResult> {
        var conn: HttpURLConnection? = null
        try {
            val url = URL(urlWithParams)
            conn = url.openConnection() as HttpURLConnection
            val reader = InputStreamReader(conn.inputStream)
            var c = reader.read()
            val builder = StringBuilder()
            while (c != -1) {
                val next = reader.read()
                builder.append(c.toChar())
                c = next
            }
            return Result.success(HTTPResult(conn.responseCode, builder.toString()))
        } catch (e: Exception) {
            return Result.failure(e)
        } finally {
            conn?.disconnect()
        }
    }
}
