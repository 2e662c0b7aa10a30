package meal.photos.ui

/**
 * Food entry runs from Initial through editing to registration. Editing and registration each have
 * their own error state.
 */
enum class FoodEntryState {
    Initial,
    UserEdit,          // ユーザー編集中
    UserEditWithError, // ユーザー編集中にエラーが発生
    AddFood,           // 結果登録中
    AddFoodError,      // 結果登録でエラー
    Complete           // 結果登録完了
}
