/*
 * Provides fail(), which always throws IllegalStateException and is typed Nothing, so it can end
 * any branch.
 */
package app.util2

import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<Function0<*>, Any>()

/**
 * 回ってくるはずのないメソッド
 *
 * 使い方：
 * ifやswitchの条件が絞られていて絶対通るはずのない部分にこのメソッドを置くことで、
 * ロジックを担保します
 */
fun fail(message: String = "should not be called"): Nothing {
    throw IllegalStateException(message)
}
