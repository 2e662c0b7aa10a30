/*
 * Shows the mail settings screen. It binds the inflated view to MailSettingsBinding and redraws
 * texts, visibilities, switches and the spinner from each DorvilixUiModel that the activity-scoped
 * DorvilixViewModel emits. It sends clicks, switch changes and spinner picks back to that view
 * model. Data flows one way, from uiModel into the views, and user input returns only through view
 * model calls. The binding lives only between onViewCreated and onDestroyView, so late callbacks
 * check _binding first.
 */
package dorvilix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.dorvilix.ProfileField
import app.dorvilix.RejectTimeSlot
import app.ui.binding.MailSettingsBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.dorvilix.DorvilixViewModel

/**
 * ID:ConfigItem2 - メルマガ
 */
class DorviLixFragment : InfoFragment() {

    /**
     * Holds the view binding only while the view exists: it is null before onViewCreated and after
     * onDestroyView.
     */
    private var _binding: MailSettingsBinding? = null
    /**
     * Scoped to the host activity, so the same instance survives this fragment's view being
     * destroyed and recreated.
     */
    private val viewModel by activityViewModels<DorvilixViewModel>()
    /**
     * Throws a NullPointerException if read outside the view lifetime.
     */
    private val binding get() = _binding!!

    /**
     * Only inflates the layout; the binding is created from this view in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dorvilix, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view tree.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observer and listeners below, since all of them read binding.
        _binding = MailSettingsBinding.bind(view)

        // ツールバーセットアップ
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(
            binding.toolbar,
            getString(R.string.configItem2),
            1
        )

        // Tied to viewLifecycleOwner so delivery stops with the view; each emission rewrites every
        // field from scratch.
        viewModel.uiModel.observe(viewLifecycleOwner) { uiModel ->
            // ビューが破棄済みの場合は何もしない
            if (_binding == null) return@observe

            with(binding) {
                // メールアドレスの表示
                mailAddress1.text = uiModel.mailAddress1
                mailAddress2.text = uiModel.mailAddress2
                // Example: an empty email2 gives hasMailAddress2 false, so the second address is
                // hidden and addMailAddress is shown; a non-empty email2 swaps them.
                mailAddress2.visibility = if (uiModel.hasMailAddress2) View.VISIBLE else View.GONE
                addMailAddress.visibility = if (uiModel.isMailAddress2Empty) View.VISIBLE else View.GONE

                // メルマガの表示
                dorvilixText1.text = uiModel.mailAddress1
                dorvilixText2.text = uiModel.mailAddress2
                dorvilixText2.visibility = if (uiModel.hasMailAddress2) View.VISIBLE else View.GONE
                // Only the second-row text and switch depend on hasMailAddress2; the first row
                // stays visible.
                dorvilixSwitch2.visibility = if (uiModel.hasMailAddress2) View.VISIBLE else View.GONE
                dorvilixSwitch1.isChecked = uiModel.isDorvilix1Received
                dorvilixSwitch2.isChecked = uiModel.isDorvilix2Received

                // 応援メールの表示
                cheerMailText1.text = uiModel.mailAddress1
                cheerMailText2.text = uiModel.mailAddress2
                cheerMailText2.visibility = if (uiModel.hasMailAddress2) View.VISIBLE else View.GONE
                cheerMailSwitch2.visibility = if (uiModel.hasMailAddress2) View.VISIBLE else View.GONE
                cheerMailSwitch1.isChecked = uiModel.isCheerMail1Received
                cheerMailSwitch2.isChecked = uiModel.isCheerMail2Received

                // 受信棄却時間帯
                cheerMailTime.setSelection(uiModel.selectedIndex)
            }
        }

        binding.mailAddress1.setOnSafeClickListener { onMailAddress1Click(it) }
        binding.mailAddress2.setOnSafeClickListener { onMailAddress2Click(it) }
        // Adding an address and editing the second one both select ProfileField.MailAddress2.
        binding.addMailAddress.setOnSafeClickListener { onAddMailAddressClick(it) }
        // Of the listener arguments, only isChecked reaches the view model.
        binding.dorvilixSwitch1.setOnCheckedChangeListener { buttonView, isChecked ->
            onMailSwitch1Changed(
                buttonView,
                isChecked
            )
        }
        binding.dorvilixSwitch2.setOnCheckedChangeListener { buttonView, isChecked ->
            onMailSwitch2Changed(
                buttonView,
                isChecked
            )
        }
        binding.cheerMailSwitch1.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheerSwitch1Changed(
                buttonView,
                isChecked
            )
        }
        binding.cheerMailSwitch2.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheerSwitch2Changed(
                buttonView,
                isChecked
            )
        }

        // 受信棄却時間帯のセットアップ
        with(binding.cheerMailTime) {
            // Items follow RejectTimeSlot.entries in declaration order, so a spinner position
            // matches that enum's index, which onItemSelected and selectedIndex rely on.
            val adapter = ArrayAdapter(
                requireContext(),
                R.layout.view_setting_spinner_item,
                RejectTimeSlot.entries.map { it.description }
            )
            adapter.setDropDownViewResource(R.layout.view_setting_spinner_item)
            this.adapter = adapter
        }

        binding.cheerMailTime.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // position indexes entries directly; for example, position 0 sends the first
                    // declared RejectTimeSlot.
                    viewModel.setReceiveTime(RejectTimeSlot.entries[position])
                }

                // When nothing is selected, the stored time slot stays unchanged.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // This entry only asks the view model to close; the fragment does no navigation itself.
        binding.diaryNotification.setOnSafeClickListener { onDiaryNotificationClick(it) }
    }

    private fun onMailAddress1Click(v: View) {
        viewModel.selectTarget(ProfileField.MailAddress1)
    }

    private fun onMailAddress2Click(v: View) {
        viewModel.selectTarget(ProfileField.MailAddress2)
    }

    private fun onAddMailAddressClick(v: View) {
        viewModel.selectTarget(ProfileField.MailAddress2)
    }

    /**
     * The first newsletter switch maps to setMailAddress3Receive and the second to
     * setMailAddress4Receive, while the cheer switches map to setMailAddress1Receive and
     * setMailAddress2Receive.
     */
    private fun onMailSwitch1Changed(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.setMailAddress3Receive(isChecked)
    }

    private fun onMailSwitch2Changed(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.setMailAddress4Receive(isChecked)
    }

    private fun onCheerSwitch1Changed(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.setMailAddress1Receive(isChecked)
    }

    private fun onCheerSwitch2Changed(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.setMailAddress2Receive(isChecked)
    }

    private fun onDiaryNotificationClick(v: View) {
        viewModel.requestClose()
    }
}
