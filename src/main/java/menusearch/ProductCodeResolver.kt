package menusearch

import food.JanCode

/**
 * レスポンス内の商品コードをドメインモデルに解決する。
 */
object ProductCodeResolver {

    /**
     * A null code is accepted and passed straight to JanCode.parse.
     */
    fun resolve(code: String?): JanCode {
        return JanCode.parse(code)
    }
}
