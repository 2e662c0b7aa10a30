/*
 * Gathers the resource ids used to draw the mission cards as constants. @JvmField on members of an
 * object makes them static fields, so Java callers read them directly instead of through getters.
 */
package mission

import jp.co.symetec.teltaria.R

/** Drawables and colours of the 7-day mission cards: day buttons, meal slots and oval effects. */
object BalanceRatings {
    /**
     * A card's background is one of two drawables, the default and the selected one.
     */
    @JvmField val challengeBackgroundDefault = R.drawable.bg_mission_card_default
    @JvmField val challengeBackgroundSelected = R.drawable.bg_mission_card_selected
    /**
     * Day buttons have icons only for the completed and selected states, but text colours for
     * completed, default and selected.
     */
    @JvmField val dayIconCompleted = R.drawable.ic_mission_day_completed
    @JvmField val dayIconSelected = R.drawable.ic_mission_day_selected
    @JvmField val dayTextCompleted = R.color.mission_day_text_completed
    @JvmField val dayTextDefault = R.color.mission_day_text_default
    @JvmField val dayTextSelected = R.color.mission_day_text_selected
    /**
     * Each meal has three drawables. The mealDefault ids are the _default ones, mealLabel ids
     * point to the _locked ones and mealTitle ids to the _done ones, so choose by the drawable
     * rather than by the property name.
     */
    @JvmField val mealDefaultLabelBreakfast = R.drawable.ic_mission_breakfast_default
    @JvmField val mealDefaultLabelLunch = R.drawable.ic_mission_lunch_default
    @JvmField val mealDefaultLabelDinner = R.drawable.ic_mission_dinner_default
    @JvmField val mealLabelBreakfast = R.drawable.ic_mission_breakfast_locked
    @JvmField val mealLabelLunch = R.drawable.ic_mission_lunch_locked
    @JvmField val mealLabelDinner = R.drawable.ic_mission_dinner_locked
    @JvmField val mealTitleBreakfast = R.drawable.ic_mission_breakfast_done
    @JvmField val mealTitleLunch = R.drawable.ic_mission_lunch_done
    @JvmField val mealTitleDinner = R.drawable.ic_mission_dinner_done
    /**
     * There is one oval for each meal plus a default one.
     */
    @JvmField val ovalDrawableBreakfast = R.drawable.oval_mission_breakfast
    @JvmField val ovalDrawableLunch = R.drawable.oval_mission_lunch
    @JvmField val ovalDrawableDinner = R.drawable.oval_mission_dinner
    @JvmField val ovalDrawableDefault = R.drawable.oval_mission_default
}

/** Text colours of a mission card's message, by whether its day is still locked. */
object ChallengeMessageColors {
    /**
     * The two colours are chosen by whether the card's day is locked.
     */
    @JvmField val locked = R.color.mission_message_locked
    @JvmField val unlocked = R.color.mission_message_unlocked
}
