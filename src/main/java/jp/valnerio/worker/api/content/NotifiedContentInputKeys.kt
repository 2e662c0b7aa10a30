/*
 * Lists the WorkManager input-data keys that NotifiedContentWorker reads to build its request.
 * Each constant carries its string key, and the worker treats every one of them as optional.
 */
package jp.valnerio.worker.api.content

/** 通知コンテンツ取得の入力パラメータ */
enum class NotifiedContentInputKeys(val key: String) {
    SEND_CATEGORY("key.send_category"),   // 配信種別(オプション)
    PAGE("key.page"),               // ページ番号(オプション)
    PAGE_SIZE("key.page_size"),          // ページあたりの件数(オプション)
    FROM("key.from"),               // 通知コンテンツ(PUSH)の情報を配信する最新日時(オプション)
    TO("key.to"),               // 通知コンテンツ(PUSH)の情報を配信する最古日時(オプション)
    USER_ID_TYPE("key.user_id_type"),     // 取得するuser_idのタイプ(オプション)
    EXTRA("key.extra")               // 連携親システム毎拡張データ(オプション)
}
