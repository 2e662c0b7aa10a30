/*
 * Shows menu candidates for a photo-analysis selection screen and returns the tapped item to the
 * host activity. The arguments pick one of two modes. In word mode the fragment splits a
 * comma-separated word, runs a free-word search through FoodSearchViewModel and caches the three
 * result lists in resultLists. In search-data mode it draws lists already carried by a
 * SearchCondition. A RadioGroup picks which of the three lists is shown, and each tab change
 * redraws the container through showResultLists or showSearchData, which both end in
 * populateItems.
 */
package app.dish;

import static app.teltaria.util.ShareUtil.charToString;
import static app.extension.LiveDataKt.observeApiErrors;
import static app.extension.LiveDataKt.observeFragmentVisibility;

import app.teltaria.util.DiaryJsonParser;
import app.dailyrecord2.InfoFragment;
import app.dish.DishData.MenuData;
import app.dish.DishData.SearchCondition;
import app.menu2.MenuListItemData;
import app.search.SearchQuery;
import app.search.TrackingMode;
import meal.search.FoodSearchViewModel;
import meal.search.ViewModelExtensions;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.meal.search.photoanalysis.selectother.FoodPhotoAnaSelectActivity;

public class PhotoAnaDetailFragment extends InfoFragment
        implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup menuGroup;
    private LinearLayout listContainer;
    private FoodSearchViewModel viewModel;
    private SearchCondition searchData;
    /**
     * Code of the currently chosen item, defaulting to an empty string when absent; populateItems
     * marks the row whose code equals it.
     */
    private String code;

    /**
     * Lists from the latest word-mode search; stays null in search-data mode and until results
     * arrive.
     */
    private ResultLists resultLists;

    /**
     * Holds the three lists built from one SearchQuery, matched to the ninki, ippan and shihan
     * tabs.
     */
    private class ResultLists {
        private ArrayList<MenuListItemData> popularItems;
        private ArrayList<MenuListItemData> generalItems;
        private ArrayList<MenuListItemData> recommendedItems;

        private ResultLists(ArrayList<MenuListItemData> popularItems, ArrayList<MenuListItemData>
                generalItems, ArrayList<MenuListItemData> recommendedItems) {
            this.popularItems = popularItems;
            this.generalItems = generalItems;
            this.recommendedItems = recommendedItems;
        }
    }

    /**
     * Creates a word-mode fragment; word may hold several terms separated by commas and also
     * becomes the screen title.
     */
    public static PhotoAnaDetailFragment newInstanceByWord(String code, String word) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("word", word);
        PhotoAnaDetailFragment fragment = new PhotoAnaDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a search-data fragment; searchData must be non-null because onCreateView reads its
     * display name for the title.
     */
    public static PhotoAnaDetailFragment newInstanceBySearchData(String code, SearchCondition
            searchData) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putSerializable("searchData", searchData);
        PhotoAnaDetailFragment fragment = new PhotoAnaDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_ana_detail, container, false);
        viewModel = ViewModelExtensions.fragmentViewModels(this);
        observeFragmentVisibility(getViewLifecycleOwner(), viewModel.getLoading(),
                ()-> getChildFragmentManager());
        observeApiErrors(getViewLifecycleOwner(), viewModel.getResult());

        menuGroup = view.findViewById(R.id.rgMenu);
        // The listener is attached before the default tab is checked, so check() already calls
        // onCheckedChanged; on a fresh instance searchData and resultLists are still null at that
        // point and nothing is drawn.
        menuGroup.setOnCheckedChangeListener(this);
        menuGroup.check(R.id.rb_ninki);

        listContainer = view.findViewById(R.id.llList);

        // Arguments must come from one of the two factory methods; without them the reads below
        // throw a NullPointerException.
        Bundle bundle = getArguments();

        searchData = (SearchCondition) bundle.getSerializable("searchData");
        String word = bundle.getString("word");
        code = bundle.getString("code", "");

        // Each factory stores only one of word or searchData, so the other read yields null; a
        // non-null word selects word mode.
        if (word != null) {
            // Results arrive asynchronously and are drawn by applyLoadedResults each time the
            // menus LiveData changes.
            viewModel.getMenus().observe(getViewLifecycleOwner(), this::applyLoadedResults);
            // For example, the word "rice,miso soup" becomes the list ["rice", "miso soup"].
            viewModel.freeWordSearch(
                    new ArrayList<>(Arrays.asList(word.split(","))),
                    TrackingMode.NoTracking
            );
            getActivity().setTitle(word);
        } else {
            // The search-data lists are already present, so they are drawn at once for the checked
            // tab.
            showSearchData(searchData);
            getActivity().setTitle(searchData.getDisplay_name());
        }
        return view;
    }

    /**
     * Rebuilds resultLists from the search results. With several queries only the last one's lists
     * survive. An empty list leaves resultLists null, so showResultLists draws nothing and the
     * previous rows stay on screen.
     */
    private void applyLoadedResults(List<SearchQuery> searchQueries) {
        resultLists =  null;
        for (SearchQuery result : searchQueries) {
            resultLists = new ResultLists(
                    DiaryJsonParser.Companion.buildSearchResults(getActivity(), result.getMenus()),
                    DiaryJsonParser.Companion.buildSearchResults(getActivity(), result.getIppanMenus()),
                    DiaryJsonParser.Companion.buildSearchResults(getActivity(), result.getShihanMenus())
            );
        }
        showResultLists(resultLists);
    }

    /**
     * Picks the list for the checked tab and passes class id "0" for every word-mode row; a null
     * argument or an unmatched tab id draws nothing.
     */
    private void showResultLists(ResultLists results) {
        if (results == null) {
            return;
        }

        switch (menuGroup.getCheckedRadioButtonId()) {
            case R.id.rb_ippan:
                populateItems("0", results.generalItems);
                break;
            case R.id.rb_ninki:
                populateItems("0", results.popularItems);
                break;
            case R.id.rb_shihan:
                populateItems("0", results.recommendedItems);
                break;
        }
    }

    /**
     * Uses the same tab mapping as showResultLists, but takes the SearchCondition's own lists and
     * its class id.
     */
    private void showSearchData(SearchCondition data) {
        if (data == null) {
            return;
        }

        switch (menuGroup.getCheckedRadioButtonId()) {
            case R.id.rb_ippan:
                populateItems(data.getClassId(), data.ippanItems);
                break;
            case R.id.rb_ninki:
                populateItems(data.getClassId(), data.ninkiItems);
                break;
            case R.id.rb_shihan:
                populateItems(data.getClassId(), data.shihanItems);
                break;
        }
    }

    /**
     * Replaces the container's rows with one inflated row per item; ninki is the class id stored
     * in the MenuData sent back on tap.
     */
    private void populateItems(String ninki, ArrayList<MenuListItemData> datas) {
        final PhotoAnaDetailFragment self = PhotoAnaDetailFragment.this;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the item the row was built from and is set only on selectable rows.
                // The host activity must be FoodPhotoAnaSelectActivity. The second argument is
                // true when the fragment was made by newInstanceByWord.
                MenuListItemData data = (MenuListItemData)view.getTag();
                ((FoodPhotoAnaSelectActivity) getActivity()).finishWithResult(
                        new MenuData(null, data.name, data.code, ninki,
                                        data.cal, null),
                        self.getArguments().containsKey("word"));
            }
        };

        Context ctx = getContext();
        LayoutInflater inflater = (LayoutInflater)ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first makes a tab change replace the rows instead of appending to them.
        listContainer.removeAllViews();
        // The icon glyphs set below are drawn with this bundled icon font.
        Typeface iconFont = Typeface.createFromAsset(ctx.getAssets(), "MaterialIcons-Regular.ttf");
        // A null list leaves the container empty.
        if (datas != null) {
            for (MenuListItemData data : datas) {
                ViewGroup item = (ViewGroup) inflater.inflate(R.layout.food_search_photo_ana_item, null);
                ((TextView)item.findViewById(R.id.tvName)).setText(data.name);
                ((TextView)item.findViewById(R.id.tvCal)).setText(String.format("%s kcal", data.cal));
                TextView tvIcon = (TextView)item.findViewById(R.id.tvIcon);
                tvIcon.setTypeface(iconFont);
                // The row whose code matches code gets one glyph in green; every other row gets a
                // different glyph in the default color.
                if (code.equals(data.code)) {
                    tvIcon.setText(charToString((char) 0xE876));
                    tvIcon.setTextColor(ContextCompat.getColor(ctx, R.color.textGreen));
                } else {
                    tvIcon.setText(charToString((char) 0xE148));
                }
                // Rows named exactly 該当なし show only the name and get no tag or click listener, so
                // they cannot be selected.
                if ("該当なし".equals(data.name)) {
                    item.findViewById(R.id.tvCal).setVisibility(View.GONE);
                    item.findViewById(R.id.tvIcon).setVisibility(View.GONE);
                } else {
                    item.setTag(data);
                    item.setOnClickListener(listener);
                }
                listContainer.addView(item);
            }
        }
    }

    /**
     * Redraws for the new tab from whichever source this fragment uses: cached search results in
     * word mode, the SearchCondition otherwise.
     */
    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, @IdRes final int i) {
        if (searchData == null) {
            showResultLists(resultLists);
        } else {
            showSearchData(searchData);
        }
    }
}
