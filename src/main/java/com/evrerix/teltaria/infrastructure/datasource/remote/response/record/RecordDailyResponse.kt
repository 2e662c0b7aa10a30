package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a property declared non-null can still hold null when
 * its key is missing from the JSON. All amounts arrive as strings and must be parsed wherever they
 * are used.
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
     * Inside this class, Body refers to the nested Visibility.Body, not the outer Body record.
     */
    data class Visibility(
        var body: Body?,
        var goal:String?,
        var pfc_setup:String?,
        var menu_request: MenuRequest?,
        var calory_goal:String?,
        var pregnancy_lactation:String?
    ){
        data class Body(
            var option_items: String
        )
        data class MenuRequest(
            var setting:String?,
            var menu_request:String?,
            var show_lead1:String?
        )
    }

    class Body(
        @SerializedName("do") var done:String?,
        var weight: String?,
        var fat:String?,
        var gthrough:String?,
        var wtrouble:String?,
        var morning_sickness:String?,
        var physical_condition:String?
    )

    class BodyShape(
        @SerializedName("do") var done:String?,
        var bust:String?,
        var waist:String?,
        var hips:String?,
        var upper_arm:String?,
        var calf:String?
    )

    /**
     * Inside Work, Menu refers to Work.Menu, which has a different shape from the outer Menu used
     * for meals.
     */
    class Work(
        @SerializedName("do") var done:String?,
        var total: String?,
        var menus: List<Menu>?
    ){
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
     * One shape serves breakfast, lunch, dinner and sweets, both here and in Plan.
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
     * Photo here holds per-meal lists of ids, unlike Menu.Photo.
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
        /**
         * These are the individual readings, kept separately from the morning and night values.
         */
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
     * The property names P, F and C match the JSON keys. This shape is also reused for
     * Plan.total_pfc.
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
