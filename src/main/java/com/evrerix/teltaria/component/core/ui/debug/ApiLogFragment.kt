/*
 * Shows the kept API log entries in a filterable list backed by the activity's
 * DeveloperMenuViewModel. Entries arrive through the settings LiveData and are replaced in full
 * with setItems. The adapter applies the filter text itself, so filtering never goes back to the
 * view model. refreshSettings loads the entries when the view is created, and the clear button
 * calls reloadSettings.
 */
package com.evrerix.teltaria.component.core.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.debug.adapters.ApiLogAdapter
import app.ui.binding.ApiLogBinding
import jp.co.symetec.teltaria.debug.DeveloperMenuViewModel

/** The developer menu's API log: the requests NetworkLogInterceptor kept, newest first, with a filter. */
class ApiLogFragment : Fragment() {
    private val viewModel: DeveloperMenuViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ApiLogBinding.inflate(inflater, container, false)
        val adapter = ApiLogAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        viewModel.settings.observe(viewLifecycleOwner) { adapter.setItems(it) }
        // Runs after every edit. A null Editable is passed to the adapter as an empty string.
        binding.filterText.doAfterTextChanged { adapter.filter(it?.toString().orEmpty()) }
        // reloadSettings resets the kept logs before reading them
        binding.clearLogButton.setOnClickListener { viewModel.reloadSettings() }
        viewModel.refreshSettings()
        return binding.root
    }
}
