package com.velsavan.core.network

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/** Compresses a request body for "Content-Encoding: gzip". */
fun gzip(content: ByteArray): ByteArray {
    val out = ByteArrayOutputStream()
    GZIPOutputStream(out).use { it.write(content) }
    return out.toByteArray()
}

/** Reads a gzip response to its end as UTF-8 text. */
fun gzipDecompress(inputStream: InputStream): String =
    GZIPInputStream(inputStream).use { String(it.readBytes(), Charsets.UTF_8) }
