/*
 * Hosts a two-tab search screen and returns the user's choice to its caller as an activity result.
 * Tab 0 loads SearchDiariesFragment and sets theme mode; tab 1 loads SearchUsersFragment. The
 * fragments reach back through their listener interfaces, and the user form writes its filters
 * into the usersData object owned here, which searchUsers packs into the result. Each result path
 * ends in finish, which hides the keyboard and plays the exit animation.
 */
package jp.co.symetec.teltaria.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.ui.binding.DiarySearchBinding
import jp.co.symetec.teltaria.BaseCallbacksActivity
import jp.co.symetec.teltaria.R
import app.overlay.hideKeyboardFromView

class DiarySearchActivity : BaseCallbacksActivity(), View.OnClickListener,
    TextView.OnEditorActionListener, SearchDiariesFragment.SearchDiariesListener,
    SearchUsersFragment.SearchUsersListener, TabLayout.OnTabSelectedListener {

    private lateinit var binding: DiarySearchBinding
    private val usersData = UsersData()
    /**
     * Set by onTabSelected; decides whether the keyboard search action returns the typed text as a
     * theme or runs a user search.
     */
    private var isThemeMode: Boolean = false

    /**
     * Only the back button registers this listener, so a click closes the screen without setting a
     * result.
     */
    override fun onClick(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DiarySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding) {
            tabLayout.setOnTabSelectedListener(this@DiarySearchActivity)
            backButton.setOnClickListener(this@DiarySearchActivity)
            searchEditText.setOnEditorActionListener(this@DiarySearchActivity)
            // Called directly so the first tab's fragment, hint and mode are in place before any
            // tab event arrives.
            onTabSelected(tabLayout.getTabAt(0)!!)
        }
    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (isThemeMode) {
                onThemeSelected(this@DiarySearchActivity.binding.searchEditText.text.toString())
            } else {
                searchUsers()
            }
        }
        // True for every action id, so non-search actions are consumed too.
        return true
    }

    override fun finish() {
        hideKeyboard()
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    /**
     * タブを選択したときの処理
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab.position) {
            0 -> {
                // テーマ検索
                binding.searchEditText.apply {
                    setHint(R.string.diaryHintTheme)
                }
                isThemeMode = true
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content, SearchDiariesFragment())
                    .commit()
            }
            1 -> {
                // ユーザー検索
                binding.searchEditText.apply {
                    setHint(R.string.search)
                }
                isThemeMode = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content, SearchUsersFragment())
                    .commit()
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    /**
     * キーボードの非表示
     */
    private fun hideKeyboard() {
        currentFocus?.let {
            it.hideKeyboardFromView()
        }
    }

    /**
     * テーマ検索
     */
    override fun onThemeSelected(theme: String) {
        val intent = Intent().apply {
            // The "mode" extra tells the caller which shape it got: "diaries" with a "theme"
            // string, or "users" with a "usersData" extra.
            putExtra("mode", "diaries")
            putExtra("theme", theme)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * ユーザー検索
     */
    override fun searchUsers() {
        usersData.apply {
            // Only the nickname is set here; the other filters were already written into this same
            // object by SearchUsersFragment.fillUsersData.
            nickname = binding.searchEditText.text.toString()
        }
        val intent = Intent().apply {
            putExtra("mode", "users")
            putExtra("usersData", usersData)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun getUsersData(): UsersData {
        return usersData
    }
}
