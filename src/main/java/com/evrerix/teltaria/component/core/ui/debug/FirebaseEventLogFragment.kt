/*
 * Shows the kept analytics events in a filterable list backed by the activity's
 * DeveloperMenuViewModel. eventLogs emissions replace the adapter's items in full, and the adapter
 * filters by the typed text on its own. The pairing is the reverse of the API log screen:
 * reloadEventLogs runs when the view is created, and the clear button calls refreshEventLogs.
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
import app.debug.adapters.EventLogAdapter
import app.ui.binding.FirebaseEventLogBinding
import jp.co.symetec.teltaria.debug.DeveloperMenuViewModel

/** The developer menu's event log: the analytics events DebugEventLogger kept, with a filter. */
class FirebaseEventLogFragment : Fragment() {
    private val viewModel: DeveloperMenuViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FirebaseEventLogBinding.inflate(inflater, container, false)
        val adapter = EventLogAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        viewModel.eventLogs.observe(viewLifecycleOwner) { adapter.setItems(it) }
        // Runs after every edit. A null Editable is passed to the adapter as an empty string.
        binding.filterText.doAfterTextChanged { adapter.filter(it?.toString().orEmpty()) }
        // refreshEventLogs resets the kept events before reading them
        binding.clearLog.setOnClickListener { viewModel.refreshEventLogs() }
        viewModel.reloadEventLogs()
        return binding.root
    }
}
