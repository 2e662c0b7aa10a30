package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import com.evrerix.teltaria.infrastructure.datasource.remote.response.NutrientResponse

    /**
     * Nutrient values and food_unit_quantity are strings, not numbers, so they must be parsed
     * before any arithmetic. Nutrient field names and types must match NutrientResponse, since
     * each one overrides it. All fields are non-null, so a missing value cannot be stored as null.
     */
    data class FoodPackageOcrResponse(
    val authcode  : String,  // 認証コード
    val status  : String,  // 結果
    val food_unit  : String,  // 単位
    val food_unit_quantity  : String,  // 個数・ml等
    override val energy  : String,  // エネルギー
    override val protein  : String,  // たんぱく質
    override val lipid  : String,  // 脂質
    override val carbohydrate  : String,  // 炭水化物
    override val salt  : String,  // 食塩相当量
    override val dietary_fiber  : String,  // 食物繊維
    override val toushitsu  : String,  // 糖質
    override val sodium   : String,  // ナトリウム
    override val calcium   : String,  // カルシウム
    override val iron   : String,  // 鉄
    override val vitamin_a   : String,  // ビタミンA
    override val vitamin_b1   : String,  // ビタミンB1
    override val vitamin_b2   : String,  // ビタミンB2
    override val vitamin_c   : String,  // ビタミンC
    override val vitamin_e   : String,  // ビタミンE
    override val cholesterol   : String,  // コレステロール
    override val potassium   : String,  // カリウム
    override val magnesium   : String,  // マグネシウム
    override val zinc   : String,  // 亜鉛
    override val vitamin_d   : String,  // ビタミンD
    override val niacin   : String,  // ナイアシン
    override val vitamin_b6   : String,  // ビタミンB6
    override val vitamin_b12   : String,  // ビタミンB12
    override val folate   : String,  // 葉酸
    override val saturated   : String  // 飽和脂肪酸
) : NutrientResponse
