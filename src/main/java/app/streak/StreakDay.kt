/*
 * Maps the seven streak days to zero-based indexes and view IDs, with lookups that go from a view
 * ID back to a day.
 */
package app.streak

import androidx.annotation.IdRes
import app.fentevio.mission.ViewIds

enum class StreakDay(val index: Int, @IdRes val layoutRes: Int) {
  Day1(0, ViewIds.day1),
  Day2(1, ViewIds.day2),
  Day3(2, ViewIds.day3),
  Day4(3, ViewIds.day4),
  Day5(4, ViewIds.day5),
  Day6(5, ViewIds.day6),
  Day7(6, ViewIds.day7);

  companion object {
    /**
     * Returns the ID itself if some day uses it, and otherwise -1, so a null ID also gives -1.
     */
    fun findLayoutResById(@IdRes layoutRes: Int?): Int =
      entries.filter { layoutRes != null && it.layoutRes == layoutRes }.firstOrNull()?.layoutRes ?: -1

    /**
     * An unknown or null ID falls back to Day1 instead of failing.
     */
    fun findDayByLayoutId(@IdRes layoutRes: Int?): StreakDay =
      entries.filter { layoutRes != null && it.layoutRes == layoutRes }.firstOrNull() ?: Day1
  }
}
