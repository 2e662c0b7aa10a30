/*
 * Uses the same 0-to-2 display steps as ShowStatus, under the names SHOW and SHOWED.
 */
package app.dorvilix

enum class ShowStep(val step: Int) {

    /**
     * 初期状態。
     * 非表示となっておりこの状態の場合は一度も表示されたことがない。
     */
    INITIALIZE(0),

    /**
     * 表示要求状態。
     * 表示指示を受けたことを意味する。
     */
    SHOW(1),

    /**
     * 表示状態。
     * 表示完了を意味する。
     */
    SHOWED(2);

    companion object {
        /**
         * Searches entries; any step outside 0 to 2 returns SHOWED.
         */
        fun fromStep(step: Int): ShowStep {
            entries.forEach {
                if (it.step == step) {
                    return it
                }
            }
            return SHOWED
        }
    }
}
