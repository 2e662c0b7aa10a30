/*
 * Converts a challenge's goals into one DailyTaskUiModel per goal and flags the last goal as tail.
 */
package app.challenge.ui

import daily.task.Challenge

fun Challenge.toUiModels(): List<DailyTaskUiModel> {
    // Tail is decided by equality with goals.last(), so any goal equal to the last one is also
    // tail. Empty goals yield an empty list, because last() is never reached.
    return goals.map { DailyTaskUiModel(participationStatus, it, tail = (it == goals.last())) }
}
