/*
 * Gathers the resource ids used by the 7-day mission sheet's code into four objects: view ids,
 * layouts, meal colours and data binding variable ids. Each R value is a @JvmField, so Java code
 * reads it as a plain static field without a getter. BindingIds uses const, so its numbers are
 * compile-time constants.
 */
package app.fentevio.mission

import jp.co.symetec.teltaria.R

/** View ids of the 7-day mission sheet, its streak days and the oval line effect. */
object ViewIds {
    @JvmField val badgeView = R.id.badgeView
    @JvmField val breakfastEffectContainer = R.id.breakfastEffectContainer
    @JvmField val breakfastIcon = R.id.breakfastIcon
    @JvmField val closeButton = R.id.closeButton
    /**
     * There is one id for each of the seven days, starting with day1.
     */
    @JvmField val day1 = R.id.day1
    @JvmField val day2 = R.id.day2
    @JvmField val day3 = R.id.day3
    @JvmField val day4 = R.id.day4
    @JvmField val day5 = R.id.day5
    @JvmField val day6 = R.id.day6
    @JvmField val day7 = R.id.day7
    @JvmField val dayCheckIcon = R.id.dayCheckIcon
    @JvmField val dinnerEffectContainer = R.id.dinnerEffectContainer
    @JvmField val dinnerIcon = R.id.dinnerIcon
    @JvmField val effectView1 = R.id.effectView1
    @JvmField val effectView2 = R.id.effectView2
    @JvmField val effectView3 = R.id.effectView3
    @JvmField val effectView4 = R.id.effectView4
    @JvmField val effectView5 = R.id.effectView5
    @JvmField val effectView6 = R.id.effectView6
    @JvmField val effectView7 = R.id.effectView7
    @JvmField val effectView8 = R.id.effectView8
    @JvmField val effectsContainer = R.id.effectsContainer
    @JvmField val endOval = R.id.endOval
    @JvmField val expandView = R.id.expandView
    @JvmField val firstGuideline = R.id.firstGuideline
    @JvmField val headerView = R.id.headerView
    @JvmField val lunchEffectContainer = R.id.lunchEffectContainer
    @JvmField val lunchIcon = R.id.lunchIcon
    @JvmField val missionItem1 = R.id.missionItem1
    @JvmField val missionItem2 = R.id.missionItem2
    @JvmField val missionItem3 = R.id.missionItem3
    @JvmField val pager = R.id.pager
    @JvmField val reloadButton = R.id.reloadButton
    @JvmField val retryButton = R.id.retryButton
    @JvmField val secondGuideline = R.id.secondGuideline
    @JvmField val stampButton = R.id.stampButton
    @JvmField val startOval = R.id.startOval
}

/** Layouts of the 7-day mission sheet's views. */
object LayoutIds {
    @JvmField val expandableOvalLineView = R.layout.expandable_oval_line_view
    /**
     * The property name differs from the layout's file name: fenteVioMission points at
     * fragment_start_dash_dialog.
     */
    @JvmField val fenteVioMission = R.layout.fragment_start_dash_dialog
    @JvmField val missionPage = R.layout.layout_start_dash_pager_mission
    /**
     * Named in the layout's snake_case, unlike the properties around it.
     */
    @JvmField val effect_expand_lines_radially = R.layout.effect_expand_lines_radially
}

/** Colours of the oval line effect, one for each meal and one for the stamp. */
object ColorIds {
    @JvmField val breakfastColor = R.color.mission_breakfast
    @JvmField val lunchColor = R.color.mission_lunch
    @JvmField val dinnerColor = R.color.mission_dinner
    /**
     * Named defaultColor, but it maps to the stamp colour resource.
     */
    @JvmField val defaultColor = R.color.mission_stamp
}

/** Data binding variable ids of the mission layouts; 0 stands for every variable. */
object BindingIds {
    /**
     * Zero is reserved for the every-variable id; clickListener and viewModel take 1 and 2.
     */
    const val _all = 0
    const val clickListener = 1
    const val viewModel = 2
}
