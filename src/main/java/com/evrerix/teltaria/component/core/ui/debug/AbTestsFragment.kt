/*
 * Shows the developer menu's A/B test entries in a list. The view model is the activity's
 * DeveloperMenuViewModel, so its entries are shared across that activity. onCreateView starts
 * observing before it asks for a load, and each emission replaces the adapter's list.
 */
package com.evrerix.teltaria.component.core.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.debug.adapters.AbTestAdapter
import app.ui.binding.AbTestsBinding
import jp.co.symetec.teltaria.debug.DeveloperMenuViewModel

/** The developer menu's A/B test list: each row overrides its test's variant (AbTestAdapter). */
class AbTestsFragment : Fragment() {
    private val viewModel: DeveloperMenuViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AbTestsBinding.inflate(inflater, container, false)
        val adapter = AbTestAdapter()
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        viewModel.entries.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // Called on every view creation, so each return to this screen loads the entries again.
        viewModel.loadEntries()
        return binding.root
    }
}
