/*
 * Builds a developer settings screen from R.xml.root_preferences and ties its entries to debug
 * actions. The entries are stored in the shared preferences file named by the developer-menu
 * settings. onCreatePreferences picks that file before inflating. onResume registers the fragment
 * as a change listener and onPause unregisters it, and every change refreshes the custom-domain
 * summary. onViewCreated fills in the version, flavor and plan summaries and attaches click
 * handlers that either call the activity-scoped DeveloperMenuViewModel or write flags into
 * AppPrefs and Prefs, while the view model's resetEvent sends the activity back to the splash
 * screen.
 */
package jp.co.symetec.teltaria.debug

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.data.AppPrefs
import app.di.AppContainer
import app.extension.toLocalDateOrNull
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.PremiumPresentActivity
import app.preferences.Prefs
import app.teltaria.util.ShareUtil

class DeveloperMenuPreferenceFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Renames the property's JVM getter because the default name, getViewModel, would clash with
     * the private getViewModel() function declared below.
     */
    @get:JvmName("viewModelDelegate")
    private val viewModel: DeveloperMenuViewModel by activityViewModels()

    private val container = AppContainer.getInstance()
    /**
     * Resolved once, when the fragment is constructed, and shared by every summary and click
     * handler below.
     */
    private val preferenceStore: AppPrefs = container.systemFlags.get()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val devMenuSettings = container.developerMenuPreferences.get()
        // Must run before setPreferencesFromResource so the inflated preferences read and write
        // this named file instead of the default one.
        preferenceManager.sharedPreferencesName = devMenuSettings.getPreferencesName(requireContext())

        // Load the root_preferences from an XML resource.
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    override fun onPause() {
        super.onPause()

        // Mirrors the registration in onResume, so no change callbacks reach the fragment while it
        // is paused.
        preferenceScreen.sharedPreferences
            ?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()

        preferenceScreen.sharedPreferences
            ?.registerOnSharedPreferenceChangeListener(this)

        // Changes made while paused were not delivered, so the summary is refreshed here once on
        // every resume.
        updateCustomDomainSummary()
    }

    /**
     * Any key change triggers a refresh, and the domain is read from developerMenuPreferences
     * rather than from the sharedPreferences argument.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        updateCustomDomainSummary()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeDateDialogEvents()

        // Only getPackageInfo can throw here; if it does, the version, flavor and plan summaries
        // are all skipped, but the click handlers below are still attached.
        try {
            val packageInfo = requireActivity().packageManager
                .getPackageInfo(requireActivity().packageName, 0)

            val versionCode = packageInfo.longVersionCode
            val versionName = packageInfo.versionName

            findPreferenceById<Preference>(R.string.pref_key_app_version)!!.summary =
                "$versionName ($versionCode)"

            // ビルドフレーバーの表示
            val buildFlavor = container.appFlavor.get().variant
            findPreferenceById<Preference>(R.string.pref_key_build_flavor)!!.summary = buildFlavor

            // プレミアムステータス
            val premiumStatus = preferenceStore.planTier
            // Shows the tier and its value side by side, so a null planTier renders as "null =
            // null".
            findPreferenceById<Preference>(R.string.pref_key_premium_status)!!.summary =
                "$premiumStatus = ${premiumStatus?.value}"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Each key looked up with !! must exist in root_preferences or the view fails to set up;
        // returning true marks the click as handled.
        findPreferenceById<Preference>(R.string.pref_key_ab_tests)!!.setOnPreferenceClickListener {
            viewModel.requestRestart()
            true
        }

        findPreferenceById<Preference>(R.string.pref_key_firebase_event_toast_filter_edit)!!.setOnPreferenceClickListener {
            viewModel.requestClearData()
            true
        }

        findPreferenceById<Preference>(R.string.pref_key_firebase_event_log)!!.setOnPreferenceClickListener {
            viewModel.requestLogClear()
            true
        }
        findPreferenceById<Preference>(R.string.pref_key_api_log)!!.setOnPreferenceClickListener{
            viewModel.requestRelaunch()
            true
        }

        findPreferenceById<Preference>(R.string.pref_key_api_header)!!.setOnPreferenceClickListener {
            viewModel.requestExit()
            true
        }

        // The toast is shown first, then the view model switches on its debug mode.
        findPreferenceById<Preference>(R.string.pref_key_enable_show_first_three_meal_record_dialog)!!.setOnPreferenceClickListener {
            Toast.makeText(
                requireContext(),
                "次回3食登録後にアドバイス画面を閉じると、ダイアログが表示されます",
                Toast.LENGTH_SHORT
            ).show()
            viewModel.enableDebugMode()
            true
        }

        // Nothing happens until the positive button is pressed, which only calls resetSettings on
        // the view model; the restart itself is left to the view model.
        findPreferenceById<Preference>(R.string.pref_key_tutorial_reset)!!.also {
            it.setOnPreferenceClickListener { preference ->
                AlertDialog.Builder(requireContext())
                    .setMessage("チュートリアルを再開するには再起動する必要があります。再起動してもよろしいですか？\n" +
                            "\n" +
                            "その他の注意点\n" +
                            "・当日に食事記録がある場合は削除してから始めてください\n" +
                            "・開発者メニューで変更したABConfigの変更値は保持されます")
                    .setNegativeButton("キャンセル", null)
                    .setPositiveButton("再起動する") { dialog, _ ->
                        viewModel.resetSettings()
                    }
                    .show()
                true
            }
        }

        findPreferenceById<Preference>(R.string.pref_key_show_premium_present)!!.also {
            it.setOnPreferenceClickListener { preference ->
                AlertDialog.Builder(requireContext())
                    .setMessage("プレミアム付与画面を表示するには再起動する必要があります。再起動してもよろしいですか？\n" +
                            "\n" +
                            "その他の注意点\n" +
                            "・ログイン済みである必要があります\n" +
                            "・チュートリアルもリセットされます\n" +
                            "・プレミアム期間外など状況によっては正しく表示されないことがあります")
                    .setNegativeButton("キャンセル", null)
                    .setPositiveButton("再起動する") { dialog, _ ->
                        viewModel.resetSettings()

                        // The flag is written before the new task starts, so the launched screen
                        // reads the updated value.
                        Prefs.putBoolean("showPremiumPresentActivity", false)
                        val intent = Intent(requireContext(), PremiumPresentActivity::class.java)
                        // CLEAR_TASK with NEW_TASK discards the current task, leaving
                        // PremiumPresentActivity as its only activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                   }
                    .show()
                true
            }
        }

        findPreferenceById<Preference>(R.string.pref_key_show_goal_reset_tutorial)!!.also {
            it.setOnPreferenceClickListener { preference ->
                preferenceStore.setCourseResetButtonPlaceholder(true)
                true
            }
        }

        findPreferenceById<Preference>(R.string.pref_key_show_trial_end_dialog)!!.also {
            it.setOnPreferenceClickListener { preference ->
                Prefs.putBoolean("showOtameshiEnd", true)
                AlertDialog.Builder(requireContext())
                    .setMessage("ホーム画面を再表示したタイミングで表示されます。")
                    .setPositiveButton("OK", null)
                    .show()
                true
            }
        }


        // Shows the stored date text at setup; the summary is refreshed again after each edit.
        findPreferenceById<Preference>(R.string.pref_key_edit_photo_analyze_survey_last_date)!!.also { preference ->
            preference.summary = "前回表示日 : ${preferenceStore.getPhotoAnalyzeMicroSurveyLastDateText()}"

            preference.setOnPreferenceClickListener { preference ->
                val et = EditText(requireContext())
                et.setText(preferenceStore.getPhotoAnalyzeMicroSurveyLastDateText())
                AlertDialog.Builder(requireContext())
                    .setTitle("日付")
                    .setView(et)
                    .setPositiveButton("OK") { _, _ ->
                        val input = et.text.toString()
                        // Only input that toLocalDateOrNull parses is stored; anything else, such
                        // as "abc" or a blank field, stores an empty string.
                        if (input.toLocalDateOrNull() != null) {
                            preferenceStore.setPhotoAnalyzeMicroSurveyLastDate(input)
                        } else {
                            preferenceStore.setPhotoAnalyzeMicroSurveyLastDate("")
                        }
                        // Looks the preference up again and rebuilds its summary, so it reflects
                        // the value just written.
                        findPreferenceById<Preference>(R.string.pref_key_edit_photo_analyze_survey_last_date)!!.also { preference ->
                            preference.summary =
                                "前回表示日 : ${preferenceStore.getPhotoAnalyzeMicroSurveyLastDateText()}"
                        }
                    }
                    .setNegativeButton("Cancel", null).create().show()
                true
            }
        }

        findPreferenceById<Preference>(R.string.pref_key_reset_yuru_survey)!!.also { preference ->
            preference.setOnPreferenceClickListener {
                Toast.makeText(requireContext(), "リセットしました", Toast.LENGTH_SHORT).show()
                // The toast appears before the state is cleared, and no confirmation is asked.
                preferenceStore.clearYuruHealthPointState()
                true
            }
        }

        // Unlike the other lookups this uses ?., so if the key is absent the whole entry is
        // skipped without error.
        findPreferenceById<Preference>(R.string.pref_key_body_composition_monitor_set_dummy_mac_address)?.also { preference ->
            preference.summary = buildMacAddressSummary(preferenceStore.getPairedBodyCompositionMacValue())
            preference.setOnPreferenceClickListener {
                // Acts as a toggle: an empty stored address becomes the fixed dummy value, and any
                // non-empty one is cleared back to empty.
                if (preferenceStore.getPairedBodyCompositionMacValue().isEmpty()) {
                    preferenceStore.setPairedBodyCompositionMac("00:11:22:33:44:55")
                } else {
                    preferenceStore.setPairedBodyCompositionMac("")
                }
                // Rebuilt after every toggle so the linked status and address lines match the
                // stored value.
                preference.summary = buildMacAddressSummary(preferenceStore.getPairedBodyCompositionMacValue())
                true
            }
        }
    }

    private fun updateCustomDomainSummary() {
        val domainPreference = findPreferenceById<Preference>(R.string.pref_key_custom_domain)
        val devMenuSettings = container.developerMenuPreferences.get()
        // Uses !!, so the custom-domain key must exist whenever the fragment resumes or any
        // preference changes.
        domainPreference!!.summary = devMenuSettings.customDomain
    }

    private fun <T : Preference> findPreferenceById(@StringRes id: Int): T? {
        // Converts the string resource into its text, which is the preference key used in the XML.
        return findPreference<T>(getString(id))
    }

    private fun buildMacAddressSummary(macAddress: String): String {
        // 連携状態
        val prefValue = macAddress
        // Chooses the status label by whether the address is empty; the last line prints the raw
        // address, which is blank when empty.
        return "ダミーMacAddressを用いて連携状態にする\n連携：${if(prefValue.isEmpty()) "未連携" else "連携済み"}\nMacAddress：$macAddress"
    }

    private fun observeDateDialogEvents() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed; each
        // event it receives sends the activity to the splash screen.
        getViewModel().resetEvent.observe(viewLifecycleOwner, Observer {
            ShareUtil.goToSplash(requireActivity())
        })
    }

    private fun getViewModel(): DeveloperMenuViewModel {
        return viewModel
    }
}
