/*
 * Converts one day's record, parsed by Gson into the nested RecordDailyResponse classes, into the
 * domain DailyRecord and its parts. Gson fills each property from the JSON key of the same name.
 * Almost every value, numbers and flags included, arrives as a String.
 * RecordDailyResponse.translate handles the whole day and hands each section to a smaller
 * converter: toMealRecord, toWorkData, toPfc, toPhotoItemDatas or the Sleep.Data translate. The
 * top-level toWorkData and toMealRecord take a JSONObject for a single section, turn it back into
 * text and reuse the same converters.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import app.bodyshape.BodyMeasurement
import app.dailyrecord.BodyData
import app.dailyrecord.DailyRecord
import app.dailyrecord.DailyRecordFeatureToggle
import app.dailyrecord.RecordSet
import app.date.DateStamp
import app.pregnancy.Stage
import app.pregnancy2.PregnancyMode
import app.toggle.ToggleConverter
import com.evrerix.teltaria.domain.models.record.CaloryGraphData
import com.evrerix.teltaria.domain.models.record.DailyDiaryData
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import com.evrerix.teltaria.domain.models.record.SleepData
import com.evrerix.teltaria.domain.models.record.WorkData
import com.evrerix.teltaria.domain.models.record.WorkItemData
import com.evrerix.teltaria.domain.models.record.meal.MealRecord
import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import healthrecord.SleepState
import java.util.ArrayList
import org.json.JSONObject

/**
 * Root of the Gson-bound response, whose property names must match the JSON keys, so renaming a
 * property changes which key is read. Gson sets fields by reflection and does not check Kotlin
 * nullability, so the non-nullable properties rely on those keys being present.
 */
class RecordDailyResponse(
    var visibility: Visibility,
    var calory_to_take_goal: String,
    var calory_to_use_goal:String,
    var calory_to_take:String,
    var calory_to_use:String,
    var body: Body?,
    var body_shape: BodyShape?,
    var work: Work?,
    var breakfast: Menu?,
    var lunch: Menu?,
    var dinner: Menu?,
    var sweets: Menu?,
    var diary: DailyDiary?,
    var sleep: Sleep?,
    var blood_pressure: BloodPressure?,
    var pregnancy_lactation:PregnancyLactation?,
    var pfc: Pfc?,
    var plan: Plan?
){

    /**
     * Read twice by translate: once copied as-is into DailyRecord.Visibility, and once turned into
     * DailyRecordFeatureToggle values through ToggleConverter.
     */
    data class Visibility(
        var body: Body?,
        var goal:String?,
        var pfc_setup:String?,
        var menu_request: MenuRequest?,
        var calory_goal:String?,
        var pregnancy_lactation:String?
    ){
        /**
         * translate searches option_items by substring for "gthrough", "wtrouble" and
         * "morning_sickness" to decide which body fields are visible, so the names only need to
         * appear somewhere in the string.
         */
        data class Body(
            var option_items: String
        )
        data class MenuRequest(
            var setting:String?,
            var menu_request:String?,
            var show_lead1:String?
        )
    }

    /**
     * do is a hard keyword in Kotlin, so the JSON key "do" is bound to done through
     * SerializedName; the same holds in BodyShape, Work and BloodPressure.
     */
    class Body(
        @SerializedName("do") var done:String?,
        var weight: String?,
        var fat:String?,
        var gthrough:String?,
        var wtrouble:String?,
        var morning_sickness:String?,
        var physical_condition:String?
    )

    /**
     * translate turns done into a Boolean that is true only when it equals "1"; any other value,
     * or a missing section, gives false.
     */
    class BodyShape(
        @SerializedName("do") var done:String?,
        var bust:String?,
        var waist:String?,
        var hips:String?,
        var upper_arm:String?,
        var calf:String?
    )

    class Work(
        @SerializedName("do") var done:String?,
        var total: String?,
        var menus: List<Menu>?
    ){
        /**
         * One exercise entry. toWorkData does not copy these fields name for name, so check its
         * mapping before renaming any of them.
         */
        class Menu(
                var item_type: String?,
                var id: String?,
                var amount_v2: String?,
                var used_calory: String?,
                var name: String?,
                var cal: String?,
                var unit_type: String?,
                var code: String?,
                var dcode: String?,
                var authcode: String?,
                var amount_type: String?
        )
    }

    /**
     * One meal slot, used for breakfast, lunch, dinner and sweets, both for the day's actual meals
     * and inside Plan.
     */
    class Menu(
            var eat: String?,
            var time: String?,
            var total: String?,
            var menus: List<Item>?,
            var photos: List<Photo>?
    ){
        class Item(
                var id: String?,
                var type: String?,
                var ate: String?,
                var taken_calory: String?,
                var name: String?,
                var desc: String?,
                var code: String?,
                var unit: String?,
                var extra: String?,
                var cal: String?,
                var ingredient_url: String?,
                var can_input_energy: String?
        )
        class Photo(
            var id: String?,
            var url: String?,
            var enable_imgana:String?
        )
    }

    /**
     * The diary's photos carry only ids per meal; toPhotoItemDatas turns each id into a
     * PhotoItemData with no real url.
     */
    class DailyDiary(
        var themes: List<String>?,
        var photos: Photo,
        var body: String,
        var photo_layout: String
    ){
        class Photo(
                var breakfast: List<Item>,
                var lunch: List<Item>,
                var dinner: List<Item>,
                var sweets: List<Item>
        ){
            class Item(
                var id: String?
            )
        }
    }

    /**
     * Only entries whose mode equals SleepState.GoingToBed.value survive the translate below;
     * other modes are dropped.
     */
    class Sleep(
        var datas: List<Data>?
    ){
        class Data(
            var mode:String?,
            var id: String?,
            var start_time: String?,
            var end_time: String?,
            var time: String?
        )
    }

    /**
     * translate builds a domain BloodPressure only when morning, night and datas are all present.
     */
    class BloodPressure(
        @SerializedName("do") var done: String?,
        var morning: Item?,
        var night: Item?,
            var datas: List<Detail>?
    ){
        class Item(
            var systolic:String?,
            var diastolic:String?
        )
        class Detail(
            var id:String?,
            var measure_time: String?,
            var mode: String?,
            var systolic:String?,
            var diastolic:String?,
            var is_editable:String?,
            var is_deletable: String?
        )

    }

    /**
     * translate passes stage to String.toInt, so a non-integer stage throws NumberFormatException
     * and stops the whole DailyRecord conversion.
     */
    data class PregnancyLactation(
            var mode: String,
            var stage:String,
            var calory_to_take_goal:String,
            var pregnancy: Pregnancy?,
            var lactation: Lactation?
    ){
        data class Pregnancy(
            var months:String,
            var weeks:String,
            var days:String,
            var expected_birthday_for_left_days:String,
            var left_days:String,
            var enable_birth_report: String
        )
        data class Lactation(
            var baby_birthday:String,
            var baby_years:String,
            var baby_months:String,
            var baby_days:String
        )
    }

    /**
     * toPfc turns each list into one RecordLine and passes the three lines to RecordSet in the
     * order P, F, C.
     */
    data class Pfc(
        var P: ArrayList<String>,
        var F: ArrayList<String>,
        var C: ArrayList<String>
    )

    data class Plan(
        var calory_to_take: String?,
        var total_pfc: Pfc?,
        var breakfast: Menu?,
        var lunch: Menu?,
        var dinner: Menu?,
        var sweets: Menu?
    )

}


/**
 * The receiver is nullable so that a missing meal still yields a MealRecord: for a null breakfast,
 * eat is "0", time and total are null, and both lists are empty, not null.
 */
fun RecordDailyResponse.Menu?.toMealRecord(): MealRecord = MealRecord(
    eat = this?.eat ?: "0",
    time = this?.time,
    total = this?.total,
    menus = this?.menus?.mapTo(ArrayList<EatenFood>()) { it.toRecordedMenuItem() } ?: ArrayList<EatenFood>(),
    photos = this?.photos?.mapTo(ArrayList<PhotoItemData>()) { PhotoItemData(it.id, it.url, it.enable_imgana) } ?: ArrayList<PhotoItemData>()
)

/**
 * Copies each string in order into a new RecordLine. For example, P = ["10", "20"] gives a first
 * line holding "10" then "20".
 */
fun RecordDailyResponse.Pfc.toPfc(): RecordSet = RecordSet(
    RecordSet.RecordLine().apply { this@toPfc.P.forEach { add(it) } },
    RecordSet.RecordLine().apply { this@toPfc.F.forEach { add(it) } },
    RecordSet.RecordLine().apply { this@toPfc.C.forEach { add(it) } }
)

fun List<RecordDailyResponse.DailyDiary.Photo.Item>.toPhotoItemDatas(): List<PhotoItemData> =
    map { PhotoItemData(it.id, "") }

/**
 * A field-by-field copy from the snake_case JSON names to the camelCase EatenFood parameters, with
 * nothing parsed or defaulted.
 */
fun RecordDailyResponse.Menu.Item.toRecordedMenuItem() = EatenFood(
    id = id,
    type = type,
    ate = ate,
    takenCalory = taken_calory,

    name = name,
    desc = desc,
    code = code,

    unit = unit,
    extra = extra,
    cal = cal,

    ingredientUrl = ingredient_url,
    canInputEnergy = can_input_energy
)

/**
 * A null Work, or one without menus, still gives a WorkData with an empty works list; done and
 * total are then null.
 */
fun RecordDailyResponse.Work?.toWorkData(): WorkData {
    return WorkData(
        done = this?.done,
        total = this?.total,
        works = ArrayList<WorkItemData>().apply {
            this@toWorkData?.menus?.forEach {
                // The mapping is crosswise: id goes to type, item_type goes to work_type,
                // unit_type goes to amount_type, and amount_type goes to unit_type, so keep both
                // sides in step when editing.
                WorkItemData(
                    work_type = it.item_type,
                    type = it.id,
                    amount = it.amount_v2,
                    used_calory = it.used_calory,
                    name = it.name,
                    cal = it.cal,
                    amount_type = it.unit_type,
                    code = it.code,
                    dcode = it.dcode,
                    authcode = it.authcode,
                    unit_type = it.amount_type
                ).also { add(it) }
            }
        }
    )
}

// public methods
fun toWorkData(json: JSONObject): WorkData
{
    // The JSONObject is turned back into text so that Gson can bind it to Work with the same rules
    // as the full response.
    val gson = Gson()
    val jsonObj = gson.fromJson(json.toString(),RecordDailyResponse.Work::class.java)
    return jsonObj.toWorkData()
}

fun toMealRecord(json: JSONObject): MealRecord
{
    // Same round trip as toWorkData, binding a single meal section to Menu and converting it with
    // the nullable-receiver toMealRecord.
    val gson = Gson()
    val jsonObj = gson.fromJson(json.toString(),RecordDailyResponse.Menu::class.java)
    return jsonObj.toMealRecord()
}

// Keeps only the going-to-bed entries; null when there are none
fun List<RecordDailyResponse.Sleep.Data>.translate(): List<SleepData>? =
    filter { it.mode == SleepState.GoingToBed.value }.let { datas ->
        if (datas.isEmpty()) null
        else ArrayList<SleepData>(datas.size).apply {
            // The list is sized to the filtered count. For example, three entries with one
            // going-to-bed entry give a list of one SleepData.
            datas.forEach {
                SleepData(it.id, it.start_time, it.end_time, it.time).also { i -> add(i) }
            }
        }
    }
//public method
fun RecordDailyResponse.translate(dateStamp: DateStamp): DailyRecord = DailyRecord(
    dateType = dateStamp.getStatus(),
    dateStamp = dateStamp,
    visibility = DailyRecord.Visibility(
        body = visibility.body?.run { DailyRecord.Visibility.Body(option_items) },
        goal = visibility.goal,
        pfcSetup = visibility.pfc_setup,
        menuRequest = visibility.menu_request?.run { DailyRecord.Visibility.MenuRequest(setting,menu_request,show_lead1) },
        caloryGoal = visibility.calory_goal,
        pregnancyLactation = visibility.pregnancy_lactation
    ),
    caloryToTakeGoal = calory_to_take_goal,
    caloryToUseGoal = calory_to_use_goal,
    caloryToTake = calory_to_take,
    caloryToUse = calory_to_use,

    body = BodyData(
        doBody = body?.done,
        weight = body?.weight,
        fat = body?.fat,
        gthrough = body?.gthrough,
        wtrouble = body?.wtrouble,
        morningSickness = body?.morning_sickness,
        condition = body?.physical_condition
    ),
    bodyShape = BodyMeasurement(
        done = "1" == body_shape?.done,
        bust = body_shape?.bust,
        waist = body_shape?.waist,
        hips = body_shape?.hips,
        upperArm = body_shape?.upper_arm,
        calf = body_shape?.calf
    ),

    sleep = sleep?.run { datas?.translate() },
    bloodPressure = blood_pressure?.let { bp ->
        if(bp.morning != null && bp.night != null && bp.datas != null) {
            // The properties are mutable vars, so Kotlin cannot smart-cast them after the null
            // check; the !! rely on that check having passed.
            app.dailyrecord.BloodPressure(
                summary = bp.done,
                morningSystolic = bp.morning!!.systolic,
                morningDiastolic = bp.morning!!.diastolic,
                nightSystolic = bp.night!!.systolic,
                nightDiastolic = bp.night!!.diastolic,
                entries = bp.datas!!.mapTo(ArrayList()) {
                    // Each detail row becomes one PressureEntry, kept in server order, with all
                    // values still strings.
                    app.dailyrecord.BloodPressure.PressureEntry(
                        itemId = it.id,
                        measureTime = it.measure_time,
                        mode = it.mode,
                        systolic = it.systolic,
                        diastolic = it.diastolic,
                        isEditable = it.is_editable,
                        isDeletable = it.is_deletable
                    )
                }
            )
        }else{
            // Partial data gives no blood pressure at all. For example, morning present but night
            // missing gives null, even if datas has rows.
            null
        }
    },
    work = work.toWorkData(),

    breakfast = breakfast.toMealRecord(),
    lunch = lunch.toMealRecord(),
    dinner = dinner.toMealRecord(),
    sweets = sweets.toMealRecord(),

    diary = DailyDiaryData(
        body = diary?.body,
        themes = diary?.themes,
        photo_layout = diary?.photo_layout,
        breakfast = diary?.photos?.breakfast?.toPhotoItemDatas(),
        lunch = diary?.photos?.lunch?.toPhotoItemDatas(),
        dinner = diary?.photos?.dinner?.toPhotoItemDatas(),
        sweets = diary?.photos?.sweets?.toPhotoItemDatas()
    ),
    calorieGraph = CaloryGraphData(
        calory_to_take_goal = calory_to_take_goal,
        calory_to_use_goal = calory_to_use_goal,
        calory_to_take = calory_to_take,
        calory_to_use = calory_to_use
    ),
    dailyRecordFeatureToggle = DailyRecordFeatureToggle(
        isVisiblePregnancyLactationLink = ToggleConverter.fromString(visibility.pregnancy_lactation),
        menuRequestUsable = DailyRecordFeatureToggle.MenuRequestUsable(
            editMenuRequestParticipateStatus = ToggleConverter.fromString(visibility.menu_request?.setting),
            contributeMenuRequest = ToggleConverter.fromString(visibility.menu_request?.menu_request),
            showMenuRequestOnFoodSearchResult = ToggleConverter.fromString(visibility.menu_request?.show_lead1)
        ),
        bodyUsable = DailyRecordFeatureToggle.BodyUsable(
            isVisibleOtuji = ToggleConverter.fromBoolean(visibility.body?.option_items?.contains("gthrough")),
            isVisibleSeiri = ToggleConverter.fromBoolean(visibility.body?.option_items?.contains("wtrouble")),
            isVisibleMorningSickness = ToggleConverter.fromBoolean(visibility.body?.option_items?.contains("morning_sickness"))
        )
    ),
    pregnancyLactation = pregnancy_lactation?.run {
        // Inside run, unqualified names resolve to PregnancyLactation's own properties first, so
        // calory_to_take_goal here is the pregnancy goal, not the day's top-level goal.
        DailyRecord.PregnancyLactation(
            mode = PregnancyMode.fromValue(mode),
            stage = Stage.fromCode(stage.toInt()),
            caloryToTakeGoal = calory_to_take_goal,

            pregnancy = pregnancy?.run {
                // Arguments are positional, so their order must match the Pregnancy constructor.
                // enable_birth_report becomes true only for exactly "1".
                DailyRecord.PregnancyLactation.Pregnancy(
                    months, weeks, days,
                    expected_birthday_for_left_days,
                    left_days,
                    enable_birth_report == "1"
                )
            },
            lactation = lactation?.run {
                // Passed positionally, in the order birthday, years, months, days.
                DailyRecord.PregnancyLactation.Lactation(baby_birthday, baby_years, baby_months, baby_days)
            }
        )
    },
    pcf = pfc?.toPfc(),
    plan = plan?.run {
        // Inside run, calory_to_take and the meal names refer to the Plan's properties, not the
        // day's. Each planned meal goes through toMealRecord, so a missing one still becomes a
        // MealRecord with eat "0".
        DailyRecord.Plan(
            caloryToTake = calory_to_take,
            totalPfc = total_pfc?.toPfc(),
            breakfast = breakfast.toMealRecord(),
            lunch = lunch.toMealRecord(),
            dinner = dinner.toMealRecord(),
            sweets = sweets.toMealRecord()
        )
    }
)
