/*
 * Shows a screen for choosing a protein/fat/carbohydrate balance, added over a parent container
 * through a back-stack transaction, so the back button, the navigation icon and the finish button
 * all pop it. Two activity-scoped view models are shared: PfcSettingViewModel supplies the entity,
 * mode, slider position and save calls, while PfcGoalViewModel records the original and latest
 * entity and the open/closed state. Each entity update from the repository goes to
 * bindEasySettings, which updates PfcGoalViewModel, dismisses any open slider sheet and builds the
 * easy-mode radio buttons once per view. The custom path runs from a single-choice dialog to the
 * slider sheet, and an event from PfcSettingViewModel then saves the chosen custom setting with
 * the slider position.
 */
package app.goal.pfc

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import app.ui.binding.PfcBalanceSettingBinding
import app.ui.binding.PfcSettingBinding
import app.ui.captureBitmap
import app.ui.setOnSafeClickListener
import app.overlay.BackPressHandler
import app.overlay.createActivityHandler
import app.dailyrecord2.InfoFragment
import app.livedata.EventObserver
import app.bitmap.BitmapUtils
import app.file.ImageCacheFile
import app.teltaria.util.ShareUtil
import share.ShareIntentBuilder
import analytics.AnalyticsEvent
import domain.Mode
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.symetec.teltaria.R

/**
 * PFCの目標設定画面
 *
 * PFC（タンパク質、脂質、炭水化物）の摂取比率を設定する。
 * イージー/カスタムの2つのモードから選択でき、
 * カスタムの場合はスライダーで具体的な比率を設定できる。
 */
class PfcGoalFragment : InfoFragment(), BackPressHandler by createActivityHandler() {

    /**
     * Both view models are scoped to the host activity, so their state outlives this fragment's
     * view, and any other fragment in that activity that asks for them gets the same instances.
     */
    private val pfcViewModel by activityViewModels<PfcSettingViewModel>()
    private val dialogViewModel by activityViewModels<PfcGoalViewModel>()
    /**
     * Set in onCreateView and cleared in onDestroyView; bindEasySettings reaches it by safe call,
     * so an entity update that arrives without a view changes no views.
     */
    private var binding: PfcSettingBinding? = null

    companion object {

        /**
         * 親Fragmentのコンテキストから表示
         *
         * @param fragment 親Fragment
         * @param id 追加先のコンテナビューID
         * @param tag フラグメントタグ
         */
        fun showInFragment(fragment: Fragment, @IdRes id: Int, tag: String) {
            // Uses the parent's child manager, so this fragment's parentFragmentManager is that
            // manager and closeFragment pops from it.
            commitFragment(fragment.childFragmentManager, id, tag)
        }

        /**
         * Activityのコンテキストから表示
         *
         * @param activity 親Activity
         * @param id 追加先のコンテナビューID
         * @param tag フラグメントタグ
         */
        fun showInActivity(activity: FragmentActivity, @IdRes id: Int, tag: String) {
            commitFragment(activity.supportFragmentManager, id, tag)
        }

        /**
         * Fragmentトランザクションを実行
         *
         * 共通のフラグメント表示ロジック。バックスタックに追加して
         * 戻るボタンで閉じられるようにする。
         */
        private fun commitFragment(manager: FragmentManager, @IdRes id: Int, tag: String) {
            manager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                add(id, PfcGoalFragment(), tag)
                // The back-stack entry is what lets closeFragment and the back button remove the
                // fragment with popBackStack.
                addToBackStack(null)
                // Commits even after the host has saved its state, in which case the transaction
                // is not kept across state restoration.
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Fragmentを閉じる
     */
    private fun closeFragment() {
        // Pops the newest entry of the manager this fragment was added to, which is the entry from
        // commitFragment as long as nothing was pushed after it.
        parentFragmentManager.popBackStack()
    }

    /**
     * カスタム設定ボタンクリック時の処理
     *
     * カスタム設定ボタンをタップした際に呼ばれ、カスタム設定項目の
     * 選択ダイアログを表示する。
     */
    private fun onCustomSettingClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // 目標ダッシュボードからの表示の場合のみトラッキング
        if (dialogViewModel.source == PfcGoalViewModel.GoalSource.GoalDashBoard) {
            // Tracked only when the screen was opened from GoalSource.GoalDashBoard; other sources
            // skip the event but still open the dialog.
            helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_custom"))
        }

        // With no entity yet, no dialog is shown.
        val entity = pfcViewModel.getEntity() ?: return
        val customSettings = entity.custom_settings
        val itemNames = customSettings.map { it.name }
        // The first custom setting is stored as the selection before the dialog appears, matching
        // checked index 0, so pressing OK without a tap uses it.
        val selectedCustom = entity.custom_settings[0]
        pfcViewModel.selectedCustom = selectedCustom

        AlertDialog.Builder(activity)
            .setSingleChoiceItems(itemNames.toTypedArray(), 0) { _, which ->
                // 選択した項目に応じてトラッキング
                val setting = entity.custom_settings.first { itemNames[which] == it.name }
                // Codes other than P, F and C are not tracked, but they are still stored as the
                // selection.
                when (setting.code) {
                    "P" -> helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_custom_protein"))
                    "F" -> helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_custom_fat"))
                    "C" -> helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_custom_carbos"))
                }
                pfcViewModel.selectedCustom = setting
            }
            .setTitle(R.string.dialogPfcCustomTitle)
            .setPositiveButton(R.string.dialogOK) { _, _ ->
                // 完了時のトラッキング
                helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_custom_done"))
                // スライダーダイアログ表示
                SeekBarFragment().show(childFragmentManager, "SliderDialogFragment")
            }
            .setNegativeButton(R.string.dialogCancel, null)
            .show()
    }

    /**
     * 決定ボタンクリック時の処理
     *
     * 設定を確定して画面を閉じる。
     */
    private fun onFinishClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Only tracks and pops; no save call is made here, since saving happens on each easy tap
        // or custom event.
        helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_done"))
        closeFragment()
    }

    /**
     * ナビゲーションボタンクリック時の処理
     */
    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") v: View) {
        closeFragment()
    }

    /**
     * 共有メニュークリック時の処理
     *
     * 現在の設定画面の共有用レイアウトを画像にして共有する。
     */
    private fun onShareMenuItemClick(binding: PfcSettingBinding, @Suppress("UNUSED_PARAMETER") it: MenuItem): Boolean {
        helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_header_share"))
        // Returning false when detached leaves the menu click unconsumed.
        val activity = activity ?: return false
        // 共有用レイアウトをBitmapにキャプチャ
        val bitmap = binding.container.captureBitmap()
        // 共有用ファイルとして保存
        val outputUri = ShareUtil.saveBitmapToUri(
            activity,
            bitmap,
            ImageCacheFile.SnsShareImageFile
        )
        // Bitmapを解放
        BitmapUtils.recycleBitmap(bitmap)
        // SNS共有Intentを発行
        if (outputUri != null) ShareIntentBuilder().share(activity, getString(R.string.share_tag), outputUri)
        // Reports the click as handled even when saving gave no URI and nothing was shared.
        return true
    }

    /**
     * PFC設定情報をUIにバインド
     *
     * ViewModelから取得した設定情報を各UIコンポーネントに反映し、
     * イージー設定のラジオボタンを動的に生成する。
     */
    private fun bindEasySettings(inflater: LayoutInflater, entity: MelroTecEntity?) {
        // The first call after PfcGoalViewModel.open records the original entity; every call
        // replaces the current one that hasPfcChanged compares against it.
        dialogViewModel.updateSetting(entity)
        (childFragmentManager.findFragmentByTag("SliderDialogFragment") as BottomSheetDialogFragment?)?.dismissAllowingStateLoss()
        binding?.preMenstrual?.let { radioGroup ->
            // カスタムモードの場合はラジオボタンの選択を解除
            if (pfcViewModel.getPfcMode() == domain.Mode.Custom) {
                // Custom mode leaves no easy option checked; this runs on every update, before the
                // early return below.
                radioGroup.clearCheck()
            }
            if (radioGroup.childCount > 0) {
                // Buttons are built only once per view: since let is inline, this return leaves
                // bindEasySettings itself, so later updates only reach the clearing above.
                return
            }
            // イージー設定のラジオボタンを動的生成
            pfcViewModel.getEntity()?.easy_settings?.forEachIndexed { index, it ->
                val btnBinding = PfcBalanceSettingBinding.inflate(inflater, radioGroup, true)
                val btn = btnBinding.radioButton
                btn.text = it.name
                btn.tag = it
                // Ids are list positions 0, 1, 2 and so on.
                btn.id = index
                // The checked state is set before the listener is attached, so the initial
                // selection neither tracks nor saves.
                btn.isChecked = pfcViewModel.getEntity()?.pfc?.easy_id == it.id
                btn.setOnCheckedChangeListener { button, checked ->
                    if (checked) {
                        // 選択されたイージー設定に応じてトラッキング
                        when ((button.tag as MelroTecEntity.Easy).id) {
                            "1" -> helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_easy_recommend"))
                            "2" -> helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_easy_protein"))
                            "3" -> helper.trackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_goal_pfc_easy_carbos"))
                        }
                        // The Easy setting stored in the tag is handed to saveEasy; only a check
                        // saves, never an uncheck.
                        pfcViewModel.saveEasy(button.tag as MelroTecEntity.Easy)
                    }
                }
            }
        }
    }

    /**
     * フラグメントのView生成
     *
     * PFC設定画面のUIを初期化し、ViewModelと連携して
     * データ表示・ユーザー入力の処理を行う。
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 戻るボタンのハンドリング登録
        registerFragmentCallback(this) { closeFragment() }

        // ViewModelのデータ変更を監視
        pfcViewModel.repository.entityLiveData.observe(viewLifecycleOwner) {
            // The inflater captured from this onCreateView call is reused for every later update.
            bindEasySettings(inflater, it)
        }
        // イベント発生時にカスタム設定を保存
        pfcViewModel.eventLiveData.observe(viewLifecycleOwner, EventObserver {
            // Each unhandled event saves the currently selected custom setting together with the
            // slider position converted to text.
            pfcViewModel.saveCustom(pfcViewModel.selectedCustom, pfcViewModel.getSliderPosition().toString())
        })

        // Called once per view creation, after both observers are registered.
        pfcViewModel.save()

        return PfcSettingBinding.inflate(inflater, container, false).also { bind ->
            this.binding = bind
            // Hands the settings view model to the layout, which reads it through data binding.
            bind.setSettings(pfcViewModel)
            // カスタム設定ボタンのクリックリスナー
            bind.carbAction.setOnSafeClickListener(::onCustomSettingClick)
            // 決定ボタンのクリックリスナー
            bind.fatAction.setOnSafeClickListener(::onFinishClick)
            bind.toolbar.setNavigationOnClickListener(::onNavigationClick)
            bind.toolbar.menu.findItem(R.id.share)
                .setOnMenuItemClickListener { onShareMenuItemClick(bind, it) }
        }.root
    }

    /**
     * ViewDestroy時のクリーンアップ
     *
     * ダイアログが閉じられていなければクローズ状態にし、
     * バインディングを解放する。
     */
    override fun onDestroyView() {
        // Closed counts as finished only once its event has been handled; otherwise close posts a
        // fresh Closed event and resets the source to Unknown.
        if (!dialogViewModel.isDialogClosed()) {
            dialogViewModel.close()
        }
        super.onDestroyView()
        // Cleared after super, so no view reference outlives the view.
        binding = null
    }
}
