/*
 * Collects user-search filters: four ranges (age, height, start weight, current weight), two
 * single values (weight lost, health point) and a nickname radio choice, all copied into the
 * UsersData owned by DiarySearchActivity. Tapping a field opens a single-choice dialog; the chosen
 * row index goes into the field's tag and the row text into the field, with row 0 treated as no
 * value. After each pick, each radio change and before each search, fillUsersData turns the tags
 * back into numbers on the shared object, so the activity reads current values when searchUsers is
 * delegated to it.
 */
package jp.co.symetec.teltaria.search

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.ui.binding.WeightInputBinding
import app.dailyrecord2.InfoFragment
import jp.co.symetec.teltaria.R

class SearchUsersFragment : InfoFragment(),
    View.OnClickListener,
    TextView.OnEditorActionListener,
    RadioGroup.OnCheckedChangeListener {

    interface SearchUsersListener {
        fun searchUsers()
    }

    private var binding: WeightInputBinding? = null
    /**
     * Set in onAttach; submit and the keyboard search action call it after the form data is
     * filled.
     */
    private lateinit var searchUsersListener: SearchUsersListener

    private fun getBinding(): WeightInputBinding {
        // Throws outside the view's lifetime; entry points such as onClick and fillUsersData check
        // binding first.
        return binding!!
    }

    private fun createRangeAdapter(
        nullStringId: Int,
        unit: String,
        min: Int,
        max: Int,
    ): ArrayAdapter<String> {
        // Row 0 is the placeholder text for an unset bound, shifting every real value down by one
        // row.
        val adapter =
            ArrayAdapter<String>(requireActivity(), R.layout.list_dialog_search)
        // 項目未定の場合を追加
        adapter.add(requireActivity().getString(nullStringId))
        // 範囲の値を追加
        for (i in min..max) {
            // Value v lands at row v - min + 1; ages 20..70 give 52 rows, with "20" plus the unit
            // at row 1 and "70" at row 51.
            adapter.add(i.toString() + unit)
        }
        return adapter
    }

    private fun createAgeAdapter(nullStringId: Int): ArrayAdapter<String> {
        // These bounds must match the offset 20 used for age in fillUsersData, since only row
        // indexes are stored.
        return createRangeAdapter(nullStringId, getString(R.string.strUnitAge), 20, 70)
    }

    /**
     * 身長アダプタの作成
     */
    private fun createHeightAdapter(nullStringId: Int): ArrayAdapter<String> {
        // Bounds 140..200 pair with the offset 140 in fillUsersData.
        return createRangeAdapter(nullStringId, getString(R.string.strUnitCm), 140, 200)
    }

    /**
     * 体重アダプタの作成
     */
    private fun createWeightAdapter(nullStringId: Int): ArrayAdapter<String> {
        // Shared by both weight rows; min 30 pairs with their offset 30 in fillUsersData.
        return createRangeAdapter(nullStringId, getString(R.string.strUnitKg), 30, 100)
    }

    /**
     * -kgアダプタの作成
     */
    private fun createMinusAdapter(): ArrayAdapter<String> {
        // Rows come from a string array; readTagValue later sends the chosen row index, not its
        // text, so reordering the array changes the value sent.
        return ArrayAdapter(
            requireActivity(),
            R.layout.list_dialog_search,
            resources.getStringArray(R.array.minus_list)
        )
    }

    /**
     * 健康指数アダプタの作成
     */
    private fun createHealthAdapter(): ArrayAdapter<String> {
        // Row 0 is handled as unset here too, and any other row is sent as its index by
        // readTagValue.
        return ArrayAdapter(
            requireActivity(),
            R.layout.list_dialog_search,
            resources.getStringArray(R.array.health_list)
        )
    }

    /**
     * EditTextのタグに対応する数値を取得
     */
    private fun readTagValue(editText: EditText?): String {
        // A field that was never picked has no tag, and that means no filter.
        if (editText == null || editText.tag == null) {
            return ""
        }
        // The tag is the row index stored by onPickerItemSelected; row 0 is the unset placeholder
        // and maps to an empty string, while row 3 yields "3".
        val value = editText.tag as Int
        return if (value != 0) {
            value.toString()
        } else {
            ""
        }
    }

    /**
     * EditTextのタグに対応する数値を取得（オフセットを加算）
     */
    private fun readTagValueWithOffset(editText: EditText?, offset: Int): String {
        if (editText == null || editText.tag == null) {
            return ""
        }
        val value = editText.tag as Int
        // Turns a row index back into the listed number: with offset 20, row 1 gives 20 and row 5
        // gives 24, matching the adapter built with min 20.
        return if (value != 0) {
            (value + offset - 1).toString()
        } else {
            ""
        }
    }

    /**
     * Listを表示
     */
    private fun showPickerDialog(
        titleId: Int,
        editText: EditText,
        adapter: ArrayAdapter<String>,
    ) {
        // 項目が選択されていた場合、初期位置を適用
        val position = adapter.getPosition(editText.text.toString())
        // An empty field or text not in the list gives -1, which falls back to row 0, the
        // placeholder; otherwise the dialog opens on the current pick.
        val checkedItem = if (position < 0 || position > adapter.count - 1) 0 else position
        // ダイアログを作成・表示
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(adapter, checkedItem) { dialog, which ->
                onPickerItemSelected(editText, adapter, this@SearchUsersFragment, dialog, which)
            }
            .setTitle(titleId)
            .show()
    }

    private fun onPickerItemSelected(
        editText: EditText,
        adapter: ArrayAdapter<String>,
        binding: SearchUsersFragment,
        di: DialogInterface,
        which: Int,
    ) {
        // 未定義が選択された場合
        if (which == 0) {
            // The placeholder row clears the field instead of showing its label.
            editText.setText("")
        } else {
            editText.setText(adapter.getItem(which))
        }

        // 保持データを更新
        editText.setTag(which)
        // fillUsersData reads the tag set just above, so it must run after it; the dialog closes
        // only once the shared data is updated.
        binding.fillUsersData()
        di.dismiss()
    }

    /**
     * 情報の収集をし、Userデータにつめる
     */
    private fun fillUsersData() {
        // ビューが破棄済みならば処理を抜ける
        if (binding == null) {
            return
        }
        // Assumes the host is DiarySearchActivity and writes into the object it owns, so values
        // reach searchUsers without being passed along.
        val usersData = (this.activity as DiarySearchActivity).getUsersData()
        // 年齢
        usersData.apply {
            // Every bound is rewritten on each call, so clearing a field resets its value to an
            // empty string.
            ageMin = readTagValueWithOffset(getBinding().age.minInput, 20)
            ageMax = readTagValueWithOffset(getBinding().age.maxInput, 20)
            // 身長
            heightMin = readTagValueWithOffset(getBinding().height.minInput, 140)
            heightMax = readTagValueWithOffset(getBinding().height.maxInput, 140)
            // 開始体重
            initWeightMin = readTagValueWithOffset(getBinding().startWeight.minInput, 30)
            initWeightMax = readTagValueWithOffset(getBinding().startWeight.maxInput, 30)
            // 現在体重
            weightMin = readTagValueWithOffset(getBinding().nowWeight.minInput, 30)
            usersData.weightMax = readTagValueWithOffset(getBinding().nowWeight.maxInput, 30)
            // 減った体重
            minusWeight = readTagValue(getBinding().minusWeight.value)
            // 健康指数
            point = readTagValue(getBinding().healthPoint.value)
            // 検索対象がニックネームかどうか
            isNickname = getBinding().rbIsNickname.isChecked
        }
    }

    /**
     * Activity関連付け時のコールバック
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 親Activityの型を確定
        try {
            searchUsersListener = context as SearchUsersListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "Activity must implement SearchDiariesListener"
            )
        }
    }

    /**
     * ラジオボタン切り替え時のコールバック
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Keeps isNickname in step with the radio buttons.
        fillUsersData();
    }

    /**
     * ボタン選択時のコールバック
     */
    override fun onClick(view: View) {
        // ビューが破棄済みならば処理を抜ける
        if (binding == null) {
            return
        }
        // 年齢(min)
        if (view === getBinding().age.minInput) {
            // A new adapter is built on every click, each with its own placeholder text for a
            // missing minimum or maximum.
            showPickerDialog(R.string.strAge, getBinding().age.minInput, createAgeAdapter(R.string.strMinNull))
        } else if (view === getBinding().age.maxInput) {
            // 年齢(max)
            showPickerDialog(R.string.strAge, getBinding().age.maxInput, createAgeAdapter(R.string.strMaxNull))
        } else if (view === getBinding().height.minInput) {
            // 身長(min)
            showPickerDialog(R.string.strHeight, getBinding().height.minInput, createHeightAdapter(R.string.strMinNull))
        } else if (view === getBinding().height.maxInput) {
            // 身長(max)
            showPickerDialog(R.string.strHeight, getBinding().height.maxInput, createHeightAdapter(R.string.strMaxNull))
        } else if (view === getBinding().startWeight.minInput) {
            // 開始体重(min)
            showPickerDialog(R.string.strStartWeight, getBinding().startWeight.minInput, createWeightAdapter(R.string.strMinNull))
        } else if (view === getBinding().startWeight.maxInput) {
            // 開始体重(max)
            showPickerDialog(R.string.strStartWeight, getBinding().startWeight.maxInput, createWeightAdapter(R.string.strMaxNull))
        } else if (view === getBinding().nowWeight.minInput) {
            // 現在体重(min)
            showPickerDialog(R.string.strNowWeight, getBinding().nowWeight.minInput, createWeightAdapter(R.string.strMinNull))
        } else if (view === getBinding().nowWeight.maxInput) {
            // 現在体重(max)
            showPickerDialog(R.string.strNowWeight, getBinding().nowWeight.maxInput, createWeightAdapter(R.string.strMaxNull))
        } else if (view === getBinding().minusWeight.value) {
            // マイナス体重
            showPickerDialog(R.string.strMinusWeight, getBinding().minusWeight.value, createMinusAdapter())
        } else if (view === getBinding().healthPoint.value) {
            // 健康指数
            showPickerDialog(R.string.strTeltariaHealthPoint, getBinding().healthPoint.value, createHealthAdapter())
        } else if (view === getBinding().submit) {
            // Filled right before delegating so the activity packs the latest values into its
            // result.
            fillUsersData()
            // 親Activityに対して処理を委譲
            searchUsersListener.searchUsers()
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
            R.layout.fragment_diary_search_users,
            container, false
        )
    }

    /**
     * Viewの破棄時のコールバック
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Late dialog picks and radio events then find binding null, and fillUsersData skips its
        // work.
        binding = null
    }

    /**
     * テキストフィールドの何らかのアクション時のコールバック
     */
    override fun onEditorAction(
        textView: TextView,
        actionId: Int,
        keyEvent: KeyEvent,
    ): Boolean {
        // Same two steps as the submit button: refresh the shared data, then delegate.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fillUsersData()
            searchUsersListener.searchUsers()
        }
        return true
    }

    /**
     * View生成時のコールバック
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = WeightInputBinding.bind(view)
        // ラベルの設定
        getBinding().age.typeLabel.setText(R.string.strAge)
        getBinding().height.typeLabel.setText(R.string.strHeight)
        getBinding().startWeight.typeLabel.setText(R.string.strStartWeight)
        getBinding().nowWeight.typeLabel.setText(R.string.strNowWeight)
        getBinding().minusWeight.type.setText(R.string.strMinusWeight)
        getBinding().healthPoint.type.setText(R.string.strTeltariaHealthPoint)
        // 年齢(min)
        getBinding().age.minInput.setOnClickListener(this)
        // 年齢(max)
        getBinding().age.maxInput.setOnClickListener(this)
        // 身長(min)
        getBinding().height.minInput.setOnClickListener(this)
        // 身長(max)
        getBinding().height.maxInput.setOnClickListener(this)
        // 開始体重(min)
        getBinding().startWeight.minInput.setOnClickListener(this)
        // 開始体重(max)
        getBinding().startWeight.maxInput.setOnClickListener(this)
        // 現在体重（min)
        getBinding().nowWeight.minInput.setOnClickListener(this)
        // 現在体重（max)
        getBinding().nowWeight.maxInput.setOnClickListener(this)
        // マイナス体重
        getBinding().minusWeight.value.setOnClickListener(this)
        // 健康指数
        getBinding().healthPoint.value.setOnClickListener(this)
        // 検索ボタン
        getBinding().submit.setOnClickListener(this)
        // ニックネーム検索をデフォルトに
        getBinding().rbIsNickname.isChecked = true
        // 情報をuserDataに反映
        fillUsersData()
        // Attached only after the default check and the explicit fill above, so setting the
        // default does not trigger onCheckedChanged.
        getBinding().radioGroup.setOnCheckedChangeListener(this)
    }

    companion object {
    }
}
