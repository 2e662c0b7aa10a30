/*
 * Mutable holder for the login answer, with field names kept in the JSON's snake_case and no
 * SerializedName mapping. Every field defaults to null, so an absent key leaves a null instead of
 * failing. The nested User, Sauth and Dauth classes hold the profile and the states of the two
 * other logins.
 */
package com.evrerix.teltaria.domain.models.api.entity

/**
 * Answer of the auth/login family of calls: the two tokens, the user's profile and flags, and the
 * state of the social (sauth) and partner device (dauth) logins.
 */
class AuthLoginEntity : MessageEntity() {
    /**
     * Both tokens may be null, and readers have to check them before use.
     */
    var teltaria_token: String? = null
    var user_token: String? = null
    var user: User? = null
    var sauth: Sauth? = null
    var dauth: Dauth? = null

    /**
     * Every profile value, including numbers and flags such as height, age and has_goal, is a
     * nullable String. Parsing is left to whoever reads it.
     */
    class User {
        var id: String? = null
        var nickname: String? = null
        var pr: String? = null
        var avatar_url: String? = null
        var height: String? = null
        var sex: String? = null
        var age: String? = null
        var has_goal: String? = null
        var has_group_code: String? = null
        var premium_status: String? = null
        var premium_trial: String? = null
        var premium_by_giabsubs: String? = null
        var premium_giabsubs_expires: String? = null
        var premium_enable_giabsubs: String? = null
        var ad_status: String? = null
        var diary_status: String? = null
        var info: String? = null
        var info_community: String? = null
        var enable_mealimgana: String? = null
        var enable_mymenu: String? = null
        var init_password: String? = null
        var challenge_status: String? = null
        var enable_cokeon: String? = null
        /**
         * Both the list and each of its elements may be null.
         */
        var cokeon_beacons: List<String?>? = null
        var enable_goal: String? = null
        var enable_body_shape: String? = null
        var enable_medical: String? = null
        var enable_myrule: String? = null
        var enable_premium_advice: String? = null
        var advice_course_id: String? = null
    }

    /**
     * Token renewal type and expiry are kept as strings, like the user fields.
     */
    class Sauth {
        var token_renew_type: String? = null
        var token_expires: String? = null
    }

    /**
     * Connection flags are strings too; nothing here turns them into booleans.
     */
    class Dauth {
        var connected: String? = null
        var do_reconnect: String? = null
        var healthcare: String? = null
    }
}
