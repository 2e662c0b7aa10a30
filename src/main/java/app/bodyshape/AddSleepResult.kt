/*
 * Wraps one sleep entry whose id and times are all strings.
 */
package app.bodyshape

class AddSleepResult(val sleep: SleepEntry) {

  class SleepEntry(val id: String, val startTime: String, val endTime: String, val time: String)
}
