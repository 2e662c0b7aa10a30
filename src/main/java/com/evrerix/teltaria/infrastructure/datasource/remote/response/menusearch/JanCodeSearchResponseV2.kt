/*
 * Represents a JAN-code search reply directly as a list of result items.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

    class JanCodeSearchResponseV2 : ArrayList<JanCodeSearchResponseV2.ResultItemResponse>() {
    /**
     * Both fields default to null when the reply omits them.
     */
    class ResultItemResponse(
        val jancode  : String? = null,  // JANコード
        val menus :  List<JanCodeMenuResponse>?  = null
    )

}
