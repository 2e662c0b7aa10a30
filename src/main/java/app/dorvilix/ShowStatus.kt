/*
 * Maps the integer steps 0, 1 and 2 to display progress states.
 */
package app.dorvilix

enum class ShowStatus(val step: Int) {

    /**
     * 初期状態。
     * 非表示となっており、この状態の場合は一度も表示されたことがない。
     */
    INITIALIZE(0),

    /**
     * 表示要求状態。
     * 表示指示を受けたことを意味する。
     */
    REQUIRE_SHOW(1),

    /**
     * 表示完了状態。
     * 表示完了を意味する。
     */
    FINISHED(2);

    companion object {
        /**
         * An unknown step, such as -1 or 3, returns FINISHED, so it is treated as already shown.
         */
        fun fromStep(step: Int): ShowStatus {
            ShowStatus.values().forEach {
                if (it.step == step) {
                    return it
                }
            }
            return FINISHED
        }
    }
}
