/*
 * Maps numeric SDK error codes to constants that carry a Japanese description. The codes fall in
 * bands: 1001–1006 for setup and configuration, 1101–1113 for Bluetooth state and connection, and
 * 1201–1219 for arguments and operations such as measurement and OTA, with UNKNOWN (-100) as the
 * catch-all. The Lookup companion turns a raw integer back into its constant and falls back to
 * UNKNOWN for codes not listed.
 */
package app.body.sdk

/**
 * Error Code description
 *
 * @property code Error Code
 * @property description Error description
 */
enum class SdkErrorCode constructor(val code: Int, val description: String) {
    /**
     * NOT_INIT_SDK signals a call made before initSdk; the others reject the app identity or the
     * initial data file.
     */
    INVALID_APP_ID(1001, "アプリIDが無効です。正しいAPPIDを使用してください。"),
    NOT_INIT_SDK(1002, "メソッド 'initSdk' を最初に呼び出してください。initSDKメソッドが呼び出されていません。"),
    INVALID_DATA_FILE_URI(1003, "最初のデータファイルのURIがエラーです。正しいものを提供してください。"),
    INVALID_PACKAGE_NAME(1004, "Androidのパッケージ名がエラーです。確認してくださいまたはSDKプロバイダに問い合わせてください。"),
    INVALID_BUNDLE_ID(1005, "AndroidのAPP Bundle IDがエラーです。確認してくださいまたはSDKプロバイダに問い合わせてください。"),
    INVALID_INIT_FILE(1006, "設定ファイルの内容が間違っています。正しいものを提供してください。Yolandaに別の初期ドキュメントを提供してもらってください。"),
    /**
     * Adapter states (off, unknown, resetting, unsupported, unauthorized) come first, then
     * connection outcomes such as timeouts and calls made while already connecting or connected.
     */
    BLUETOOTH_CLOSED(1101, "Bluetoothがオフになっています。最初に有効にしてください。"),
    LOCATION_PERMISSION(1102, "アプリがAndroidに位置情報の許可を求めています。許可が必要です。"),
    BLE_ERROR(1103, "Bluetooth内部エラーが発生しました。再試行するか、ユーザーにBluetoothを再起動するように促すことができます。"),
    CONNECT_WHEN_CONNECTING(1104, "Bluetoothが接続中です。現在は接続を呼び出さないでください。"),
    CONNECT_WHEN_HAS_CONNECTED(
        1105,
        "Bluetoothが他の体組成計に接続されています。最初に切断してください。"
    ),
    BLUETOOTH_UNKNOWN(
        1106,
        "Bluetoothの状態が不明です。Android上でBluetoothが準備されていない場合にこの状態が現れる可能性があります。"
    ),
    BLUETOOTH_RESETTING(1107, "システムがBluetoothをリセットしています。後でもう一度試してください。"),
    BLUETOOTH_UNSUPPORTED(1108, "お使いの携帯端末がBLEをサポートしていません。別の携帯端末を試してください。"),
    BLUETOOTH_UNAUTHORIZED(1109, "Bluetoothが認証されていません。ユーザーに承認を求めてください。"),
    BLE_CONNECT_FAIL(1110, "体組成計に接続できませんでした。再接続してください。"),
    BLE_DISCONNECTING(1111, "体組成計が切断中です。後でもう一度試してください。"),
    BLE_NONE_SCAN(1112, "Bluetoothデバイスがスキャンされていません。Bluetoothと体組成計を再起動してください。"),
    BLE_CONNECT_OVERTIME(1113, "デバイスの接続がタイムアウトしました。デバイスを再接続してください。"),
    /**
     * The user checks carry their valid ranges in the text: height 40–240 cm, index 1–8, secret
     * 1–9999.
     */
    ILLEGAL_ARGUMENT(1201, "不正な引数です。APIドキュメントを確認して正しいパラメータを渡してください。"),
    MISS_DISCOVERY_LISTENER(
        1202,
        "スキャン時にスキャンモニタリングメソッドが設定されていません。Bluetoothスキャンを呼び出す前にリスナーを設定してください。"
    ),
    MISS_DATA_LISTENER(1203, "デバイスに接続する際にデータリスナーが設定されていません。データリスナーを最初に設定してください。"),
    USER_ID_EMPTY(
        1204,
        "ユーザーID引数がnullまたは空です。user_idは空にできません。正しいユーザーIDを渡してください。"
    ),
    USER_GENDER(1205, "性別引数が間違っています。\"male\"または\"female\"を渡してください。"),
    USER_HEIGHT(1206, "身長引数が間違っています。40から240cmの値を渡してください。"),
    USER_BIRTHDAY(1207, "誕生日引数が間違っています。今日より前の日付を渡してください。"),
    START_SERVICE_BACKGROUND(
        1208,
        "Android O以降、バックグラウンドでサービスを開始することは許可されていません。アプリがフォアグラウンドにあるときにサービスを開始してください。"
    ),
    USER_ATHLETE_TYPE(1209, "athleteType引数が間違っています。0または1のみ許可されています。"),
    USER_SHAPE_GOAL_TYPE(1210, "shapeまたはgoal引数が間違っています。正しい値を確認してください。"),
    DEVICE_TYPE(1211, "デバイスタイプが間違っています。デバイスタイプを確認してください。"),
    WIFI_PARAMS(1212, "Wi-Fiパラメータが間違っています。QNBleBroadcastDevice関連ドキュメントを確認してください。"),
    REGISTER_DEVICE(1213, "デバイスの登録が失敗しました。具体的なエラーの理由を確認してください。"),
    NO_COMPLETE_MEASURE(1214, "測定完了時にデータを取得できません。測定が完了した後にデータの取得を待ってください。"),
    NO_SUPPORT_MODIFY(
        1215,
        "ユニットの変更はサポートされていません。QNBleBroadcastDeviceがユニットの変更をサポートしているかどうかを確認してください。"
    ),
    USER_INDEX(
        1216,
        "ユーザーのインデックスが間違っています。ユーザーを構築する際にインデックスが設定されているか、または適切な範囲内[1, 8]にあるかどうかを確認してください。"
    ),
    USER_SECRET(
        1217,
        "ユーザーのシークレットが間違っています。ユーザーを構築する際にシークレットが設定されているか、または適切な範囲内[1, 9999]にあるかどうかを確認してください。"
    ),
    OTA_FAIL(1218, "OTAファームウェアが失敗しました。binファイルを確認して後でもう一度試してください。"),
    OTA_LOW_POWER(1219, "OTA低電力。充電またはバッテリーを交換してもう一度試してください。"),
    /**
     * UNKNOWN also comes back for its own code -100, so a caller cannot tell it apart from a code
     * that matched nothing.
     */
    UNKNOWN(-100, "不明なエラーが発生しました。SDKプロバイダに問い合わせてください。")
    ;

    companion object Lookup {
        /**
         * Returns the first entry in declaration order whose code matches, so 1103 yields
         * BLE_ERROR while an unlisted 1300 yields UNKNOWN; because the listed codes are unique,
         * the loop returns on its first pass or not at all.
         */
        fun findByCode(code: Int): SdkErrorCode {
            val list = SdkErrorCode.entries.filter { it.code == code }
            for (errorCode in list) {
                return errorCode
            }
            return UNKNOWN
        }
    }


}
