/*
 * Derives every flag, resource id, sort order and list row for a MY menu search screen from one
 * snapshot: preferences, menu kind, list mode, loaded summaries and the filter keyword. All values
 * are computed once in the initializers, in declaration order. Later properties such as listItems
 * read earlier ones like filteredSummaries, so moving a dependent property above its source would
 * make it read a default value. Sorting uses the stored sort preference for the current kind,
 * turned into one of the nested comparators. Several of these wrap a key comparator and break ties
 * by creation time.
 */
package app.foodsearch.mymenu

import android.content.Context

import app.abtest.MyRecipeAbTest
import app.data.AppPrefs
import app.data.UserPrefs
import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import app.di.AppContainer
import app.food.MealKind
import app.food.MenuSummary
import app.subscription.PlanTier

import jp.co.symetec.teltaria.R

import app.legacy.NumberParser

/**
 * featureToggleStore and myRecipeUsable are read from the app container and the A/B test when the
 * model is built, and copy() carries the old values over unless new ones are passed.
 */
data class FoodSearchMyMenuUiModel(
    val systemFlags: AppPrefs,
    val myMenuType: MealKind,
    val fromMySet: Boolean,
    val editableListMode: ScreenMode,
    val menuSummaries: List<MenuSummary>,
    val filterKeyword: String?,
    val isLoading: Boolean,
    val featureToggleStore: UserPrefs = AppContainer.getInstance().featureToggleStore.get(),
    val myRecipeUsable: Boolean = MyRecipeAbTest.isProposal(),
) {
    val index: Boolean = systemFlags.getPremiumStatus().isPaidOrTrial()
    val edit: Boolean = index || myRecipeUsable
    /**
     * Unlike edit, myRecipeUsable grants input only while no summaries exist. Example:
     * isPaidOrTrial false, myRecipeUsable true and two recipes give edit true but input false.
     */
    val input: Boolean = systemFlags.getPremiumStatus().isPaidOrTrial() || (myRecipeUsable && menuSummaries.isEmpty())
    /**
     * seekBar and button gate by kind: MyItem is always open, and MySet follows index. MyRecipe
     * follows edit for seekBar and input for button.
     */
    val seekBar: Boolean = when (myMenuType) {
        MealKind.MyItem -> true
        MealKind.MySet -> index
        MealKind.MyRecipe -> edit
    }
    val button: Boolean = when (myMenuType) {
        MealKind.MyItem -> true
        MealKind.MySet -> index
        MealKind.MyRecipe -> input
    }
    val titleColor: Int = if (fromMySet) R.color.textOrange else R.color.colorPrimary
    val titleRes: Int = when (myMenuType) {
        MealKind.MyItem -> R.string.myItem
        MealKind.MySet -> R.string.mySet
        MealKind.MyRecipe -> R.string.myRecipe
    }
    val textColor: Int = if (!fromMySet) R.color.textGreen else R.color.textOrange
    val buttonDrawable: Int = if (fromMySet) R.drawable.btn_orange else R.drawable.btn_green
    val checkRegistrationRes: Int = if (fromMySet) R.string.checkSetRegistration else R.string.checkRegistration
    /**
     * Holds only outside MY set mode, once loading has finished with zero summaries. trialLocked
     * also needs the Trial plan tier and a kind other than MyItem.
     */
    val noMenuRegistrable: Boolean = !fromMySet && !isLoading && menuSummaries.isEmpty()
    val trialLocked: Boolean = noMenuRegistrable && systemFlags.planTier == PlanTier.Trial && myMenuType != MealKind.MyItem
    /**
     * The remaining-days value fills the %s placeholder through its string form.
     */
    val trialMessage: String = String.format("お試し期間中はプレミアムサービスのMYメニュー機能も\nご利用頂けます。（お試し終了まであと%s日）", systemFlags.getDaysUntilPremiumExpiredValue())
    val topTitleRes: Int = when (myMenuType) {
        MealKind.MyItem -> R.string.myItemTop
        MealKind.MySet -> R.string.mySetTop
        MealKind.MyRecipe -> R.string.myRecipeTop
    }
    val topDrawable: Int = when (myMenuType) {
        MealKind.MyItem -> R.drawable.myitem_top
        MealKind.MySet -> R.drawable.myset_top
        MealKind.MyRecipe -> R.drawable.myrecipe_top
    }
    /**
     * hasSummaries also requires seekBar, so a non-empty MySet list with index false counts as
     * having no summaries. The Display and Edit flags below split this result by list mode.
     */
    val hasSummaries: Boolean = !isLoading && menuSummaries.isNotEmpty() && seekBar
    val showDisplayMode: Boolean = !fromMySet && hasSummaries && editableListMode == ScreenMode.Display
    val showEditMode: Boolean = !fromMySet && hasSummaries && editableListMode == ScreenMode.Edit
    val emptySetMenu: Boolean = !isLoading && fromMySet && menuSummaries.isEmpty()
    val showLoaded: Boolean = !isLoading && hasSummaries
    /**
     * A null or blank keyword keeps every summary. Otherwise only names containing the keyword,
     * case-sensitively, are kept, then the result is sorted with the comparator from
     * threadSafeCopy.
     */
    val filteredSummaries: List<MenuSummary> = menuSummaries.filter { filterKeyword.isNullOrBlank() || it.name.contains(filterKeyword) }.sortedWith(threadSafeCopy())
    /**
     * Rows come in a fixed order: the filter field, the Add row outside MY set mode, one row per
     * filtered summary, then FilterEmpty and FilterClear.
     */
    val listItems: List<MyMenuListItemUiModel> = buildList {
        add(MyMenuListItemUiModel(myMenuType = myMenuType, filterableListItemType = ListAction.FilterKeyword, editableListMode = editableListMode, keyword = filterKeyword))
        if (!fromMySet) {
            add(MyMenuListItemUiModel(myMenuType = myMenuType, filterableListItemType = ListAction.Add, editableListMode = editableListMode))
        }
        filteredSummaries.forEach { summary ->
            add(MyMenuListItemUiModel(myMenuType = myMenuType, filterableListItemType = ListAction.Menu, editableListMode = editableListMode, menuSummary = summary))
        }
        // Example: the keyword "rice" with no match, outside MY set mode, yields FilterKeyword,
        // Add, FilterEmpty, FilterClear. With a blank keyword neither trailing row is added.
        if (!(filterKeyword.isNullOrBlank() || filteredSummaries.isNotEmpty())) {
            add(MyMenuListItemUiModel(myMenuType = myMenuType, filterableListItemType = ListAction.FilterEmpty, editableListMode = editableListMode))
        }
        if (!filterKeyword.isNullOrBlank()) {
            add(MyMenuListItemUiModel(myMenuType = myMenuType, filterableListItemType = ListAction.FilterClear, editableListMode = editableListMode))
        }
    }
    /**
     * Depends only on the raw summary list and kind, not on loading state or the filter.
     */
    val showRegistrationSwitch: Boolean = !fromMySet && menuSummaries.isNotEmpty() && (myMenuType == MealKind.MySet || myMenuType == MealKind.MyRecipe)

    /**
     * Reads the stored sort value for the current kind and maps it to a comparator. The calorie
     * and name orders pair a key comparator with a creation-time tiebreak.
     */
    private fun threadSafeCopy(): Comparator<MenuSummary> {
        val storedOrder = when (myMenuType) {
            MealKind.MyItem -> featureToggleStore.getSortValueMyItem()
            MealKind.MySet -> featureToggleStore.getSortValueMySet()
            MealKind.MyRecipe -> featureToggleStore.getSortValueMyRecipe()
        }
        // A stored value that findByValue does not recognise falls back to newest first.
        return when (MyMenuSortOrder.findByValue(storedOrder) ?: MyMenuSortOrder.CreatedDesc) {
            MyMenuSortOrder.CreatedAsc -> CreatedAscComparator()
            MyMenuSortOrder.CreatedDesc -> CreatedDescComparator()
            MyMenuSortOrder.CalorieAsc -> CalorieAscThenCreatedAscComparator(CalorieAscKeyComparator())
            MyMenuSortOrder.CalorieDesc -> CalorieDescThenCreatedDescComparator(CalorieDescKeyComparator())
            MyMenuSortOrder.NameAsc -> NameAscThenCreatedDescComparator(NameAscKeyComparator())
        }
    }

    /**
     * MySet without index and MyRecipe without edit show the configPremium text instead of a
     * registration label. MyItem is always prefixed with the full-width plus sign.
     */
    fun getRegistrationTitle(context: Context): String = when (myMenuType) {
        MealKind.MyItem -> String.format("＋ %s", context.getString(R.string.myItemRegistration))
        MealKind.MySet -> if (index) String.format("＋ %s", context.getString(R.string.mySetRegistration)) else context.getString(R.string.configPremium)
        MealKind.MyRecipe -> if (edit) String.format("＋ %s", context.getString(R.string.myRecipeRegistration)) else context.getString(R.string.configPremium)
    }

    /**
     * Ties on the key comparator fall back to ascending created, so two equal-calorie entries list
     * the oldest first.
     */
    class CalorieAscThenCreatedAscComparator(private val b: Comparator<MenuSummary>) : Comparator<MenuSummary> {
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int {
            val compare = b.compare(m1, m2)
            return if (compare == 0) compareValues(m1.created, m2.created) else compare
        }
    }

    class CalorieAscKeyComparator : Comparator<MenuSummary> {
        /**
         * compareValues ranks null before any number, so entries whose calorie parseFloatOrNull
         * turns into null sort first here.
         */
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int = compareValues(NumberParser.parseFloatOrNull(m1.calorie), NumberParser.parseFloatOrNull(m2.calorie))
    }

    class CalorieDescKeyComparator : Comparator<MenuSummary> {
        /**
         * The arguments are swapped for descending order, which also moves null results after
         * every number.
         */
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int = compareValues(NumberParser.parseFloatOrNull(m2.calorie), NumberParser.parseFloatOrNull(m1.calorie))
    }

    class CalorieDescThenCreatedDescComparator(private val b: Comparator<MenuSummary>) : Comparator<MenuSummary> {
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int {
            val compare = b.compare(m1, m2)
            // Ties fall back to the newest created first.
            return if (compare == 0) compareValues(m2.created, m1.created) else compare
        }
    }

    class CreatedAscComparator : Comparator<MenuSummary> {
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int = compareValues(m1.created, m2.created)
    }

    class CreatedDescComparator : Comparator<MenuSummary> {
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int = compareValues(m2.created, m1.created)
    }

    class NameAscKeyComparator : Comparator<MenuSummary> {
        /**
         * Names compare by String natural order, which is case-sensitive and by UTF-16 code unit,
         * not by locale collation.
         */
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int = compareValues(m1.name, m2.name)
    }

    class NameAscThenCreatedDescComparator(private val b: Comparator<MenuSummary>) : Comparator<MenuSummary> {
        override fun compare(m1: MenuSummary, m2: MenuSummary): Int {
            val compare = b.compare(m1, m2)
            // Equal names fall back to the newest created first.
            return if (compare == 0) compareValues(m2.created, m1.created) else compare
        }
    }
}
