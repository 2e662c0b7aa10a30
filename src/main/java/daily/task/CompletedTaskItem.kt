package daily.task

/**
 * An action with nothing to record, so it carries no date.
 */
sealed class CompletedTaskItem : TaskAction()

/**
 * Asks the user to read the page at url.
 */
data class TaskActionOpenUrl(val url: String) : CompletedTaskItem()
