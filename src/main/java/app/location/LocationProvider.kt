package app.location

/**
 * ロケーションを提供する provider
 */
interface LocationProvider {

    /**
     * ロケーション情報を返す
     */
    val location: Location
}
