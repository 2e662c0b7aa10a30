/*
 * Plain remote-config flag: banner shows only for the exact value "show".
 */
package app.abtest

import app.remoteconfig.RemoteConfigItem

object SearchResultBannerTest : RemoteConfigItem(
    "search_result_request_banner",
    ""
) {

    fun isBannerShown():Boolean{
        return this.value == "show"
    }
}
