package app.network3

/**
 * ユースケースの結果を表す戻り値
 */
sealed class ApiResult<E>
