/*
 * Sealed base for task actions, so its subclasses must sit in this package and module.
 */
package daily.task

sealed class TaskAction
