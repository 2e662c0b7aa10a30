/*
 * Lists the sleep records held by a view model shared with the host activity, and lets the user
 * add or delete records, edit their start and end times, or open health settings. Data flows one
 * way: the fragment observes sleepLiveData to feed the adapter, and each adapter callback goes
 * back to a view model method by row position. The host must implement DiaryBackListener, and the
 * binding exists only between onViewCreated and onDestroyView.
 */
package jp.co.symetec.teltaria.search.body

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import search.sleep.SleepAdapter
import app.dailyrecord2.InfoFragment
import app.ui.binding.TrashListBinding
import app.di.AppContainer
import app.scale.ui.DateTimePickerDialog
import app.ui.setOnSafeClickListener
import app.googlefit2.HealthConnectClientManager
import jp.co.symetec.teltaria.R
import java.util.Calendar

class SleepSearchFragment : InfoFragment(), View.OnClickListener {

    companion object {
        fun create(): SleepSearchFragment = SleepSearchFragment()
    }

    private lateinit var listener: DiaryBackListener
    /**
     * Lazy because requireContext only works once the fragment is attached; the adapter is a
     * fragment field, so it outlives each recreated view.
     */
    private val adapter: SleepAdapter by lazy { SleepAdapter(requireContext()) }
    private var binding: TrashListBinding? = null
    /**
     * activityViewModels returns the activity-scoped instance, so other screens of the same
     * activity see the same sleep data.
     */
    private val viewModel: BodyInfoActivityViewModel by activityViewModels()
    /**
     * Throws if used before onViewCreated or after onDestroyView.
     */
    private val b get() = binding!!

    interface DiaryBackListener { fun onDiaryBack() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is checked on attach, so a host that does not implement the interface fails at
        // once, not on a later click.
        try { listener = context as DiaryBackListener } catch (e: ClassCastException) { throw ClassCastException("Activity must implement DiaryBackListener") }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fitContainer -> listener.onDiaryBack()
            R.id.trashButton -> adapter.isDeleteMode = !adapter.isDeleteMode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sleep, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TrashListBinding.bind(view)
        b.fitContainer.setOnSafeClickListener(this)
        b.trashButton.setOnSafeClickListener(this)
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = adapter
        adapter.listener = object : SleepAdapter.OnSleepActionListener {
            override fun onDeleteClick(position: Int) {
                viewModel.deleteSleep(position)
            }

            override fun onStartTimeClick(position: Int) {
                // If no list has been loaded yet, the tap does nothing.
                val item = viewModel.sleepLiveData.value?.get()?.get(position)
                if (item != null) {
                    // A record without a start time opens the picker at 22:00 on the view model's
                    // date.
                    val base = buildCalendar(item.startTime, 22)
                    DateTimePickerDialog(requireActivity(), base, checkDateChanged(item.startTime, true)) { datetime, _, _ ->
                        viewModel.updateSleepRecord(position, startTime = datetime)
                    }.show()
                }
            }

            override fun onHealthcareSettingsClick() {
                openSettings()
            }

            override fun onAddClick() {
                viewModel.addSleepRecord()
            }

            override fun onEndTimeClick(position: Int) {
                val item = viewModel.sleepLiveData.value?.get()?.get(position)
                if (item != null) {
                    // A missing end time defaults to 06:00 instead.
                    val base = buildCalendar(item.endTime, 6)
                    DateTimePickerDialog(requireActivity(), base, checkDateChanged(item.endTime, false)) { datetime, _, _ ->
                        viewModel.updateSleepRecord(position, endTime = datetime)
                    }.show()
                }
            }
        }
        // Each emission replaces the adapter's whole model.
        viewModel.sleepLiveData.observe(viewLifecycleOwner) { adapter.uiModel = it }
        // The fitContainer row is shown only while the view model reports Health Connect as
        // enabled.
        viewModel.healthConnectEnabledLiveData.observe(viewLifecycleOwner) { b.fitContainer.visibility = if (it) View.VISIBLE else View.GONE }
    }

    private fun openSettings() {
        val intent = HealthConnectClientManager.createSettingsIntent(
            requireActivity(),
            AppContainer.getInstance().systemFlags.get()
        )
        // The intent can be null, in which case no screen is opened.
        intent?.let { startActivity(it) }
    }

    // Without a time the given value is returned; otherwise whether its date differs from the view model's date.
    private fun checkDateChanged(time: String?, isStartTime: Boolean): Boolean {
        if (time == null) return isStartTime
        // Compares only the first eight characters, the date part, of the record's time string.
        return time.substring(0, 8) != viewModel.getDateString()
    }

    // Date from the view model's yyyyMMdd string, time from a yyyyMMddHHmm string or the default hour.
    private fun buildCalendar(time: String?, defaultHour: Int): Calendar {
        // Only the date, hour and minute are set below, so seconds and milliseconds keep the
        // current clock's values.
        val calendar = Calendar.getInstance()
        val dateTimeString = viewModel.getDateString()
        calendar.set(Calendar.YEAR, dateTimeString.substring(0, 4).toInt())
        // Calendar months are zero-based, so "04" becomes 3.
        calendar.set(Calendar.MONTH, dateTimeString.substring(4, 6).toInt() - 1)
        calendar.set(Calendar.DAY_OF_MONTH, dateTimeString.substring(6, 8).toInt())
        if (time == null) {
            calendar.set(Calendar.HOUR_OF_DAY, defaultHour)
            calendar.set(Calendar.MINUTE, 0)
        } else {
            // Characters 8 to 11 give the time, e.g. "2330" yields 23:30.
            calendar.set(Calendar.HOUR_OF_DAY, time.substring(8, 10).toInt())
            calendar.set(Calendar.MINUTE, time.substring(10, 12).toInt())
        }
        return calendar
    }
}
