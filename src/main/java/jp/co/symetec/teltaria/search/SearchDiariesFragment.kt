/*
 * Loads the list of diary themes from the API and shows them as a tappable list; tapping one hands
 * the theme string to the hosting activity through SearchDiariesListener. onViewCreated binds the
 * view, registers this fragment as the listener on the activity's callbacks object and starts the
 * request, whose reply arrives in onSuccess or onFailure. Because the reply can come after the
 * view is gone, binding is cleared in onDestroyView and checked before any view access, including
 * inside the posted adapter update.
 */
package jp.co.symetec.teltaria.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.ui.binding.ThemesListBinding
import app.dailyrecord2.InfoFragment
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.BaseActivity
import jp.co.symetec.teltaria.BaseCallbacksActivity
import jp.co.symetec.teltaria.R
import org.json.JSONArray
import org.json.JSONObject

class SearchDiariesFragment : InfoFragment(), TeltariaApi.ApiCallback,
    AdapterView.OnItemClickListener {
    interface SearchDiariesListener {
        fun onThemeSelected(theme: String)
    }

    private var binding: ThemesListBinding? = null
    /**
     * Set in onAttach from the host context; a host that does not implement the interface makes
     * the attach throw.
     */
    private lateinit var searchDiariesListener: SearchDiariesListener

    private fun getBinding(): ThemesListBinding {
        // Valid only between onViewCreated and onDestroyView; callers check binding for null
        // first.
        return binding!!
    }

    /**
     * アダプタの設定
     */
    private fun applyAdapter(adapter: ArrayAdapter<String>) {
        getBinding().themesList.setAdapter(adapter)
    }

    /**
     * リクエスト成功時のコールバック
     */
    override fun onSuccess(code: Int, result: String) {
        // ビューが破棄済みならば処理を抜ける
        if (binding == null) {
            return
        }
        // Only this result code is parsed as a theme list; any other code skips straight to the
        // callbacks refresh below.
        if (code == 702) {
            try {
                // アダプタの作成
                val adapter = ArrayAdapter<String>(
                    requireActivity(), R.layout.list_theme
                )
                val `object` = JSONObject(result)
                // The "themes" value is read as a string and reparsed, so a reply like
                // {"themes":["a","b"]} adds two rows in array order; a parse error is printed and
                // leaves the list unset.
                val themes = JSONArray(`object`.getString("themes"))
                for (i in 0 until themes.length()) {
                    adapter.add(themes[i].toString())
                }
                // アダプタを表示
                Handler().post { if (binding != null) applyAdapter(adapter) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // コールバックが利用可能なActivityならばリフレッシュ
        try {
            (activity as BaseCallbacksActivity).refreshCallbacks()
        } catch (e: Exception) {
        }

    }

    /**
     * リクエスト失敗時のコールバック
     */
    override fun onFailure(code: Int, result: String) {
        // Errors are passed to the activity's shared handler; if the host is not a BaseActivity
        // the cast exception is ignored.
        try {
            // エラーを処理
            (activity as BaseActivity).handleApiFailure(result)
        } catch (e: Exception) {
        }
    }

    /**
     * Activity関連付け時のコールバック
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 親Activityの型を確定
        try {
            searchDiariesListener = context as SearchDiariesListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "Activity must implement SearchDiariesListener"
            )
        }
    }

    /**
     * ViewのInflate時のコールバック
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            R.layout.fragment_diary_search_diaries,
            container,
            false
        )
    }

    /**
     * Viewの破棄時のコールバック
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so late API replies and clicks see the view as gone instead of touching a
        // destroyed layout.
        binding = null
    }

    /**
     * リスト要素選択時のコールバック
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long,
    ) {
        // ビューが破棄済みならば処理を抜ける
        if (binding == null) {
            return
        }
        // リストから選択したテーマを取得
        val list = getBinding().themesList
        // The adapter holds plain strings, so the row's item is the theme text itself.
        val theme = list.getItemAtPosition(position) as String
        // テーマを選択
        searchDiariesListener.onThemeSelected(theme)
    }

    /**
     * View生成時のコールバック
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ThemesListBinding.bind(view)
        // ListViewの設定
        getBinding().themesList.onItemClickListener = this@SearchDiariesFragment
        // API: 日記テーマを取得
        val callbacks = (activity as BaseCallbacksActivity).callbacks
        callbacks.setListener(this)
        callbacks.requestDiaryThemes()
    }
}
