/*
 * Loads PFC settings through a list loader, then fills the calorie text and one bound item per
 * nutrient (protein, fat, carbohydrate) with texts, colours and ring ends. Saving configures a
 * second loader for custom or easy mode, and its success reloads the list, so the screen is
 * refilled from the server. The slider methods depend on selectedCustom being assigned first. They
 * keep an integer progress counted in tenths above the selected minimum and turn it into the value
 * text and a percent of the calorie goal.
 */
package app.goal.pfc

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import domain.Mode
import jp.co.symetec.teltaria.R
import app.livedata.Event
import app.rounding.FloatRounding
import melrotec.MelroTecListLoader
import melrotec.MelroTecLoader

class PfcSettingViewModel(
    application: Application
) : AndroidViewModel(application) {

    val context: Application get() = getApplication<Application>()

    val calorieText: ObservableField<String> by lazy {
        ObservableField<String>()
    }

    val proteinItem: NutrientItem by lazy {
        NutrientItem()
    }

    val fatItem: NutrientItem by lazy {
        NutrientItem()
    }

    val carboItem: NutrientItem by lazy {
        NutrientItem()
    }

    /**
     * Each item's ratio is computed in bindItem through getCalorie(), which reads the loader's
     * current value rather than the result passed to this callback.
     */
    val repository: MelroTecListLoader by lazy {
        MelroTecListLoader().apply {
            setOnSuccess { result ->
                calorieText.set(result.pfc.caloryToTakeValue ?: "0")
                proteinItem.apply {
                    bindItem(result.pfc.protein, this)
                    labelText.set(context.getString(R.string.protein))
                    labelColor.set(ContextCompat.getColor(context, R.color.pfcProteinRingLabel))
                    ringColor.set(ContextCompat.getColor(context, R.color.pfcProteinRingView))
                    // Ring ends are cumulative. With protein 20 and fat 30, the protein ring ends
                    // at 20, the fat ring at 50 and the carbohydrate ring at 100.
                    ringPercent.set(result.pfc.protein.ratio.toFloat())
                }

                fatItem.apply {
                    bindItem(result.pfc.fat, this)
                    labelText.set(context.getString(R.string.fat))
                    labelColor.set(ContextCompat.getColor(context, R.color.pfcFatRingLabel))
                    ringColor.set(ContextCompat.getColor(context, R.color.pfcFatRingView))
                    ringPercent.set((result.pfc.fat.ratio + result.pfc.protein.ratio).toFloat())
                }

                carboItem.apply {
                    bindItem(result.pfc.carbo, this)
                    labelText.set(context.getString(R.string.carbohydrate))
                    labelColor.set(ContextCompat.getColor(context, R.color.pfcCarboRingLabel))
                    ringColor.set(ContextCompat.getColor(context, R.color.pfcCarboRingView))
                    ringPercent.set(100f)
                }
            }
        }
    }

    private val saveUseCase: MelroTecLoader by lazy {
        MelroTecLoader().apply {
            // After a successful save, the list is requested again so all bound fields show the
            // stored values.
            setOnSuccess {
                save()
            }
        }
    }

    val sliderText: ObservableField<String> by lazy {
        ObservableField<String>()
    }

    val percentText: ObservableField<String> by lazy {
        ObservableField<String>()
    }

    val eventLiveData: MutableLiveData<Event<Unit>> by lazy {
        MutableLiveData<Event<Unit>>()
    }

    /**
     * Must be assigned before any slider member (getSelectedItem, minStep, maxStep,
     * getSliderPosition), or access throws UninitializedPropertyAccessException.
     */
    lateinit var selectedCustom: MelroTecEntity.Custom

    /**
     * Slider index counted from minStep. Index 0 is the minimum and getStepSize() is the maximum.
     */
    private var progress = 0

    /**
     * Fills one item from the API property. The amount is shown as a whole number, and ratio
     * stores the calorie share rather than the displayed percent.
     */
    private fun bindItem(property: MelroTecEntity.Pfc.Property, item: NutrientItem) {
        item.amountText.set(formatPercent(property.goalAmount))
        item.unitText.set(property.unit)
        item.ratioText.set(context.getString(R.string.percent_format, property.ratio.toString()))
        item.apiResult = property
        item.ratio = calorieShare(property, getCalorie())
    }

    // Share of the calorie goal for the given amount, in percent
    private fun toPercent(value: Float): Int =
        FloatRounding.roundTo(value * getSelectedRatio() * 100 / getCalorie(), 0).toInt()

    fun save() {
        repository.startRequest()
    }

    /**
     * Clears the easy field so that only the custom settings and code are on the loader when the
     * request starts.
     */
    fun saveCustom(
        custom: MelroTecEntity.Custom?,
        pfcCode: String?
    ) {
        saveUseCase.pfcMode = Mode.Custom
        saveUseCase.easy = null
        saveUseCase.custom = custom
        saveUseCase.pfcCode = pfcCode
        saveUseCase.startRequest()
    }

    /**
     * Mirror of saveCustom: the custom data and code are cleared.
     */
    fun saveEasy(easy: MelroTecEntity.Easy) {
        saveUseCase.pfcMode = Mode.Easy
        saveUseCase.easy = easy
        saveUseCase.custom = null
        saveUseCase.pfcCode = null
        saveUseCase.startRequest()
    }

    fun getEntity() = repository.getCurrentValue()

    /**
     * Falls back to Custom while nothing has been loaded.
     */
    fun getPfcMode() = getEntity()?.pfc?.pfcMode ?: Mode.Custom

    /**
     * Any code other than "P", "F" or "C" gives null, so getSelectedRatio() returns 0 and the
     * percent becomes 0.
     */
    fun getSelectedItem(): NutrientItem? {
        return when (selectedCustom.code) {
            "P" -> proteinItem
            "F" -> fatItem
            "C" -> carboItem
            else -> null
        }
    }

    fun getSelectedRatio() =
        getSelectedItem()?.ratio ?: 0f

    /**
     * toInt() throws NumberFormatException if the loaded calorie text is not an integer.
     */
    private fun getCalorie() =
        (getEntity()?.pfc?.caloryToTakeValue ?: "0").toInt()

    /**
     * The ends return min() and max() directly. In between, with minStep 15 and progress 10, the
     * value is 25 / 10 = 2.5, floored to one place.
     */
    fun getSliderPosition(): Float {
        val selectedValue = FloatRounding.floorTo(
            (progress + minStep).toFloat() / 10, 1
        )

        return when (progress) {
            0 -> selectedCustom.min().toFloat()
            getStepSize() -> selectedCustom.max().toFloat()
            else -> selectedValue
        }
    }

    // Slider steps are tenths of the selected range
    val maxStep: Int get() = FloatRounding.floorTo(selectedCustom.max().toFloat() * 10, 0).toInt()

    /**
     * With min() 1.5 the minimum step is 15.
     */
    val minStep: Int get() = FloatRounding.floorTo(selectedCustom.min().toFloat() * 10, 0).toInt()

    /**
     * Stores and returns the goal amount as a slider index. With goal 2.3 and minStep 10 the index
     * is 23 - 10 = 13. With no selected item the goal is 0, which gives -minStep.
     */
    fun getInitialProgress(): Int {
        val goalAmount = getSelectedItem()?.apiResult?.goalAmount ?: 0f
        progress = FloatRounding.floorTo(goalAmount * 10, 0).toInt() - minStep
        return progress
    }

    /**
     * With min 1.0 and max 3.0 this is 30 - 10 = 20 steps.
     */
    fun getStepSize() = maxStep - minStep

    /**
     * With minStep 10 and value 13, position is 2.3. The slider text is 2.3 rounded to zero
     * places, and the percent is 2.3 × the selected ratio × 100 / calorie goal.
     */
    fun setProgress(value: Int) {
        progress = value
        val position = (progress + minStep).toFloat() / 10
        val ratio = FloatRounding.roundTo(position, 0).toInt().toString()
        if (sliderText.get() != ratio) {
            sliderText.set(ratio)
        }
        val percent = toPercent(position).toString()
        if (percentText.get() != percent) {
            percentText.set(percent)
        }
    }

    companion object

    /**
     * Bound state for one nutrient. apiResult stays uninitialized until bindItem runs.
     */
    class NutrientItem {
        lateinit var apiResult: MelroTecEntity.Pfc.Property

        var ratio: Float = 0f

        val labelText: ObservableField<String> by lazy {
            ObservableField<String>()
        }

        val amountText: ObservableField<String> by lazy {
            ObservableField<String>()
        }

        val unitText: ObservableField<String> by lazy {
            ObservableField<String>()
        }

        val ratioText: ObservableField<String> by lazy {
            ObservableField<String>()
        }

        val labelColor: ObservableField<Int> by lazy {
            ObservableField<Int>()
        }

        val ringColor: ObservableField<Int> by lazy {
            ObservableField<Int>()
        }

        val ringPercent: ObservableField<Float> by lazy {
            ObservableField<Float>()
        }
    }
}
