/*
 * Shows the account settings as a list whose items come from the shared AccountSettingViewModel's
 * profileData and whose user actions go straight back to it. Selecting an item calls setTarget,
 * and toggling a group calls setBelong with the index and checked state. The next profileData
 * emission is turned into items by buildItems and handed to the adapter. Because the view model is
 * activity-scoped, fragments of the same activity that use it observe the same profileData.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import account.ui.AccountListAdapter
import app.ui.binding.ListToolbarBinding
import app.dailyrecord2.InfoFragment
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountSettingViewModel

class AccountTopFragment : InfoFragment() {

    private var _binding: ListToolbarBinding? = null
    private val binding: ListToolbarBinding
        get() = requireNotNull(_binding)

    private val viewModel: AccountSettingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_account_top, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is inflated in onCreateView and bound here; the binding then stays valid until
        // onDestroyView clears it.
        _binding = ListToolbarBinding.bind(view)

        (activity as BaseDrawerActivity).setupToolbarWithNavigation(
            binding.toolbar,
            getString(R.string.configItem1),
            1
        )

        binding.list.apply {
            // The adapter only reports events, so state changes go through the view model and come
            // back through profileData.
            adapter = AccountListAdapter(
                requireContext(),
                onSelect = {
                    viewModel.setTarget(it)
                },
                onGroupChange = { index, checked ->
                    viewModel.setBelong(index, checked)
                },
            )
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
        }

        viewModel.profileData.observe(viewLifecycleOwner) { uiModel ->
            val adapter = binding.list.adapter as AccountListAdapter
            // The cast relies on the adapter set above, and the item list is rebuilt from the
            // model with the current context.
            adapter.submitList(uiModel.buildItems(requireContext()))
        }
    }
}
