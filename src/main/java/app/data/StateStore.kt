package app.data

import app.dailyrecord.RecordSet

/**
 * アプリケーション状態管理インターフェース
 */
interface StateStore {

    /** 最後に表示された画面名 */
    var lastScreen: String?

    /** 現在ロードされているかどうか */
    var isLoaded: Boolean

    /** データの準備状態 */
    var isReady: Boolean

    /** 同期中かどうか */
    var isSyncing: Boolean

    /** バージョン情報 */
    val version: Int

    /** 変更があるかどうか */
    var isDirty: Boolean

    /** 現在の画面名 */
    var currentScreen: String?

    var selectedEntry: RecordSet.Entry?

    var draftEntry: RecordSet.Entry?

    var savedEntry: RecordSet.Entry?

    /**
     * 全ての状態情報を削除
     */
    fun deleteAll()
    
    /**
     * アプリケーション状態をリセット
     */
    fun reset()

    /**
     * 保留中の操作をクリア
     */
    fun clearPending()

}
