package app.extension

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import jp.co.symetec.teltaria.BaseDrawerActivity

/**
 * Toolbar等を使ってActivityの基本設定をする
 *
 * @param[toolbar] Toolbarコンポーネント
 * @param[title] タイトル
 * @param[mode] NavigationModeの種類(タイトルの横にあるもの)
 */
fun AppCompatActivity.setupToolbar(
    toolbar: Toolbar? = null,
    title: String? = null,
    mode: BaseDrawerActivity.NavigationMode = BaseDrawerActivity.NavigationMode.None
) {
    // Drawer activities set up the toolbar, title and mode themselves, so the generic steps below
    // are skipped for them.
    if (this is BaseDrawerActivity) {
        this.setupToolbarWithMode(toolbar, title, mode)
        return
    }

    toolbar?.let {
        it.visibility = View.VISIBLE
        this.setSupportActionBar(it)
    }
    // TODO: this method is a calling a setTitle in general Activity method.
    this.setTitle(title)
    supportActionBar?.apply {
        // Any mode other than None shows and enables the home button. The action bar is null when
        // no toolbar was set and the theme gives none.
        setDisplayHomeAsUpEnabled(mode != BaseDrawerActivity.NavigationMode.None)
        setHomeButtonEnabled(mode != BaseDrawerActivity.NavigationMode.None)
    }
}
