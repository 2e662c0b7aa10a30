/*
 * Lists the stages a photo analysis goes through, from none to completed.
 */
package meal.photos.ui

enum class PhotoAnalysisState {
    None,
    NoExifFile,      // Exifファイルがなかった場合
    AnalyzeSuccess,  // 写真解析の状態がsuccessだった
    AnalyzeErrorData, // 写真解析の状態がerror_dataだった
    AnalyzeRetryWait, // 写真解析のリトライ準備
    AddFoodRetryWait,  // 写真の結果登録のリトライ準備
    Completed,
}
