package app.meal.barcode

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivity
import jp.co.symetec.teltaria.meal.search.barcode.SearchJanCodeMenuViewModel

/**
 * Lists the scanned JAN codes in a registered and an unregistered group. Tapping a registered
 * product records it; an unregistered one opens the name search for that code, and "wrong food"
 * opens a menu request. Submit finishes with the recorded count.
 */
class BarcodeResultFragment : Fragment() {

    /** Views this screen and its update actions use. */
    class Binding(root: View) {
        val list: ExpandableListView = root.findViewById(R.id.list)
        val countText: TextView = root.findViewById(R.id.countText)
        val submitButton: Button = root.findViewById(R.id.submitButton)
    }

    lateinit var binding: Binding
        private set

    val viewModel: SearchJanCodeMenuViewModel by activityViewModels()

    val adapter = BarcodeResultAdapter(onClickIsWrongFood = { OpenMenuRequestAction(this).invoke(it) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_barcode_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view)
        binding.list.setAdapter(adapter)
        binding.list.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val registered = adapter.getGroup(groupPosition).getGroupUiModel().registered
            val menu = adapter.getChild(groupPosition, childPosition).janCodeMenu
            when {
                registered -> viewModel.confirmAddFood(viewModel.createMenuItemFromJanCode(menu.readyMadeFood), menu.janCode)
                // Child 0 of the unregistered group is the help row.
                childPosition > 0 -> {
                    viewModel.selectJanCodeMenu(menu)
                    viewModel.navigate(SearchJanCodeMenuViewModel.NextTarget.Search)
                }
            }
            true
        }
        binding.submitButton.setOnClickListener { viewModel.refreshWithActivityName() }

        val updateCount = CountUpdateAction(this)
        viewModel.count.observe(viewLifecycleOwner) { updateCount(it) }
        val updateGroups = GroupsUpdateAction(this)
        viewModel.janCodeMenus.observe(viewLifecycleOwner) { updateGroups(it) }
    }

    /** With nothing left to show, the screen goes back to the scanner. */
    fun showEmpty() {
        viewModel.emitReload()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = MenuRequestActivity.parseResult(resultCode, data) ?: return
        val janCode = result.janCode
        val mealRecord = result.toMealRecord()
        if (janCode != null && mealRecord != null) {
            viewModel.confirmAddFood(viewModel.createMenuItem(mealRecord), janCode)
        }
        if (result.isContributed) RequestCompleteAction(this).invoke(Unit) else LogExistsAction(this).invoke(Unit)
    }
}
