/*
 * Maps string status codes to task states, falling back to Finished for null or unknown codes.
 */
package app.billing4

/**
 * Status del task
 */
enum class TaskStatus(val code:String) {
    /**
     * Chiuso/completato
     */
    Finished("0"),
    /**
     * Aperto
     */
    Active("1"),
    /**
     * Completato
     */
    Completed("2");

    companion object {
        /**
         * Returns the first entry whose code matches, so "2" gives Completed, while "7" or null
         * gives Finished.
         */
        fun fromCode(s: String?): TaskStatus {
            if (s == null) {
                return Finished
            }
            return values().filter { it.code == s }.let {
                return if (it.isNotEmpty()) it.first() else Finished
            }
        }
    }
}
