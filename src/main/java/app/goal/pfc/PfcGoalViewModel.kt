/*
 * Holds the PFC goal screen's state across an open/close cycle: open records the source, clears
 * both stored entities and posts RequestOpen, updateSetting fills the entities as they arrive, and
 * close posts Closed. Each state change is wrapped in a new Event, and isDialogClosed treats the
 * cycle as finished only after a Closed event has been handled. hasPfcChanged compares only the
 * pfc field of the first and latest entities.
 */
package app.goal.pfc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.livedata.Event
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity

/**
 * PFC（Protein, Fat, Carbohydrate）目標設定用ViewModel
 *
 * タンパク質、脂質、炭水化物の摂取比率に関する状態を管理する
 */
class PfcGoalViewModel : ViewModel() {

    /**
     * 目標設定の状態
     *
     * ダイアログの開閉状態を表す
     */
    enum class DialogState {
        /** ダイアログを開く要求 */
        RequestOpen,
        /** ダイアログが閉じられた状態 */
        Closed
    }

    /**
     * 目標設定のソース元
     *
     * どの画面から目標設定を開いたかを識別する
     */
    enum class GoalSource {
        /** 不明な場合 */
        Unknown,
        /** ホーム画面から */
        Home,
        /** アドバイス画面から */
        Advice,
        /** 目標ダッシュボードから */
        GoalDashBoard
    }

    /**
     * ViewModelのファクトリークラス
     */
    class PfcGoalViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        /**
         * PfcGoalViewModelのインスタンスを生成する
         *
         * @param modelClass 生成するViewModelのクラスタイプ
         * @return PfcGoalViewModelのインスタンス
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; the factory returns a PfcGoalViewModel for any requested
            // class.
            @Suppress("UNCHECKED_CAST")
            return PfcGoalViewModel() as T
        }
    }

    /**
     * 元のPFC設定データ
     *
     * 開いた後に最初に受け取った設定を保持し、変更があったかどうかを判断する
     */
    private var originalSetting: MelroTecEntity? = null
    /**
     * 現在のPFC設定データ
     *
     * 最新の設定を保持する
     */
    private var currentSetting: MelroTecEntity? = null

    /** 目標設定のソース元 */
    val source: GoalSource
        get() = _source
    /**
     * Exposed read-only through source; only open and close change it.
     */
    private var _source: GoalSource = GoalSource.Unknown

    /**
     * ダイアログの状態を管理するLiveData
     *
     * 初回アクセス時に遅延初期化される
     */
    private val mutableState by lazy {
        // Created on first access, so state has no value, and isDialogClosed returns false, until
        // open or close posts one.
        MutableLiveData<Event<DialogState>>()
    }

    /**
     * ダイアログの状態を監視するためのLiveData
     */
    val state: LiveData<Event<DialogState>>
        get() = mutableState

    /**
     * ダイアログが閉じられているかを判定する
     *
     * @return 状態がClosedで、そのイベントが処理済みの場合true
     */
    fun isDialogClosed(): Boolean =
        mutableState.value?.let { event ->
            event.peekContent() == DialogState.Closed && event.isHandled
        } ?: false

    /**
     * PFC設定が変更されたかを判定する
     *
     * 元の設定と現在の設定を比較して変更有無を判断
     *
     * @return 設定が変更されている場合true
     */
    fun hasPfcChanged(): Boolean = originalSetting?.pfc != currentSetting?.pfc

    /**
     * ダイアログを閉じる
     *
     * 状態をClosedに設定してイベントとして通知する。
     */
    fun close() {
        // Source returns to Unknown, so dashboard-only tracking does not carry into the next
        // opening.
        _source = GoalSource.Unknown
        // A new Event each time, so an observer handles this Closed once.
        mutableState.value = Event(DialogState.Closed)
    }

    /**
     * ダイアログを開く
     *
     * 目標設定画面を表示する要求を出す
     */
    fun open(from: GoalSource) {
        _source = from
        // Both entities are cleared so the next updateSetting becomes the new original.
        originalSetting = null
        currentSetting = null
        mutableState.value = Event(DialogState.RequestOpen)
    }

    /**
     * PFC設定を更新する
     *
     * 初回呼び出し時には変更前の状態も保持する
     *
     * @param setting 新しいPFC設定データ
     */
    fun updateSetting(setting: MelroTecEntity?) {
        // Only the first non-null entity becomes the original, since a null first call leaves the
        // slot open; e.g. updateSetting(A) then updateSetting(B) leaves original A and current B,
        // and hasPfcChanged compares A.pfc with B.pfc.
        if (originalSetting == null) {
            originalSetting = setting
        }
        currentSetting = setting
    }
}
