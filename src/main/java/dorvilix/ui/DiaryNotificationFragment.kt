/*
 * Shows the diary notification mail settings screen and keeps it in step with the activity-scoped
 * DorvilixViewModel. onViewCreated binds the view, sets up the toolbar, subscribes to
 * diaryNotification through bindViewModel, and then attaches listeners that push each switch
 * change and reject-time choice back into the view model. The binding exists only between
 * onViewCreated and onDestroyView.
 */
package dorvilix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.ui.binding.SettingsFormBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.dorvilix.DorvilixViewModel
import app.dorvilix.RejectTime

/**
 * 日記お知らせメール設定画面。
 * DorvilixViewModel経由で受信フラグと拒否時間を管理する。
 */
class DiaryNotificationFragment : InfoFragment() {
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * state.
     */
    private val viewModel by activityViewModels<DorvilixViewModel>()
    private var binding: SettingsFormBinding? = null
    /**
     * Throws a NullPointerException when read before onViewCreated binds the view or after
     * onDestroyView clears it, so use it only while the view exists.
     */
    private val requireBinding: SettingsFormBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_diary_notification, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep views alive past its view lifecycle;
        // requireBinding fails from here on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SettingsFormBinding.bind(view)
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(
            requireBinding.toolbar,
            getString(R.string.setting_diary_notification),
            1
        )

        // Observation starts before the listeners below are attached, but LiveData delivers values
        // only once viewLifecycleOwner is started, which happens after this method returns.
        bindViewModel()

        // In each pair, switch 1 mirrors an email1 flag and switch 2 an email2 flag in
        // DiaryNotificationUiModel. When the observer changes isChecked, these listeners also
        // fire.
        requireBinding.diaryCommentAddSwitch1.setOnCheckedChangeListener { v, checked -> viewModel.setMailAddress5Receive(checked) }
        requireBinding.diaryCommentAddSwitch2.setOnCheckedChangeListener { v, checked -> viewModel.setMailAddress6Receive(checked) }
        requireBinding.commentAddSwitch1.setOnCheckedChangeListener { v, checked -> viewModel.setMailAddress7Receive(checked) }
        requireBinding.commentAddSwitch2.setOnCheckedChangeListener { v, checked -> viewModel.setMailAddress8Receive(checked) }
        requireBinding.favoriteAddSwitch1.setOnCheckedChangeListener { v, checked -> viewModel.setMailAddress9Receive(checked) }
        requireBinding.favoriteAddSwitch2.setOnCheckedChangeListener { v, checked -> viewModel.setMailAddress10Receive(checked) }
        requireBinding.rejectTimeStart.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Pairs the newly picked start position with the end spinner's current position,
                // so the view model always receives both ends of the range. Positions index the
                // option lists in the order bindViewModel built the adapters.
                viewModel.setRejectTimeRange(
                    RejectTime.getByIndex(position, start = true),
                    RejectTime.getByIndex(requireBinding.rejectTimeEnd.selectedItemPosition, start = false)
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        requireBinding.rejectTimeEnd.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Mirrors the start listener: the new end position is paired with the start
                // spinner's current position.
                viewModel.setRejectTimeRange(
                    RejectTime.getByIndex(requireBinding.rejectTimeStart.selectedItemPosition, start = true),
                    RejectTime.getByIndex(position, start = false)
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }

    private fun bindViewModel() {
        // Each emission rewrites every control from a fresh DiaryNotificationUiModel; binding?.run
        // skips the update if the view has been destroyed.
        viewModel.diaryNotification.observe(viewLifecycleOwner) { uiModel ->
            binding?.run {
                diaryCommentAddText1.text = uiModel.primaryText
                diaryCommentAddText2.text = uiModel.secondaryText
                // In each of the three sections, the secondary text and switch are hidden together
                // when the second address is empty.
                diaryCommentAddText2.visibility = if (uiModel.hasSecondaryText) View.VISIBLE else View.GONE
                diaryCommentAddSwitch2.visibility =
                    if (uiModel.hasSecondaryText) View.VISIBLE else View.GONE
                diaryCommentAddSwitch1.isChecked = uiModel.diaryCommentEnabled
                diaryCommentAddSwitch2.isChecked = uiModel.diaryReplyEnabled
                commentAddText1.text = uiModel.primaryText
                commentAddText2.text = uiModel.secondaryText
                commentAddText2.visibility = if (uiModel.hasSecondaryText) View.VISIBLE else View.GONE
                commentAddSwitch2.visibility = if (uiModel.hasSecondaryText) View.VISIBLE else View.GONE
                commentAddSwitch1.isChecked = uiModel.commentEnabled
                commentAddSwitch2.isChecked = uiModel.commentReplyEnabled
                favoriteAddText1.text = uiModel.primaryText
                favoriteAddText2.text = uiModel.secondaryText
                favoriteAddText2.visibility = if (uiModel.hasSecondaryText) View.VISIBLE else View.GONE
                favoriteAddSwitch2.visibility =
                    if (uiModel.hasSecondaryText) View.VISIBLE else View.GONE
                favoriteAddSwitch1.isChecked = uiModel.favoriteEnabled
                favoriteAddSwitch2.isChecked = uiModel.favoriteReplyEnabled

                // The adapters are rebuilt on every emission, so each selection is set after its
                // adapter is assigned. An index of -1 from the UI model means no option matched.
                rejectTimeStart.adapter = ArrayAdapter<String>(
                    requireContext(), R.layout.view_setting_spinner_item,
                    uiModel.startTimeOptions.map { it.label }
                ).apply { setDropDownViewResource(R.layout.view_setting_spinner_item) }
                rejectTimeStart.setSelection(uiModel.rejectTimeStartIndex)
                rejectTimeEnd.adapter = ArrayAdapter<String>(
                    requireContext(), R.layout.view_setting_spinner_item,
                    uiModel.endTimeOptions.map { it.label }
                ).apply { setDropDownViewResource(R.layout.view_setting_spinner_item) }
                rejectTimeEnd.setSelection(uiModel.rejectTimeEndIndex)
                // For example, an empty start with a set end shows only the start error; both
                // empty or both set shows neither.
                rejectTimeStartError.visibility =
                    if (uiModel.rejectStartActive) View.VISIBLE else View.GONE
                rejectTimeEndError.visibility =
                    if (uiModel.rejectEndActive) View.VISIBLE else View.GONE
            }
        }
    }
}
