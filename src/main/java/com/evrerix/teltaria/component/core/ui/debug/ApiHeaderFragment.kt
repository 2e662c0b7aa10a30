/*
 * Shows editable preferences for five API header keys and five header values, each displaying its
 * current text as its summary. The fragment points its preference manager at a file named by
 * getPreferencesName before inflating the screen. While resumed, it listens for changes to that
 * file and refreshes every summary.
 */
package com.evrerix.teltaria.component.core.ui.debug

import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import app.di.AppContainer
import jp.co.symetec.teltaria.R

class ApiHeaderFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        AppContainer.getInstance().developerMenuPreferences.get().run {
            // This must run before setPreferencesFromResource so the inflated preferences read and
            // write this file instead of the default one.
            preferenceManager.sharedPreferencesName = getPreferencesName(requireContext())
        }
        setPreferencesFromResource(R.xml.api_header_preferences, rootKey)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so changes are observed only between resume and
        // pause.
        preferenceScreen.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
        // Refreshes once on resume because edits made while paused raised no callback.
        refreshSummaries()
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        // Any change, whatever its key, refreshes all ten summaries.
        refreshSummaries()
    }

    private fun refreshSummaries() {
        updateSummary(R.string.pref_key_api_header_key_1)
        updateSummary(R.string.pref_key_api_header_key_2)
        updateSummary(R.string.pref_key_api_header_key_3)
        updateSummary(R.string.pref_key_api_header_key_4)
        updateSummary(R.string.pref_key_api_header_key_5)
        updateSummary(R.string.pref_key_api_header_value_1)
        updateSummary(R.string.pref_key_api_header_value_2)
        updateSummary(R.string.pref_key_api_header_value_3)
        updateSummary(R.string.pref_key_api_header_value_4)
        updateSummary(R.string.pref_key_api_header_value_5)
    }

    private fun updateSummary(
        @StringRes resId: Int,
    ) {
        val preference = findPreference<EditTextPreference>(getString(resId))
        // Throws if a resource key has no matching EditTextPreference in the XML; a null text
        // clears the summary.
        preference!!.summary = preference.text
    }
}
