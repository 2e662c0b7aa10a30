/*
 * Implements PurchaseApi with a single read, getPages. It calls createCall with positional
 * arguments, 10000L and true ahead of the args list [token, extra3]; it is the only call in these
 * classes that passes a Long and does not name isVolatile and args. extra3 may be null and still
 * holds the second slot.
 */
package app.api.impl

import app.api.PurchaseApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.purchase.PurchasePageResponse

class PurchaseApiImpl : PurchaseApi {
    override fun getPages(
        token: String,
        deviceId: String,
        appVersion: String?,
        extra3: String?
    ): Call<PurchasePageResponse> {
        return ApiCache().createCall(
            PurchasePageResponse::class.java,
            10000L,
            true,
            arrayListOf( token, extra3)
        )
    }
}
