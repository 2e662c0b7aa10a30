/*
 * Binds one saved exercise row whose look and tap behaviour depend on the item's list mode.
 * Display mode shows the icon, and edit mode shows a delete button.
 */
package app.exercise.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.ScreenMode
import app.ui.binding.WorkItemBinding
import app.ui.setOnSafeClickListener
import app.workout.WorkMyExercise
import ui.WorkMyExerciseUiItem

class MyExerciseViewHolder(
  private val binding: WorkItemBinding,
  private val onClickDelete: (WorkMyExercise) -> Unit,
  private val onClickMyExercise: (ScreenMode, WorkMyExercise) -> Unit,
) : RecyclerView.ViewHolder(binding.root), UiItemBinder {

  /**
   * 種目名,eq: "お気に入り" などを表示する View
   * @param myExerciseUiItem: 種目エンティティ.eq: "[広背筋] ラットプルダウン (おすすめ : 目標回数 x セット数)"
   */
  override fun bind(myExerciseUiItem: WorkMyExerciseUiItem) {
    // The item must carry an exercise, and a null one throws here.
    val myExercise = myExerciseUiItem.myExercise!!

    binding.nameText.setText(myExercise.name)
    binding.descText.setText(myExercise.desc)

    // These two checks leave exactly one of the icon and the delete button visible in Display or
    // Edit mode, and they hide both in any other mode.
    binding.icon.isVisible = myExerciseUiItem.editableListMode == ScreenMode.Display
    binding.deleteButton.isVisible = myExerciseUiItem.editableListMode == ScreenMode.Edit

    binding.deleteButton.setOnSafeClickListener {
      onClickDelete(myExercise)
    }
    binding.root.setOnSafeClickListener {
      onClickMyExercise(myExerciseUiItem.editableListMode, myExercise)
    }
  }
}
