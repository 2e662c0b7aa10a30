/*
 * Collects layout resource ids as fields of a single object. @JvmField makes each one a plain
 * static field, so Java code reads LayoutResIds.view_start_dash_day directly instead of through a
 * getter.
 */
package fentevio

import jp.co.symetec.teltaria.R

/** Layouts of the 7-day mission sheet that are bound through data binding. */
object LayoutResIds {
    @JvmField val effect_expand_lines_radially = R.layout.effect_expand_lines_radially
    @JvmField val fragment_start_dash_dialog = R.layout.fragment_start_dash_dialog
    @JvmField val layout_start_dash_complete = R.layout.layout_start_dash_complete
    @JvmField val layout_start_dash_error = R.layout.layout_start_dash_error
    @JvmField val layout_start_dash_finished = R.layout.layout_start_dash_finished
    @JvmField val layout_start_dash_pager_mission = R.layout.layout_start_dash_pager_mission
    @JvmField val layout_start_dash_stamp = R.layout.layout_start_dash_stamp
    @JvmField val view_start_dash_day = R.layout.view_start_dash_day
}
