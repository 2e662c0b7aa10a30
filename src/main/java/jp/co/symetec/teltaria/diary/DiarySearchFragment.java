package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

import app.dailyrecord2.InfoFragment;
import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.TeltariaMainActivity;
import jp.co.symetec.teltaria.BaseActivity;
import jp.co.symetec.teltaria.BaseCallbacksActivity;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.search.UsersData;
import jp.co.symetec.vendor.ObservableScrollView;

import app.preferences.Prefs;

import app.teltaria.util.DiaryJsonParser;
import app.teltaria.util.ImageGenerator;

import org.json.JSONObject;

/**
 * Lists diaries or users depending on the "API" argument; mode 0 is a diary list, 1 users from
 * arguments, 2 a live user search, 3 an event banner plus a diary list.
 */
public class DiarySearchFragment extends InfoFragment implements View.OnClickListener {

	private View showMoreButton;

	private LinearLayout listArea;

	private View termsScrollView;
	private LinearLayout termsArea;
	private View ageTermView;
	private View heightTermView;
	private View weightTermView;
	private View targetWeightTermView;
	private View minusTermView;
	private View healthTermView;

	private int mode;
	private int pageLimit;

	private List<DiaryMeta> diaryMetas;
	private UserPagerData userPagerData;
	private UsersData usersData;

	private DiaryViewHelper.RefreshListener backListener;
	private ObservableScrollView scrollView;
	private ScrollHeaderAnimator scrollOffsetAnimator;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached and reused; it is first detached from its previous parent
		// because a view can have only one parent, and adding it to the new container would
		// otherwise throw.
		if (rootView != null) { // null チェック
			ViewGroup parent = (ViewGroup)rootView.getParent(); // rootView の親を探す
			if (parent != null) { // rootView の親(LinearLayout など)が存在すれば
				parent.removeView(rootView); // 親から rootView を削除する
			}
			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment_diary_search, container, false);

		listArea = rootView.findViewById(R.id.listArea);
		showMoreButton = rootView.findViewById(R.id.showMore);

		termsScrollView = rootView.findViewById(R.id.termsScrollView);
		termsArea = rootView.findViewById(R.id.termsArea);

		scrollView = rootView.findViewById(R.id.content);
		scrollOffsetAnimator = new ScrollHeaderAnimator(scrollView, null);
		scrollView.addScrollListener(scrollOffsetAnimator.getScrollListener());

		Bundle args = getArguments();

		int apiId = args.getInt("API");
		String title = getString(R.string.diaryRecommendDiary);
		// -1 means "no empty-state row"; showResults checks for it before adding a placeholder.
		int emptyMessage = -1;

		// An id not listed here keeps mode at its default 0 and the recommend-diary title, so the
		// diary list is shown.
		switch (apiId) {
			case 712:
				title = getString(R.string.diaryRecommendDiary);
				mode = 0;
				break;
			case 728:
				title = getString(R.string.event);
				mode = 3;
				break;
			case 715:
				title = String.format("#%s", Prefs.getString("getThemesDiaries"));
				mode = 0;
				break;
			case 713:
				title = getString(R.string.diaryNewDiary);
				mode = 0;
				break;
			case 719:
				title = getString(R.string.diaryFightTop);
				mode = 1;
				// pageLimit is passed to DiaryViewHelper when users are first shown and when more
				// are fetched; the diary modes never set it, so it keeps 0.
				pageLimit = 10;
				emptyMessage = R.string.errorNobodyGoodLuckYou;
				break;
			case 720:
				title = getString(R.string.diaryUsefulTop);
				mode = 1;
				pageLimit = 10;
				emptyMessage = R.string.errorNobodyNiceYou;
				break;
			case 721:
				title = getString(R.string.follow);
				mode = 1;
				pageLimit = 11;
				emptyMessage = R.string.errorYouHaveNoFollowers;
				break;
			case 722:
				title = getString(R.string.follower);
				mode = 1;
				pageLimit = 8;
				emptyMessage = R.string.errorNobodyFollowYou;
				break;
			case 723:
				title = getString(R.string.titleSearchResult);
				mode = 2;
				pageLimit = 0;
				// Only this mode reads usersData; updateTerms returns early and the term chips are
				// never built while it is null.
				usersData = args.getParcelable("usersData");
				emptyMessage = R.string.errorNotFound;
				break;
		}

		// Modes 0 and 3 share setupDiaryList, so their show-more button pages diaryMetas; the
		// other modes page userPagerData.
		switch (mode) {
			case 0:
				setupDiaryList();
				break;
			case 1:
				loadFromArguments(emptyMessage);
				break;
			case 2:
				searchUsers(emptyMessage);
				break;
			case 3:
				showEventInfo();
				setupDiaryList();
				break;
		}

		ImageView diaryTab = rootView.findViewById(R.id.tabDiary);
		diaryTab.setImageResource(R.drawable.tab_diary_on);

		// 下端にマージンを設定する
		TeltariaMainActivity activity = (TeltariaMainActivity)getActivity();
		View content = rootView.findViewById(R.id.content);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)content.getLayoutParams();
		// These casts require the host to be an TeltariaMainActivity and a BaseDrawerActivity; any
		// other host throws ClassCastException.
		params.setMargins(0, 0, 0, activity.headerHeight);

		// setup toolbar
		Toolbar toolbar = rootView.findViewById(R.id.tb);
		BaseDrawerActivity baseActivity = (BaseDrawerActivity)getActivity();
		baseActivity.setupToolbarWithNavigation(toolbar, title, 1);
		toolbar.setNavigationOnClickListener(this::onToolbarBackClicked);

		return rootView;
	}

	private void onToolbarBackClicked(View view) {
		backListener.onRefresh();
	}

	private void setupDiaryList() {
		Bundle args = getArguments();
		List<DiaryInitData> diaryInitDatas = args.getParcelableArrayList("init_datas");
		diaryMetas = args.getParcelableArrayList("pager_datas");
		// With no initial diaries, one empty placeholder item is passed, so the helper always gets
		// at least one entry.
		if (diaryInitDatas == null || diaryInitDatas.isEmpty()) {
			diaryInitDatas = new ArrayList<>();
			diaryInitDatas.add(new DiaryInitData.DiaryInitDataEmpty());
		}
		DiaryViewHelper.populateDiaryListWithAds((AppCompatActivity)getActivity(), listArea, diaryInitDatas, 0, scrollOffsetAnimator, scrollView);
		// Show-more stays clickable only while pager_datas has entries; otherwise it is collapsed.
		if (diaryMetas != null && diaryMetas.size() != 0) {
			showMoreButton.setOnClickListener(this);
		} else {
			DiaryViewHelper.collapseView(showMoreButton);
		}
	}

	private void showEventInfo() {
		DiaryEvent event = null;
		// A missing or wrongly typed "event" argument is swallowed, and the banner and subtitle
		// stay hidden.
		try {
			event = (DiaryEvent)getArguments().getSerializable("event");
		} catch (Exception ignored) {
		}
		if (event == null) {
			return;
		}

		if (event.isComplete()) {
			ImageView ivEvent = rootView.findViewById(R.id.ivEvent);
			ivEvent.setVisibility(View.VISIBLE);
			ImageGenerator.loadImage(ivEvent, event.bannerUrl);
		}

		if (!TextUtils.isEmpty(event.bannerSubtitle)) {
			TextView tvEvent = rootView.findViewById(R.id.tvEvent);
			tvEvent.setVisibility(View.VISIBLE);
			// The subtitle is rendered as HTML, and LinkMovementMethod makes its links tappable.
			tvEvent.setText(HtmlCompat.fromHtml(event.bannerSubtitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
			tvEvent.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private void loadFromArguments(@StringRes final int errorMessage) {
		Bundle args = getArguments();
		ArrayList<UserInitData> initDatas = args.getParcelableArrayList("init_datas");
		userPagerData = args.getParcelable("pager_datas");
		showResults(initDatas, errorMessage);
	}

	private void searchUsers(@StringRes final int useSearch) {
		// INVISIBLE keeps the button's space; it becomes visible again only after a successful
		// parse.
		showMoreButton.setVisibility(View.INVISIBLE);
		updateTerms();
		TeltariaApi api = new TeltariaApi(getActivity());
		api.setListener(new TeltariaApi.ApiCallback() {
			@Override
			public void onSuccess(int resultCode, String response) {
				// Only result code 723 carries a user list; a parse error is logged and the
				// previous results stay on screen.
				if (resultCode == 723) {
					try {
						JSONObject jo = new JSONObject(response);
						final List<UserInitData> initDatas = DiaryJsonParser.Companion.parseUserInitList(jo.getJSONArray("init_datas"));
						userPagerData = DiaryJsonParser.Companion.parseUserPager(jo.getJSONObject("pager_datas"));
						// The UI update is posted to the current thread's Handler instead of being
						// applied inside the callback.
						new Handler().post(() -> {
							showMoreButton.setVisibility(View.VISIBLE);
							showResults(initDatas, useSearch);
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Runs after every success, including other result codes and parse failures; a
				// host that is not a BaseCallbacksActivity, or a missing activity, is ignored.
				try {
					BaseCallbacksActivity activity = (BaseCallbacksActivity)getActivity();
					activity.refreshCallbacks();
				} catch (Exception ignore) {
				}
			}

			@Override
			public void onFailure(int resultCode, String response) {
				try {
					BaseActivity activity = (BaseActivity)getActivity();
					activity.showError(response);
				} catch (Exception ignore) {
				}
			}
		});
		api.requestSearchUsers(usersData);
	}

	private void showResults(List<UserInitData> userInitDatas, @StringRes int emptyMessage) {
		listArea.removeAllViews();
		// A placeholder is added only when the list is empty and a message was given; with -1 and
		// no data, nothing is populated.
		if ((userInitDatas == null || userInitDatas.isEmpty()) && emptyMessage != -1) {
			userInitDatas = new ArrayList<>();
			userInitDatas.add(new UserInitData.UserInitDataEmpty(getString(emptyMessage)));
		}
		if (userInitDatas != null) {
			DiaryViewHelper.populateUserRecommendations(getActivity(), listArea, userInitDatas, pageLimit, null);
		}
		// Show-more expands only when the pager still has items.
		if (userPagerData == null || userPagerData.items == null || userPagerData.items.size() == 0) {
			DiaryViewHelper.collapseView(showMoreButton);
		} else {
			DiaryViewHelper.expandView(showMoreButton);
			showMoreButton.setOnClickListener(this);
		}
	}

	private void addTermView(View termView) {
		if (termView == null) {
			return;
		}

		termView.setOnClickListener(this);
		termsArea.addView(termView);
	}

	/**
	 * Returns null, so no chip is added, unless both ends are set; for example, min "150", max
	 * "170" and unit U give "150U～170U".
	 */
	private View createRangeTermView(String min, String max, String strUnit) {
		if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
			return null;
		}
		TextView view = (TextView)getActivity().getLayoutInflater().inflate(R.layout.fragment_diary_search_term, termsArea, false);
		view.setText(String.format("%s%s～%s%s", min, strUnit, max, strUnit));
		return view;
	}

	/**
	 * value is an index into list: a non-numeric value throws NumberFormatException, and an
	 * out-of-range one throws ArrayIndexOutOfBoundsException.
	 */
	private View createListTermView(String value, String[] list) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		TextView view = (TextView)getActivity().getLayoutInflater().inflate(R.layout.fragment_diary_search_term, termsArea, false);
		view.setText(list[Integer.parseInt(value)]);
		return view;
	}

	/**
	 * Rebuilds the filter chips from usersData; clicking a chip clears that filter and reruns the
	 * search.
	 */
	private void updateTerms() {
		if (usersData == null) {
			return;
		}

		clearTerms();

		String strUnitAge = getString(R.string.strUnitAge); // 年代表記用
		String strUnitCm = getString(R.string.strUnitCm); // 身長用
		String strUnitKg = getString(R.string.strUnitKg); // 体重・目標体重用
		ageTermView = createRangeTermView(usersData.ageMin, usersData.ageMax, strUnitAge);
		heightTermView = createRangeTermView(usersData.heightMin, usersData.heightMax, strUnitCm);
		weightTermView = createRangeTermView(usersData.weightMin, usersData.weightMax, strUnitKg);
		targetWeightTermView = createRangeTermView(usersData.initWeightMin, usersData.initWeightMax, strUnitKg);

		minusTermView = createListTermView(usersData.minusWeight, getResources().getStringArray(R.array.minus_list));
		healthTermView = createListTermView(usersData.point, getResources().getStringArray(R.array.health_list));

		addTermView(ageTermView);
		addTermView(heightTermView);
		addTermView(weightTermView);
		addTermView(targetWeightTermView);
		addTermView(minusTermView);
		addTermView(healthTermView);

		// clearTerms always keeps child 0, so two or more children means at least one chip is
		// present.
		if (termsArea.getChildCount() >= 2) {
			termsScrollView.setVisibility(View.VISIBLE);
		} else {
			termsScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes every chip but keeps the first child of termsArea.
	 */
	private void clearTerms() {
		int childCount = termsArea.getChildCount();
		if (childCount > 1) {
			termsArea.removeViews(1, childCount - 1);
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// The host must implement RefreshListener; it receives toolbar back presses.
			backListener = (DiaryViewHelper.RefreshListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement DiaryBackListener");
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; the term fields are reassigned on each updateTerms, so
		// only the current chips match.
		if(v == showMoreButton) {
			if (mode == 0 || mode == 3) {
				DiaryViewHelper.fetchDiaryMetas((AppCompatActivity)getActivity(), listArea, showMoreButton, diaryMetas, 0, scrollOffsetAnimator, scrollView);
			} else {
				DiaryViewHelper.loadUserPager(getActivity(), listArea, showMoreButton, userPagerData, pageLimit, null);
			}
		} else if (v == ageTermView) {
			// An empty string makes createRangeTermView skip this filter on the next updateTerms.
			usersData.ageMin = "";
			usersData.ageMax = "";
			searchUsers(R.string.errorNotFound);
		} else if (v == heightTermView) {
			usersData.heightMin = "";
			usersData.heightMax = "";
			searchUsers(R.string.errorNotFound);
		} else if (v == weightTermView) {
			usersData.weightMin = "";
			usersData.weightMax = "";
			searchUsers(R.string.errorNotFound);
		} else if (v == targetWeightTermView) {
			usersData.initWeightMin = "";
			usersData.initWeightMax = "";
			searchUsers(R.string.errorNotFound);
		} else if (v == minusTermView) {
			usersData.minusWeight = "";
			searchUsers(R.string.errorNotFound);
		} else if (v == healthTermView) {
			usersData.point = "";
			searchUsers(R.string.errorNotFound);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases images held by the cached view; clearing rootView ends its reuse in
		// onCreateView.
		if (rootView != null) {
			DiaryViewHelper.clearImageViews(rootView);
			rootView = null;
		}
		System.gc();
	}
}
