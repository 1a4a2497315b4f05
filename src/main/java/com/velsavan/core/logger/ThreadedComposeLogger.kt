/*
 * Runs every logging call, every logger add or clear and every log share on one background
 * HandlerThread, in the order the calls were posted. The thread starts when the handler is first
 * used, so each override returns at once and does its work later. Because a single Looper drains
 * the queue, a logger added or cleared earlier takes effect before any message posted after it.
 */
package com.velsavan.core.logger

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

internal class ThreadedComposeLogger(initialLogger: Logger) : ComposedLogger(initialLogger) {
    val thread: HandlerThread by lazy { HandlerThread("ThreadedComposeLogger") }

    // Started lazily on first use so loggers run on a single background thread
    val handler: Handler by lazy {
        thread.start()
        Handler(thread.looper)
    }

    override fun clearLoggers() {
        // The clear is queued as well, so messages posted before it still reach the loggers that
        // were present then.
        handler.post { super.clearLoggers() }
    }

    override fun addLogger(logger: Logger) {
        handler.post { super.addLogger(logger) }
    }

    override fun v(tag: String, message: String) {
        handler.post { super.v(tag, message) }
    }

    override fun d(tag: String, message: String) {
        handler.post { super.d(tag, message) }
    }

    override fun i(tag: String, message: String) {
        handler.post { super.i(tag, message) }
    }

    override fun w(tag: String, message: String) {
        handler.post { super.w(tag, message) }
    }

    override fun e(tag: String, message: String) {
        handler.post { super.e(tag, message) }
    }

    override fun shareLog(context: Context) {
        handler.post { super.shareLog(context) }
    }
}
