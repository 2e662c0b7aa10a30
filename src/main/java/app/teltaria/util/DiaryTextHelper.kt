/*
 * Stores the diary title and body, and answers display checks, through the shared system flags
 * held by the app container, keeping no state of its own. addOffsetCapped depends on
 * isLimitActive, which returns false once the task status is Finished and otherwise returns the
 * A/B test proposal result.
 */
package app.teltaria.util

import app.abtest.YuruHealthPointAbTest
import app.billing4.TaskStatus
import app.di.AppContainer

/**
 * 日記テキストの保存と表示条件の判定
 */
class DiaryTextHelper {
    /**
     * テキスト処理クラス
     */
    companion object TextHelper {
        /**
         * 保存する（どちらかが空の場合は何もしない）
         */
        fun storeDiaryText(title: String?, body: String?) {
            // If either value is null or empty, nothing is written and the previously stored title
            // and body stay as they were.
            if (title.isNullOrEmpty() || body.isNullOrEmpty()) {
                return
            }

            val systemFlags = AppContainer.getInstance().systemFlags.get()

            systemFlags.setDiaryTitle(title)
            systemFlags.setDiaryBody(body)
        }

        /**
         * 値を取得する
         */
        fun getStoredValue(): String {
            val systemFlags = AppContainer.getInstance().systemFlags.get()

            return systemFlags.getStoredValueText()
        }

        /**
         * 数値を調整する（有効時は20を加算し100を上限とする。数値でなければそのまま返す）
         */
        fun addOffsetCapped(point: String?): String? {
            if (isLimitActive().not()) {
                return point
            }

            // Examples: "50" becomes "70", "95" becomes "100" after capping, and "abc" or null are
            // returned unchanged.
            return point
                ?.toIntOrNull()
                ?.let { minOf(it + 20, 100).toString() }
                ?: point
        }

        /**
         * 複数記録の場合
         */
        fun hasMultipleEntries(): Boolean {
            val systemFlags = AppContainer.getInstance().systemFlags.get()

            // When the A/B test is disabled, the result is false no matter how many dates are
            // stored.
            if (systemFlags.isAbTestDisabled()) {
                return false
            }

            val systemFlags2 = AppContainer.getInstance().systemFlags.get()

            // Two or more stored advice dates count as multiple entries.
            return systemFlags2.getYuruHealthPointAdviceDatesList().size >= 2
        }

        /**
         * 完了済みでなければABテストの判定結果を返す
         */
        fun isLimitActive(): Boolean {
            val appContainer = AppContainer.getInstance()

            val systemFlags = appContainer.systemFlags.get()

            // A Finished task status always switches the limit off, whatever the A/B test says.
            if (systemFlags.taskStatus == TaskStatus.Finished) {
                return false
            }

            return YuruHealthPointAbTest.isProposal()
        }
    }
}
