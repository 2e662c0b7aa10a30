/*
 * Draws a scrollable combined chart with body weight on the left Y axis and one chosen secondary
 * series on the right Y axis: a fat line, or bars for points or calories. It also offers a period
 * selector and a picker for the secondary series. Each graph model from the view model makes
 * updateUi rebuild the list of offered series, startDate and the X limits, and then refreshChart
 * rebuilds every dataset. refreshChart highlights the latest entry through onValueSelected, which
 * looks up that day's values and passes them to the view model, whose selected-graph model fills
 * the text views. updateUi must set startDate, graphTypes and selectedPosition before refreshChart
 * or selection handling read them.
 */
package graph

import analytics.AnalyticsEvent
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.teltaria.util.ChartHelper
import app.database.TeltariaDbHelper
import app.dailyrecord2.InfoFragment
import app.dailyrecord2.WebUrls
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.overlay.roundDpToPx
import app.ui.binding.WeightRecordBinding
import date.DateFormatter
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.HelpWebViewActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class MyGraphFragment : InfoFragment(), View.OnClickListener, DialogInterface.OnClickListener, OnChartValueSelectedListener {

    /**
     * index is the slot used in the companion color and background arrays and in the title string
     * array, so enum order and array order must match; for example, CalorieToTake (2) selects
     * graphRed, rect_red and the third title.
     */
    enum class GraphType(val index: Int) {
        Fat(0),
        HealthPoint(1),
        CalorieToTake(2),
        CalorieToUse(3)
    }

    private var binding: WeightRecordBinding? = null
    /**
     * Position within graphTypes, not a GraphType index: if only Fat and CalorieToUse are offered,
     * position 1 means CalorieToUse.
     */
    private var selectedPosition = 0
    /**
     * Holds only the series the current model allows, in enum order, and is rebuilt on every
     * updateUi.
     */
    private val graphTypes = ArrayList<GraphType>()

    /**
     * Epoch millis of day 0 on the X axis; every X value is a whole-day offset from it.
     */
    private var startDate = 0L
    /**
     * Resolved from the selected type in refreshChart before createGraphData passes it to
     * ChartHelper.
     */
    private var graphColor = 0
    private var weightColor = 0
    private val viewModel by viewModels<MyGraphViewModel> { MyGraphViewModel.GraphViewModelFactory() }

    /** グラフ色 ID */
    @ColorRes
    private fun getGraphColorRes(): Int {
        return graphColorResIds[getSelectedGraphIndex()]
    }

    /** グラフタイトル */
    private fun getGraphTitle(): String {
        return resources.getStringArray(graphTitlesRes)[getSelectedGraphIndex()]
    }

    /** グラフ背景 ID */
    @DrawableRes
    private fun getGraphBackgroundRes(): Int {
        return graphBackgroundResIds[getSelectedGraphIndex()]
    }

    /**
     * Returns null for Fat, because Fat is drawn as a line inside refreshChart; the non-Fat branch
     * there calls this only for the three bar types.
     */
    private fun createGraphData(): BarDataSet? {
        return when (graphTypes[selectedPosition]) {
            GraphType.HealthPoint -> ChartHelper.createBarData(startDate, "point", graphColor)
            GraphType.CalorieToTake -> ChartHelper.createBarData(startDate, "getcal", graphColor)
            GraphType.CalorieToUse -> ChartHelper.createBarData(startDate, "usecal", graphColor)
            else -> null
        }
    }

    /**
     * Only inflates the layout; the binding is made in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_graph, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that callbacks arriving after the view is gone stop at their binding ?:
        // return guards.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as TeltariaMainActivity).hideSelectDateButton(false)
        app.di.AppContainer.getInstance().trackerProvider().get().track(AnalyticsEvent.PvWeightGraphEvent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is stored before the listeners and observers below are set up, because they
        // read it through the field.
        WeightRecordBinding.bind(view).also { binding = it }.apply {
            btnOther.setOnClickListener(this@MyGraphFragment)
            weightColor = ContextCompat.getColor(requireContext(), R.color.graphGreen)

            // Checked before the first refreshChart so that getDaysRange returns 7 on the first
            // draw.
            rbOneWeek.isChecked = true
            rbOneWeek.setOnClickListener(this@MyGraphFragment)
            rbOneMonth.setOnClickListener(this@MyGraphFragment)
            rbThreeMonths.setOnClickListener(this@MyGraphFragment)
            rbSixMonths.setOnClickListener(this@MyGraphFragment)
            rbExpectedDate.setOnClickListener(this@MyGraphFragment)
            btnHeaderRight.setOnClickListener(this@MyGraphFragment)

            chart.apply {
                description.isEnabled = false
                // Shown until data arrives; updateUi replaces it with the no-data text.
                setNoDataText("取得中")
                axisRight.run {
                    granularity = 10f
                    enableGridDashedLine(5f, 5f, 0f)
                    isGranularityEnabled = true
                    setDrawAxisLine(false)
                    // Forces exactly eleven evenly spaced labels between the minimum and maximum
                    // that refreshChart sets.
                    setLabelCount(11, true)
                    valueFormatter = IAxisValueFormatter { value, _ -> String.format(Locale.US, "%.1f", value) }
                }

                axisLeft.run {
                    granularity = 10f
                    textColor = weightColor
                    enableGridDashedLine(5f, 5f, 0f)
                    isGranularityEnabled = true
                    setDrawAxisLine(false)
                    setLabelCount(11, true)
                    valueFormatter = IAxisValueFormatter { value, _ -> String.format(Locale.US, "%.1f", value) }
                }

                // グラフ自体のタッチ機能無効化
                isDoubleTapToZoomEnabled = false
                // With scaling off, the width of the visible window is set only by
                // setVisibleXRange in refreshChart.
                setScaleEnabled(false)
                setScaleXEnabled(false)
                setScaleYEnabled(false)
                setPinchZoom(false)
                legend.isEnabled = false

                setOnChartValueSelectedListener(this@MyGraphFragment)

                xAxis.run {
                    granularity = 1f
                    setDrawGridLines(false)
                    position = XAxis.XAxisPosition.BOTTOM
                    // Converts a day offset back to a date; value 3.0 with startDate at midnight
                    // on January 30 gives February 2, shown as "2/2".
                    valueFormatter = IAxisValueFormatter { value, _ ->
                        val date = Calendar.getInstance().apply {
                            timeInMillis = startDate + value.toLong() * DateUtils.DAY_IN_MILLIS
                        }
                        formatDateAxisLabel(date)
                    }
                }
            }

            // Shows loading state through the child fragment manager and reports API errors from
            // the view model.
            this@MyGraphFragment.observeFragmentVisibility(viewModel.loadingState) { childFragmentManager }
            this@MyGraphFragment.observeApiErrors(viewModel.errorEvents)

            // Every new graph model triggers a full updateUi, which then redraws the chart.
            viewModel.getGraphUiModel().observe(viewLifecycleOwner) { model ->
                updateUi(model)
            }

            // Fed by the updateSelectedGraph calls in refreshChart and onValueSelected.
            viewModel.getSelectedGraphUiModel().observe(viewLifecycleOwner) { model ->
                binding?.apply {
                    tvWeightNow.text = model.weightKg
                    tvOther.text = model.otherValueWithUnit
                    tvWeightGoal.text = model.goalText
                    appropriateWeight.text = model.goalRangeText
                    appropriateWeight.visibility = if (model.hasGoalRange) View.VISIBLE else View.GONE
                }
            }

            // Results come back through the graph model observer registered above.
            viewModel.loadGraph()
            (activity as BaseDrawerActivity).setupToolbarWithNavigation(toolbar, getString(R.string.menuGraph), 2)
        }
    }

    private fun updateUi(model: MyGraphUiModel) {
        val b = binding ?: return

        // Day 0 is the earlier of the earliest stored date and the model's start, so no point
        // falls at a negative X.
        startDate = TeltariaDbHelper.getEarliestDate()
        model.startMillis?.toLong()?.let { startDate = min(startDate, it) }

        // 選択できるグラフの一覧
        graphTypes.clear()
        if (model.isCurrentWeightSet) graphTypes.add(GraphType.Fat)
        if (model.isHistoryAvailable) graphTypes.add(GraphType.HealthPoint)
        if (model.isTargetWeightSet) graphTypes.add(GraphType.CalorieToTake)
        if (model.isGoalWeightSet) graphTypes.add(GraphType.CalorieToUse)
        // Keeps selectedPosition inside the rebuilt list; if the list is empty it becomes 0, and
        // refreshChart then returns early.
        if (selectedPosition >= graphTypes.size) selectedPosition = 0

        b.run {
            rbSixMonths.setBackgroundResource(model.selectorRes)
            rbExpectedDate.visibility = if (model.isPregnantZoneShown) View.VISIBLE else View.GONE
            btnHeaderRight.visibility = if (model.isPregnantZoneSet) View.VISIBLE else View.GONE
            // 目標体重
            if (0f < model.targetWeight) {
                // Draws the target weight on the left (weight) axis, and only when it is positive.
                val limitLine = LimitLine(model.targetWeight)
                limitLine.lineColor = Color.rgb(209, 224, 155)
                limitLine.enableDashedLine(3f, 1f, 0f)
                chart.axisLeft.addLimitLine(limitLine)
            }

            // X 軸の最大値を設定
            val endMillis = model.endMillis
            // Without an end date the axis ends today; otherwise it ends at the whole days from
            // startDate to endMillis, so 10.5 days gives 10.
            if (endMillis == null) {
                chart.xAxis.axisMaximum = getTodayOffsetDays()
            } else {
                chart.xAxis.axisMaximum = TimeUnit.MILLISECONDS.toDays(endMillis - startDate).toFloat()
            }

            chart.xAxis.axisMinimum = 0f
            chart.setNoDataText("データがありません")
        }

        refreshChart()
    }

    private fun refreshChart() {
        val b = binding ?: return
        // Nothing is drawn with no series, and returning here also keeps the graphTypes lookups
        // below from indexing an empty list.
        if (graphTypes.isEmpty()) return

        b.btnOther.text = getGraphTitle()
        graphColor = ContextCompat.getColor(requireContext(), getGraphColorRes())
        b.chart.axisRight.textColor = graphColor
        b.tvOther.setTextColor(graphColor)
        b.btnOther.setBackgroundResource(getGraphBackgroundRes())

        // Reuses the chart's existing combined data, so the setData calls below replace its bar
        // and line parts.
        val combinedData = b.chart.combinedData ?: CombinedData()

        val dataSets = ArrayList<ILineDataSet>()
        var hlEntry: Entry? = null

        // 右 Y 軸（体脂肪が選ばれているときは折れ線、それ以外は棒グラフ）
        val yRange = if (graphTypes[selectedPosition] == GraphType.Fat) {
            // An empty BarData clears bars left from an earlier bar selection; the fat series
            // joins the line datasets instead.
            combinedData.setData(BarData())
            // 右 Y 軸: Fat
            val fatData = ChartHelper.createFatData(startDate, YAxis.AxisDependency.RIGHT, graphColor)
            val dataRange = ChartHelper.calculateAxisRange(fatData.yMin, fatData.yMax)
            if (0 < fatData.entryCount) {
                dataSets.add(fatData)
                // The last entry in the set becomes the highlight candidate.
                hlEntry = fatData.getEntryForIndex(fatData.entryCount - 1)
            }
            dataRange
        } else {
            // 右 Y 軸: Barchart
            val graphData = createGraphData()
            // BarData
            val barData = BarData(graphData)
            combinedData.setData(barData)
            val dataRange = ChartHelper.calculateAxisRange(barData.yMin, barData.yMax)
            // Only the bar series itself is checked for entries; an empty one still sets the bar
            // data and the axis range.
            if (0 < graphData!!.entryCount) {
                hlEntry = graphData.getEntryForIndex(graphData.entryCount - 1)
            }
            dataRange
        }

        // Each range pair is (minimum, maximum).
        b.chart.axisRight.axisMinimum = yRange.first
        b.chart.axisRight.axisMaximum = yRange.second

        // 左 Y 軸: Weight
        val weightData = ChartHelper.createWeightData(startDate, YAxis.AxisDependency.LEFT, weightColor)
        val dataRange = ChartHelper.calculateAxisRange(weightData.yMin, weightData.yMax)
        if (0 < weightData.entryCount) {
            dataSets.add(weightData)
            // Weight's last entry replaces the candidate when it lies further right, that is on a
            // later day; on a tie the secondary entry is kept.
            weightData.getEntryForIndex(weightData.entryCount - 1).let { entry ->
                if (hlEntry == null || hlEntry!!.x < entry.x) {
                    hlEntry = entry
                }
            }
        }

        // With no goal zone, the left axis follows the weight range; with one, the axis is widened
        // so the upper and lower zone lines fit.
        val guide = viewModel.getPregnantGoalZone()
        if (guide == null) {
            b.chart.axisLeft.axisMinimum = dataRange.first
            b.chart.axisLeft.axisMaximum = dataRange.second
        } else {
            // 目標ゾーン: 上限
            val upLimit = ChartHelper.createEntryData(startDate, YAxis.AxisDependency.LEFT, weightColor, roundDpToPx(3), guide.appropriateWeights, true)
            if (0 < upLimit.entryCount) {
                dataSets.add(upLimit)
            }
            // 目標ゾーン: 下限
            val downLimit = ChartHelper.createEntryData(startDate, YAxis.AxisDependency.LEFT, weightColor, roundDpToPx(3), guide.appropriateWeights, false)
            if (0 < downLimit.entryCount) {
                dataSets.add(downLimit)
            }
            // 目標ゾーン: 軸設定
            val rangeMax = max(dataRange.second, upLimit.yMax)
            val axisRange = ChartHelper.calculateAxisRange(min(dataRange.first, downLimit.yMin), rangeMax)
            b.chart.axisLeft.axisMinimum = axisRange.first
            b.chart.axisLeft.axisMaximum = axisRange.second
        }

        // All line datasets (fat, weight and zone lines) go in as one LineData after the axis
        // limits are set.
        combinedData.setData(LineData(dataSets))
        b.chart.data = combinedData

        // The window width equals the period in days, so one month shows 31 days at a time.
        b.chart.setVisibleXRange(getDaysRange().toFloat(), getDaysRange().toFloat())

        // The expected-date view starts at today and looks forward; the other periods end at
        // today, so one week with today at offset 100 starts the view at x = 93.
        if (b.rbExpectedDate.visibility == View.VISIBLE && b.rbExpectedDate.isChecked) {
            b.chart.moveViewToX(getTodayOffsetDays())
        } else {
            b.chart.moveViewToX(getTodayOffsetDays() - getDaysRange())
        }

        b.chart.invalidate()

        // Resets the text to "--" first; it stays that way when neither series has any entries.
        viewModel.updateSelectedGraph(null, "--", "--", "")

        if (hlEntry != null) {
            // Calls the listener directly with a null highlight, so the text views show the latest
            // day without a tap.
            onValueSelected(hlEntry!!, null)
        }
    }

    /**
     * Falls back to 7 when the view is gone or no period button is checked.
     */
    private fun getDaysRange(): Int {
        val b = binding ?: return 7

        return when {
            b.rbOneWeek.isChecked -> 7
            b.rbOneMonth.isChecked -> 31
            b.rbThreeMonths.isChecked -> 92
            b.rbSixMonths.isChecked -> 184
            b.rbExpectedDate.isChecked -> viewModel.getDaysBetween()
            else -> 7
        }
    }

    /**
     * Only minutes, seconds and milliseconds are cleared, and toDays truncates, so 10 days and 15
     * hours after startDate gives 10.
     */
    private fun getTodayOffsetDays(): Float {
        val today = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        return TimeUnit.MILLISECONDS.toDays(today - startDate).toFloat()
    }

    /**
     * Calendar months start at zero, hence the +1; there is no zero padding, so March 5 becomes
     * "3/5".
     */
    private fun formatDateAxisLabel(date: Calendar): String = "${date[Calendar.MONTH] + 1}/${date[Calendar.DATE]}"

    /**
     * Needs a non-empty graphTypes and a valid selectedPosition; the color, title and background
     * getters all go through here.
     */
    private fun getSelectedGraphIndex(): Int = graphTypes[selectedPosition].index

    override fun onClick(view: View) {
        val b = binding ?: return

        // Opens the weight help page in the web view activity.
        if (view === b.btnHeaderRight) {
            val intent = Intent(activity, HelpWebViewActivity::class.java).apply {
                putExtra("url", WebUrls.weightHelpPath)
            }
            startActivity(intent)
        } else if (view === b.btnOther) {
            // 選択できるグラフの名前からダイアログの項目を生成する
            val graphs = resources.getStringArray(graphTitlesRes)
            // The dialog lists only the offered series, in graphTypes order, so the tapped row
            // number is exactly a selectedPosition.
            val items = ArrayList<String>().apply {
                graphTypes.forEach { add(graphs[it.index]) }
            }
            AlertDialog.Builder(activity).setItems(items.toTypedArray(), this).show()
        } else if (view === b.rbOneWeek || view === b.rbOneMonth || view === b.rbThreeMonths || view === b.rbSixMonths || view === b.rbExpectedDate) {
            // Each period button only redraws, because getDaysRange reads whichever button is
            // checked.
            refreshChart()
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // which comes from the dialog built in onClick, so it stays within graphTypes.
        selectedPosition = which
        refreshChart()
    }

    override fun onValueSelected(e: Entry, h: Highlight?) {
        val b = binding ?: return
        if (graphTypes.isEmpty()) return

        // Rounds X to the nearest day, while the axis labels truncate, and rebuilds the date from
        // startDate.
        val dayOffset = e.x.roundToInt()
        val date = Calendar.getInstance().apply {
            timeInMillis = startDate + dayOffset * DateUtils.DAY_IN_MILLIS
        }

        // The yyyyMMdd string is the key for the daily lookups below and the selected date passed
        // to the view model.
        val selectedDate = DateFormatter.format("yyyyMMdd", date)

        b.tvDate.text = DateFormatter.format("yyyy年MM月dd日", date)

        // The when covers all four enum values, so no else branch is needed.
        val (otherValue, otherUnit) = when (graphTypes[selectedPosition]) {
            GraphType.Fat -> Pair(ChartHelper.formatDailyValue("all_data_daily", "fat", selectedDate), getString(R.string.strUnitFat))
            GraphType.HealthPoint -> Pair(ChartHelper.formatDailyValue("all_data_daily", "point", selectedDate), getString(R.string.strUnitHealthPoint))
            GraphType.CalorieToTake -> Pair(ChartHelper.formatDailyValue("all_data_daily", "getcal", selectedDate), getString(R.string.strUnitCalorie))
            GraphType.CalorieToUse -> Pair(ChartHelper.formatDailyValue("all_data_daily", "usecal", selectedDate), getString(R.string.strUnitCalorie))
        }

        // Weight is looked up for the same day whatever series is selected.
        val weightText = ChartHelper.formatDailyValue("all_data_daily", "weight", selectedDate)
        viewModel.updateSelectedGraph(selectedDate, weightText, otherValue, otherUnit)
    }

    /**
     * Leaves the last shown values in place when the selection is cleared.
     */
    override fun onNothingSelected() {}

    /**
     * Each array has four entries, one per GraphType, and is indexed by GraphType.index.
     */
    companion object {
        /** グラフ色 ID 配列 */
        @ColorRes
        private val graphColorResIds = intArrayOf(R.color.graphBlue, R.color.graphOrange, R.color.graphRed, R.color.graphLightGreen)

        /** グラフタイトル ID */
        @ArrayRes
        private val graphTitlesRes = R.array.graph_my

        /** グラフ背景 ID 配列 */
        @DrawableRes
        private val graphBackgroundResIds = intArrayOf(R.drawable.rect_blue, R.drawable.rect_orange, R.drawable.rect_red, R.drawable.rect_light_green)
    }
}
