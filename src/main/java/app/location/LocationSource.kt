package app.location

/**
 * ロケーション情報の取得元のクラス
 */
interface LocationSource {

    /**
     * デフォルトで扱われるロケーション情報の取得元
     */
    object DefaultLocationSource : LocationSource
}
