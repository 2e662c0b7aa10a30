/*
 * Pairs an optional message with an optional character pose string.
 */
package advice

class PoseMessage(private val message: String?, private val charaPoseV6: String?) {
    fun getCharaPoseV6() = charaPoseV6
    fun getMessage() = message
}
