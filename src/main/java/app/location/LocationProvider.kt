package app.location

import android.location.Location

/**
 * ロケーションを提供する provider
 */
interface LocationProvider {

    /**
     * ロケーション情報を返す
     */
    val location: Location
}
