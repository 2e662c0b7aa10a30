/*
 * Shows the candidate menus for one analysed dish photo and lets the user pick a replacement,
 * which is handed back to the hosting FoodPhotoAnaSelectActivity. onCreateView reads the dish and
 * tracking values from the arguments and observes the view model's menus. It then starts one
 * free-word search for the dish's distinct keywords. When results arrive, bindCategoryItems
 * attaches them to the matching search conditions and renderCards builds the screen: one condition
 * fills the list under the radio tabs, and the others become cards that open a detail fragment.
 * selectedItem keeps the listed condition so that tab changes and the show-all button can redraw
 * it.
 */
package meal.photo;

import app.extension.LiveDataKt;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.dish.PhotoAnaDetailFragment;
import app.menu2.MenuListItemData;
import app.search.SearchQuery;
import app.search.TrackingMode;
import app.dailyrecord2.InfoFragment;
import app.teltaria.util.ShareUtil;
import app.teltaria.util.DiaryJsonParser;
import app.di.AppContainer;
import analytics.AnalyticsEvent;
import meal.search.FoodSearchViewModel;
import meal.search.ViewModelExtensions;
import app.dish.DishData;

import java.util.ArrayList;
import java.util.List;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.meal.search.photoanalysis.selectother.FoodPhotoAnaSelectActivity;

public class FoodPhotoAnaFragment extends InfoFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Cached across view recreation, so onCreateView inflates and wires the layout only on its
     * first call.
     */
    private View rootView;
    private RadioGroup menuGroup;
    private View otherEmptyText;
    private LinearLayout listLayout;
    private LinearLayout otherLayout;
    private View showAllButton;

    /**
     * photoId, source and type are only forwarded into analytics events.
     */
    private String photoId;
    private String source;
    private String type;
    /**
     * Last display name chosen by renderCards; onCreateView reapplies it as the activity title
     * whenever the view is requested again.
     */
    private String title;

    private DishData dishData;
    /**
     * Condition currently drawn in the list; it stays null until renderCards selects an index, and
     * until then showSelectedItems draws nothing.
     */
    private DishData.SearchCondition selectedItem;

    private FoodSearchViewModel viewModel;

    /**
     * Runs on each emission of the view model's menus. The lists must be bound onto the conditions
     * before rendering, because renderCards reads them through showSelectedItems. Pattern "1"
     * starts with no selection (-1), so the current menu is shown alone and every condition
     * becomes a card; any other pattern selects the first condition.
     */
    private void onItemsLoaded(ArrayList<SearchQuery> items) {
        bindCategoryItems(items);
        renderCards("1".equals(dishData.getPattern()) ? -1 : 0);
    }

    /**
     * Values go into the arguments so they survive fragment recreation; onCreateView reads them
     * back under the same keys.
     */
    public static FoodPhotoAnaFragment newInstance(DishData dishData, String photoId, String source, String type) {
        final Bundle args = new Bundle();
        args.putSerializable("dishData", dishData);
        args.putString("photoId", photoId);
        args.putString("source", source);
        args.putString("type", type);
        final FoodPhotoAnaFragment fragment = new FoodPhotoAnaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects keywords without duplicates in first-seen order, so keywords rice, soup, rice give
     * [rice, soup], and runs one search with tracking off. Results arrive through getMenus.
     * Returns without searching when there are no conditions or no keywords.
     */
    private void trackCategories() {
        if (dishData.getSearchDatas() == null) return;
        ArrayList<String> categories = new ArrayList<>();
        for (DishData.SearchCondition condition : dishData.getSearchDatas()) {
            String category = condition.getKeyword();
            if (!categories.contains(category)) {
                categories.add(category);
            }
        }
        if (categories.size() == 0) return;
        viewModel.freeWordSearch(categories, TrackingMode.NoTracking);
    }

    /**
     * Builds one row per query with its three result lists converted, then copies the lists onto
     * every condition whose keyword equals the row's word. Conditions that share a keyword get the
     * same lists, and a condition with no matching row keeps its old lists. If two rows share a
     * word, the later row wins.
     */
    private void bindCategoryItems(List<SearchQuery> searchQueries) {
        ArrayList<CategoryRow> categoryRows = new ArrayList<>();
        for (SearchQuery searchQuery : searchQueries) {
            CategoryRow categoryRow = new CategoryRow(searchQuery.getSearchWord(),
                    DiaryJsonParser.Companion.buildSearchResults(getActivity(), searchQuery.getMenus()),
                    DiaryJsonParser.Companion.buildSearchResults(getActivity(), searchQuery.getIppanMenus()),
                    DiaryJsonParser.Companion.buildSearchResults(getActivity(), searchQuery.getShihanMenus()));
            categoryRows.add(categoryRow);
        }
        for (DishData.SearchCondition searchCondition : dishData.getSearchDatas()) {
            for (CategoryRow categoryRow : categoryRows) {
                String keyword = searchCondition.getKeyword();
                String category = categoryRow.category;
                if (keyword.equals(category)) {
                    searchCondition.ninkiItems = categoryRow.ninkiItems;
                    searchCondition.ippanItems = categoryRow.ippanItems;
                    searchCondition.shihanItems = categoryRow.shihanItems;
                }
            }
        }
    }

    /**
     * showIndex indexes the search conditions, or is -1 for none. Both containers are cleared
     * first, so repeated calls do not stack views.
     */
    private void renderCards(int showIndex) {
        final Context context = getContext();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final boolean isPhotoMode = "1".equals(dishData.getPattern());
        listLayout.removeAllViews();
        otherLayout.removeAllViews();
        // In photo mode with nothing selected, the tabs and show-all button are hidden. The whole
        // list is then one row for the dish's current menu, marked like the current item in
        // addItemViews, and tapping it returns that menu unchanged.
        if (isPhotoMode && showIndex == -1) {
            menuGroup.setVisibility(View.GONE);
            showAllButton.setVisibility(View.GONE);
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.food_search_photo_ana_item, listLayout, false);
            TextView txtName, txtCal, txtCheck;
            txtName = view.findViewById(R.id.tvName);
            txtCal = view.findViewById(R.id.tvCal);
            txtCheck = view.findViewById(R.id.tvIcon);
            txtName.setText(dishData.getMenuData().getName());
            txtCal.setText(String.format("%s kcal", dishData.getMenuData().getCal()));
            Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "MaterialIcons-Regular.ttf");
            txtCheck.setTypeface(fontFace);
            String checked = ShareUtil.charToString('\ue876');
            txtCheck.setText(checked);
            txtCheck.setTextColor(ContextCompat.getColor(context, R.color.textGreen));
            view.setTag(dishData.getMenuData());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DishData.MenuData menuData = (DishData.MenuData) v.getTag();
                    FoodPhotoAnaSelectActivity activity = (FoodPhotoAnaSelectActivity) getActivity();
                    activity.finishWithResult(menuData, false);
                }
            });
            listLayout.addView(view);
        } else {
            menuGroup.setVisibility(View.VISIBLE);
            showAllButton.setVisibility(View.VISIBLE);
        }
        // Every condition except the one at showIndex becomes a card, so with -1 all of them do.
        // Selecting a condition also sets the activity title and fills the list for the checked
        // tab.
        for (int i = 0; i < dishData.getSearchDatas().size(); i++) {
            DishData.SearchCondition searchCondition = dishData.getSearchDatas().get(i);
            if (showIndex == i) {
                getActivity().setTitle(searchCondition.getDisplay_name());
                this.title = searchCondition.getDisplay_name();
                this.selectedItem = searchCondition;
                this.showSelectedItems(searchCondition);
            } else {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_analytics_other_card, otherLayout, false);
                TextView txtName = view.findViewById(R.id.tvName);
                txtName.setText(searchCondition.getDisplay_name());
                // The anonymous listener needs an effectively final copy of the loop index.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A card tap logs a search event with the class source type, then opens
                        // the detail fragment for that condition and the current menu code.
                        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisFactory.photoAnalysisSearch(
                                FoodPhotoAnaFragment.this.photoId,
                                FoodPhotoAnaFragment.this.dishData.getDishId(),
                                AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisSourceType.Class.getValue(),
                                FoodPhotoAnaFragment.this.source,
                                FoodPhotoAnaFragment.this.type
                        ));
                        PhotoAnaDetailFragment fragment = PhotoAnaDetailFragment.newInstanceBySearchData(FoodPhotoAnaFragment.this.dishData.getMenuData().getCode(), FoodPhotoAnaFragment.this.dishData.getSearchDatas().get(finalI));
                        FoodPhotoAnaSelectActivity activity = (FoodPhotoAnaSelectActivity) getActivity();
                        activity.showFragment(fragment);
                    }
                });
                otherLayout.addView(view);
            }
        }
        // The tvOther view is shown only when at least one card was added.
        otherEmptyText.setVisibility(otherLayout.getChildCount() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses the ninki, ippan or shihan list by the checked radio button and passes the class id
     * as the word. A null condition, or a checked id matching no case, leaves the list as it is.
     */
    private void showSelectedItems(DishData.SearchCondition searchCondition) {
        if (searchCondition == null) return;
        int checkedItemId = menuGroup.getCheckedRadioButtonId();
        switch (checkedItemId) {
            case R.id.rb_ninki:
                addItemViews(searchCondition.getClassId(), searchCondition.ninkiItems);
                break;
            case R.id.rb_ippan:
                addItemViews(searchCondition.getClassId(), searchCondition.ippanItems);
                break;
            case R.id.rb_shihan:
                addItemViews(searchCondition.getClassId(), searchCondition.shihanItems);
                break;
        }
    }

    /**
     * word becomes the fourth MenuData argument built on tap. The list is cleared before the null
     * check, so null items leave an empty list.
     */
    private void addItemViews(final String word, @Nullable ArrayList<MenuListItemData> items) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuListItemData itemData = (MenuListItemData) v.getTag();
                DishData.MenuData menuData = new DishData.MenuData(null, itemData.name, itemData.code, word, itemData.cal, null);
                FoodPhotoAnaSelectActivity activity = (FoodPhotoAnaSelectActivity) getActivity();
                activity.finishWithResult(menuData, false);
            }
        };
        // While the show-all button is visible, at most 3 rows are drawn; once onClick hides it,
        // there is no limit. With 10 items, 3 rows are drawn first and 10 after show-all.
        int showSize = showAllButton.getVisibility() == View.VISIBLE ? 3 : Integer.MAX_VALUE;
        int size = 0;
        final Context context = getContext();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listLayout.removeAllViews();
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "MaterialIcons-Regular.ttf");
        if (items == null) return;
        for (MenuListItemData menuListItemData : items) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.food_search_photo_ana_item, listLayout, false);
            TextView txtName, txtCal, txtCheck;
            txtName = view.findViewById(R.id.tvName);
            txtCal = view.findViewById(R.id.tvCal);
            txtCheck = view.findViewById(R.id.tvIcon);
            txtName.setText(menuListItemData.name);
            txtCal.setText(String.format("%s kcal", menuListItemData.cal));
            txtCheck.setTypeface(fontFace);
            // The row whose code equals the current menu code gets the first icon in green; other
            // rows get the second icon in the default colour.
            if (dishData.getMenuData().getCode().equals(menuListItemData.code)) {
                String checked = ShareUtil.charToString('\ue876');
                txtCheck.setText(checked);
                txtCheck.setTextColor(ContextCompat.getColor(context, R.color.textGreen));
            } else {
                String unChecked = ShareUtil.charToString('\ue148');
                txtCheck.setText(unChecked);
            }
            final String name = menuListItemData.name;
            // A row with this fixed name shows only its name, hides calorie and icon, and gets no
            // tag or listener, so it cannot be picked.
            if (name != null && name.equals("該当なし")) {
                view.findViewById(R.id.tvCal).setVisibility(View.GONE);
                view.findViewById(R.id.tvIcon).setVisibility(View.GONE);
            } else {
                view.setTag(menuListItemData);
                view.setOnClickListener(listener);
            }
            listLayout.addView(view);
            // The count is checked after adding, so exactly showSize rows are drawn when enough
            // items exist.
            size += 1;
            if (size >= showSize) {
                break;
            }
        }
    }

    /**
     * Redraws the list for the newly checked tab. It also fires from the check call in
     * onCreateView, before selectedItem is set, and then stops at the null test.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        showSelectedItems(selectedItem);
    }

    /**
     * Only the show-all button uses this listener. Hiding the button first lifts the 3-row limit
     * in addItemViews.
     */
    @Override
    public void onClick(View v) {
        showAllButton.setVisibility(View.GONE);
        showSelectedItems(selectedItem);
    }

    /**
     * The title is set on every call, even when the cached view is returned. Order matters on the
     * first call: viewModel must exist before trackCategories uses it, and dishData must be read
     * before results can reach onItemsLoaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (title == null) {
            getActivity().setTitle(getString(R.string.title_photo_ana));
        } else {
            getActivity().setTitle(title);
        }
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_photo_ana, container, false);
        viewModel = ViewModelExtensions.fragmentViewModels(this);
        LiveDataKt.observeFragmentVisibility(getViewLifecycleOwner(), viewModel.getLoading(), this::getChildFragmentManager);
        LiveDataKt.observeApiErrors(getViewLifecycleOwner(), viewModel.getResult());
        showAllButton = rootView.findViewById(R.id.btnShowAll);
        showAllButton.setOnClickListener(this);
        menuGroup = rootView.findViewById(R.id.rgMenu);
        menuGroup.setOnCheckedChangeListener(this);
        menuGroup.check(R.id.rb_ninki);
        EditText inputSearch = rootView.findViewById(R.id.etSearch);
        // Non-empty text logs a keyword-type search event and opens the detail fragment for that
        // word. It returns true for every action, including empty text.
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                CharSequence charSequence = textView.getText();
                if (charSequence != null && charSequence.length() != 0) {
                    AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisFactory.photoAnalysisSearch(
                            FoodPhotoAnaFragment.this.photoId,
                            FoodPhotoAnaFragment.this.dishData.getDishId(),
                            AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisSourceType.Keyword.getValue(),
                            FoodPhotoAnaFragment.this.source,
                            FoodPhotoAnaFragment.this.type
                    ));
                    PhotoAnaDetailFragment fragment = PhotoAnaDetailFragment.newInstanceByWord(FoodPhotoAnaFragment.this.dishData.getMenuData().getCode(), charSequence.toString());
                    FoodPhotoAnaSelectActivity activity = (FoodPhotoAnaSelectActivity) getActivity();
                    activity.showFragment(fragment);
                }
                return true;
            }
        });
        otherEmptyText = rootView.findViewById(R.id.tvOther);
        listLayout = rootView.findViewById(R.id.llList);
        otherLayout = rootView.findViewById(R.id.llOther);
        final Bundle args = getArguments();
        dishData = (DishData) args.getSerializable("dishData");
        photoId = args.getString("photoId");
        source = args.getString("source");
        type = args.getString("type");
        // A null bundle means a fresh creation, so a restore from saved state does not log this
        // event again.
        if (savedInstanceState == null) {
            // 画面表示時にトラッキング関数を呼び出す
            AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisFactory.photoAnalysisEdit(
                    photoId,
                    dishData.getDishId(),
                    dishData.getMenuData().getClassId(),
                    source,
                    type
            ));
        }
        // Observing before the search starts ensures its results reach onItemsLoaded.
        viewModel.getMenus().observe(getViewLifecycleOwner(), this::onItemsLoaded);
        trackCategories();
        return rootView;
    }

    /**
     * Holds one search word with its three converted lists until bindCategoryItems copies them
     * onto conditions.
     */
    private class CategoryRow {
        private String category;
        private ArrayList<MenuListItemData> ninkiItems;
        private ArrayList<MenuListItemData> ippanItems;
        private ArrayList<MenuListItemData> shihanItems;

        private CategoryRow(String category, ArrayList<MenuListItemData> ninkiItems, ArrayList<MenuListItemData> ippanItems, ArrayList<MenuListItemData> shihanItems) {
            this.category = category;
            this.ninkiItems = ninkiItems;
            this.ippanItems = ippanItems;
            this.shihanItems = shihanItems;
        }
    }
}
