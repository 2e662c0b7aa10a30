/*
 * Sends every log call through dispatch. dispatch copies the planted trees under the list's lock
 * and then calls each tree outside it, so planting from another thread during a log call does not
 * disturb the loop. The many named entry points only pick a priority and an optional throwable.
 * The tag passed to the trees is always null.
 */
package io

import android.util.Log

/**
 * App-wide log front. Each call is handed to every planted Tree with its android.util.Log
 * priority; nothing is logged until a tree is planted (App plants CrashlyticsTree).
 */
object Logger {
    abstract class Tree {
        abstract fun log(priority: Int, tag: String?, message: String?, t: Throwable?)
    }

    /**
     * A tree planted twice is kept twice and gets each message twice; nothing here removes a tree.
     */
    private val trees = mutableListOf<Tree>()

    @JvmStatic
    fun plant(tree: Tree) {
        synchronized(trees) { trees.add(tree) }
    }

    private fun dispatch(priority: Int, t: Throwable?, message: String?) {
        val planted = synchronized(trees) { trees.toList() }
        planted.forEach { it.log(priority, null, message, t) }
    }

    @JvmStatic fun trace(message: String?) = dispatch(Log.VERBOSE, null, message)

    @JvmStatic fun debug(message: String?) = dispatch(Log.DEBUG, null, message)
    @JvmStatic fun d(message: String?) = dispatch(Log.DEBUG, null, message)
    @JvmStatic fun log(message: String?) = dispatch(Log.DEBUG, null, message)
    @JvmStatic fun log(t: Throwable?, message: String?) = dispatch(Log.DEBUG, t, message)

    @JvmStatic fun info(message: String?) = dispatch(Log.INFO, null, message)
    @JvmStatic fun info(t: Throwable?, message: String?) = dispatch(Log.INFO, t, message)
    @JvmStatic fun i(message: String?) = dispatch(Log.INFO, null, message)
    @JvmStatic fun logInfo(message: String?) = dispatch(Log.INFO, null, message)

    @JvmStatic fun warn(message: String?) = dispatch(Log.WARN, null, message)
    @JvmStatic fun warn(t: Throwable?, message: String?) = dispatch(Log.WARN, t, message)
    @JvmStatic fun warning(message: String?) = dispatch(Log.WARN, null, message)
    @JvmStatic fun warning(t: Throwable?, message: String?) = dispatch(Log.WARN, t, message)
    @JvmStatic fun w(message: String?) = dispatch(Log.WARN, null, message)

    @JvmStatic fun error(message: String?) = dispatch(Log.ERROR, null, message)
    @JvmStatic fun error(t: Throwable?, message: String?) = dispatch(Log.ERROR, t, message)
    @JvmStatic fun error(message: String?, t: Throwable?) = dispatch(Log.ERROR, t, message)
    @JvmStatic fun e(t: Throwable?, message: String?) = dispatch(Log.ERROR, t, message)
    @JvmStatic fun logError(message: String?) = dispatch(Log.ERROR, null, message)
    @JvmStatic fun logError(t: Throwable?, message: String?) = dispatch(Log.ERROR, t, message)
    @JvmStatic fun logException(t: Throwable?, message: String?) = dispatch(Log.ERROR, t, message)

    /** args are appended to the message, as the billing caller passes the throwable again. */
    @JvmStatic
    fun exception(t: Throwable?, message: String?, vararg args: Any?) =
        dispatch(Log.ERROR, t, if (args.isEmpty()) message else message + " " + args.joinToString())

    /**
     * The tag is folded into the message as "tag: message", so d("Api", "ok") logs "Api: ok". A
     * null in either place prints "null".
     */
    @JvmStatic fun d(tag: String?, message: String?) = dispatch(Log.DEBUG, null, "$tag: $message")
}
