/*
 * Builds a JavaScript call to SSA_CORE.SDKController.runFunction, passing the function name and
 * optional parameters as the first single-quoted argument, followed by optional callback names.
 */
package app.bridge

class RunFunctionScript @JvmOverloads constructor(
    private val funToCall: String,
    private val parameters: String? = "",
    private val onSuccessCallback: String? = "",
    private val onFailCallback: String? = ""
) {
    fun toScript(): String {
        var script = "SSA_CORE.SDKController.runFunction('${funToCall}"
        if (!parameters.isNullOrEmpty()) {
            script += "?parameters=${parameters}"
        }

        if (!onSuccessCallback.isNullOrEmpty()) {
            script += "','${onSuccessCallback}"
        }

        // For funToCall a, parameters p and callbacks s and f, the result is
        // runFunction('a?parameters=p','s','f'); with all optional values empty it is
        // runFunction('a'). A fail callback without a success callback lands in the second
        // argument position.
        if (!onFailCallback.isNullOrEmpty()) {
            script += "','${onFailCallback}');"
        } else {
            script += "');"
        }

        return script
    }
}
