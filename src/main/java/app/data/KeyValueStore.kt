package app.data

/**
 * キーバリューストアインターフェース
 *
 * key-value データの管理を提供します。
 */
interface KeyValueStore {

    /** 現在のキー情報 */
    var currentKey: String?
    
    /**
     * 指定キーの真偽値を保存
     *
     * @param key 保存するキー
     * @param value 保存する真偽値
     */
    fun putBooleanIfAbsent(key: String, value: Boolean)
    
    /**
     * 指定キーの真偽値を保存
     *
     * @param key 保存するキー
     * @param value 保存する真偽値
     */
    fun putBoolean(key: String, value: Boolean)
    
    /**
     * 指定キーの真偽値を取得
     *
     * @param key 取得するキー
     * @return 保存されている真偽値
     */
    fun getBoolean(key: String): Boolean
    
    /**
     * 指定キーが存在するかチェック
     *
     * @param key チェックするキー
     * @return キーが存在する場合は true
     */
    fun containsKey(key: String): Boolean
}
