package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import app.dailyrecord.BodyData
import app.dailyrecord.BloodPressure
import app.dailyrecord.DailyRecord
import app.dailyrecord.DailyRecordFeatureToggle
import app.dailyrecord.RecordSet
import app.bodyshape.BodyMeasurement
import app.pregnancy.Stage
import app.pregnancy2.PregnancyMode
import app.toggle.ToggleConverter
import app.date.DateStamp
import healthrecord.SleepState
import com.evrerix.teltaria.domain.models.record.CaloryGraphData
import com.evrerix.teltaria.domain.models.record.DailyDiaryData
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import com.evrerix.teltaria.domain.models.record.SleepData
import com.evrerix.teltaria.domain.models.record.WorkData
import com.evrerix.teltaria.domain.models.record.WorkItemData
import com.evrerix.teltaria.domain.models.record.meal.MealRecord
import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood
import com.google.gson.Gson
import org.json.JSONObject

/**
 * A missing meal still yields a record: eat defaults to "0", time and total stay null, and both
 * lists are empty. This keeps every meal slot in DailyRecord non-null.
 */
fun RecordDailyResponse.Menu?.toMealRecord(): MealRecord = MealRecord(
    eat = this?.eat ?: "0",
    time = this?.time,
    total = this?.total,
    eatenFoods = this?.menus?.mapTo(ArrayList<EatenFood>()) { it.toRecordedMenuItem() } ?: ArrayList<EatenFood>(),
    photos = this?.photos?.mapTo(ArrayList<PhotoItemData>()) { PhotoItemData(it.id, it.url, it.enable_imgana) } ?: ArrayList<PhotoItemData>()
)

/**
 * The three lines are built from p, f and c in that order, and each line keeps the source element
 * order.
 */
fun RecordDailyResponse.Pfc.toPfc(): RecordSet = RecordSet(
    RecordSet.RecordLine().apply { this@toPfc.p.forEach { add(it) } },
    RecordSet.RecordLine().apply { this@toPfc.f.forEach { add(it) } },
    RecordSet.RecordLine().apply { this@toPfc.c.forEach { add(it) } }
)

/**
 * Only the id is carried over here, so diary photos have no url set from this data.
 */
fun List<RecordDailyResponse.DailyDiary.Photo.Item>.toPhotoItemDatas(): List<PhotoItemData> =
    map { PhotoItemData(it.id, "") }

fun RecordDailyResponse.Menu.Item.toRecordedMenuItem() = EatenFood(
    id = id,
    type = type,
    ate = ate,
    takenCalory = taken_calory,

    name = name,
    description = desc,
    code = code,

    unit = unit,
    extra = extra,
    cal = cal,

    ingredientUrl = ingredient_url,
    canInputEnergy = can_input_energy
)

/**
 * A null Work, or one without menus, gives null done and total with an empty works list.
 */
fun RecordDailyResponse.Work?.toWorkData(): WorkData {
    return WorkData(
        done = this?.done,
        total = this?.total,
        works = ArrayList<WorkItemData>().apply {
            this@toWorkData?.menus?.forEach {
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
    val gson = Gson()
    // The JSONObject is re-serialized and parsed by Gson into the response class. toWorkData
    // accepts a null receiver, so even a null parse result maps to an empty WorkData.
    val jsonObj = gson.fromJson(json.toString(),RecordDailyResponse.Work::class.java)
    return jsonObj.toWorkData()
}

fun toMealRecord(json: JSONObject): MealRecord
{
    val gson = Gson()
    // As with toWorkData, a null parse result still maps to a default MealRecord through the
    // nullable receiver.
    val jsonObj = gson.fromJson(json.toString(),RecordDailyResponse.Menu::class.java)
    return jsonObj.toMealRecord()
}

// Keeps only the going-to-bed entries; null when there are none
fun List<RecordDailyResponse.Sleep.Data>.translate(): List<SleepData>? =
    filter { it.mode == SleepState.GoingToBed.value }.let { datas ->
        if (datas.isEmpty()) null
        else ArrayList<SleepData>(datas.size).apply {
            // Output keeps the order of the going-to-bed entries as received.
            datas.forEach {
                SleepData(it.id, it.start_time, it.end_time, it.time).also { i -> add(i) }
            }
        }
    }
//public method
fun RecordDailyResponse.translate(dateStamp: DateStamp): DailyRecord = DailyRecord(
    dateType = dateStamp.status,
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
        done = body?.done,
        weight = body?.weight,
        fat = body?.fat,
        gthrough = body?.gthrough,
        wtrouble = body?.wtrouble,
        morning_sickness = body?.morning_sickness,
        physical_condition = body?.physical_condition
    ),
    bodyMeasurement = BodyMeasurement(
        done = "1" == body_shape?.done,
        bust = body_shape?.bust,
        waist = body_shape?.waist,
        hips = body_shape?.hips,
        up_arm = body_shape?.upper_arm,
        calf = body_shape?.calf
    ),

    sleep = sleep?.run { datas?.translate() },
    blood = blood_pressure?.let { bp ->
        if(bp.morning != null && bp.night != null && bp.datas != null) {
            // The blood pressure record is built only when morning, night and datas are all
            // present. If any one is missing, the whole record is dropped, even if done or the
            // other parts have values.
            BloodPressure(
                done = bp.done,
                morning_sys = bp.morning!!.systolic,
                morning_dia = bp.morning!!.diastolic,
                night_sys = bp.night!!.systolic,
                night_dia = bp.night!!.diastolic,
                data = bp.datas!!.map {
                    BloodPressure.PressureEntry(
                        id = it.id,
                        measure_time = it.measure_time,
                        mode = it.mode,
                        systolic = it.systolic,
                        diastolic = it.diastolic,
                        is_editable = it.is_editable,
                        is_deletable = it.is_deletable
                    )
                }
            )
        }else{
            // A response with no blood_pressure also ends up null here, via the outer let.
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
    graph = CaloryGraphData(
        calory_to_take_goal = calory_to_take_goal,
        calory_to_use_goal = calory_to_use_goal,
        calory_to_take = calory_to_take,
        calory_to_use = calory_to_use
    ),
    feature = DailyRecordFeatureToggle(
        pregnancyLactation = ToggleConverter.fromString(visibility.pregnancy_lactation),
        menuRequest = DailyRecordFeatureToggle.MenuRequestUsable(
            setting = ToggleConverter.fromString(visibility.menu_request?.setting),
            request = ToggleConverter.fromString(visibility.menu_request?.menu_request),
            showLead = ToggleConverter.fromString(visibility.menu_request?.show_lead1)
        ),
        body = DailyRecordFeatureToggle.BodyUsable(
            gthrough = ToggleConverter.fromBoolean(visibility.body?.option_items?.contains("gthrough")),
            wtrouble = ToggleConverter.fromBoolean(visibility.body?.option_items?.contains("wtrouble")),
            morning_sickness = ToggleConverter.fromBoolean(visibility.body?.option_items?.contains("morning_sickness"))
        )
    ),
    pregnancyLactation = pregnancy_lactation?.run {
        // Inside this run block, names like calory_to_take_goal resolve to pregnancy_lactation's
        // own members before the outer response's, so the goal here can differ from the top-level
        // one.
        DailyRecord.PregnancyLactation(
            mode = PregnancyMode.fromValue(mode),
            stage = Stage.lookup(stage.toInt()),
            caloryToTakeGoal = calory_to_take_goal,

            pregnancy = pregnancy?.run {
                // enable_birth_report counts as enabled only when it is exactly "1". Null or any
                // other value gives false.
                DailyRecord.PregnancyLactation.Pregnancy(
                    months, weeks, days,
                    expected_birthday_for_left_days,
                    left_days,
                    enable_birth_report == "1"
                )
            },
            lactation = lactation?.run {
                DailyRecord.PregnancyLactation.Lactation(baby_birthday, baby_years, baby_months, baby_days)
            }
        )
    },
    pfc = pfc?.toPfc(),
    plan = plan?.run {
        // Inside this run block, breakfast, lunch, dinner, sweets and calory_to_take resolve to
        // the plan's own members before the outer response's. A missing plan meal still becomes an
        // empty MealRecord through the nullable toMealRecord.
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
