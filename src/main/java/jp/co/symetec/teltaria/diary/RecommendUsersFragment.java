package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.symetec.teltaria.TeltariaMainActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.vendor.ObservableScrollView;

import app.dailyrecord2.InfoFragment;

/**
 * Standalone screen listing the three recommended user sections with a back button. The arguments
 * use the same keys as FollowUsersFragment. The host must implement
 * DiaryViewHelper.RefreshListener and be an TeltariaMainActivity.
 */
public class RecommendUsersFragment extends InfoFragment
		implements View.OnClickListener {

	private View rootView;
	private View backButton;
	private View similarMoreButton;
	private View goodMoreButton;
	private View classmateMoreButton;
	private LinearLayout similarLayout;
	private LinearLayout goodLayout;
	private LinearLayout classmateLayout;
	private UserPagerData similarPager;
	private UserPagerData goodPager;
	private UserPagerData classmatePager;
	private DiaryViewHelper.RefreshListener backListener;

	/**
	 * Sets the container's top margin to the anchor's height, for example 96px gives 96px. It is
	 * removed through the helper after the first layout, so it runs once.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener createTopMarginListener(final View anchor, final LinearLayout container) {
		return new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
				params.topMargin = anchor.getHeight();
				container.setLayoutParams(params);
				DiaryViewHelper.removeLayoutListener(anchor, this);
			}
		};
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that lacks RefreshListener fails at attach with a ClassCastException.
			backListener = (DiaryViewHelper.RefreshListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement DiaryBackListener");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			backListener.onRefresh();
		} else if (v == similarMoreButton) {
			// A null listener means no follow-change callback here, unlike FollowUsersFragment.
			DiaryViewHelper.loadUserPager(getActivity(), similarLayout, similarMoreButton, similarPager, 1, null);
		} else if (v == goodMoreButton) {
			DiaryViewHelper.loadUserPager(getActivity(), goodLayout, goodMoreButton, goodPager, 2, null);
		} else if (v == classmateMoreButton) {
			DiaryViewHelper.loadUserPager(getActivity(), classmateLayout, classmateMoreButton, classmatePager, 3, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused view is detached from its old parent, because a view with a parent cannot be
		// added again.
		if (rootView != null) {
			final ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_diary_recommend_user, container, false);
		backButton = rootView.findViewById(R.id.header_btn_left);
		backButton.setOnClickListener(this);

		// ------ similar users
		similarLayout = (LinearLayout) rootView.findViewById(R.id.similar_users_layout);
		final View similarUsersView = rootView.findViewById(R.id.similar_users);
		similarMoreButton = rootView.findViewById(R.id.similar_more);
		similarMoreButton.setOnClickListener(this);

		// 類似ユーザーview群の高さが確定するのを待ってmargintopを合わせる
		similarUsersView.getViewTreeObserver().addOnGlobalLayoutListener(createTopMarginListener(similarUsersView, similarLayout));

		// --------- good users
		goodLayout = rootView.findViewById(R.id.good_users_layout);
		final View goodUsersView = rootView.findViewById(R.id.good_users);
		goodMoreButton = rootView.findViewById(R.id.good_more);
		goodMoreButton.setOnClickListener(this);
		goodUsersView.getViewTreeObserver().addOnGlobalLayoutListener(createTopMarginListener(goodUsersView, goodLayout));

		// ----------- classmate
		classmateLayout = (LinearLayout) rootView.findViewById(R.id.classmate_users_layout);
		final View classmateView = rootView.findViewById(R.id.classmate_users);
		classmateMoreButton = rootView.findViewById(R.id.classmate_more);
		classmateMoreButton.setOnClickListener(this);
		classmateView.getViewTreeObserver().addOnGlobalLayoutListener(createTopMarginListener(classmateView, classmateLayout));

		// --- scroll

		final View topView = rootView.findViewById(R.id.top);
		final ObservableScrollView scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);
		// topView is both the animator's second argument and the anchor of the first pair.
		final ScrollHeaderAnimator scrollHelper = new ScrollHeaderAnimator(scrollView, topView);

		// Pairs run top to bottom: each section header is paired with the view directly above it.
		scrollHelper.addAnimatedPair(similarUsersView, topView);
		scrollHelper.addAnimatedPair(goodUsersView, similarMoreButton);
		scrollHelper.addAnimatedPair(classmateView, goodMoreButton);

		scrollView.addScrollListener(scrollHelper.getScrollListener());
		// Never removed, so it re-syncs the animator on every layout pass with equal old and new
		// scroll values.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scrollHelper.onScrolled(scrollView.getScrollY(), scrollView.getScrollY());
			}
		});

		// Arguments must be present. A missing pager hides that section's "more" button.
		final Bundle arguments = getArguments();
		final ArrayList<UserInitData> similarUsers = arguments.getParcelableArrayList("init_similar_users");
		final ArrayList<UserInitData> goodUsers = arguments.getParcelableArrayList("init_good_users");
		final ArrayList<UserInitData> classmateUsers = arguments.getParcelableArrayList("init_classmate_users");
		similarPager = arguments.getParcelable("pager_similar_users");
		if (similarPager == null || !similarPager.hasItems()) {
			DiaryViewHelper.collapseView(similarMoreButton);
		}
		goodPager = arguments.getParcelable("pager_good_users");
		if (goodPager == null || !goodPager.hasItems()) {
			DiaryViewHelper.collapseView(goodMoreButton);
		}
		classmatePager = arguments.getParcelable("pager_classmate_users");
		if (classmatePager == null || !classmatePager.hasItems()) {
			DiaryViewHelper.collapseView(classmateMoreButton);
		}

		if (similarUsers != null) {
			DiaryViewHelper.populateUserRecommendations(getActivity(), similarLayout, similarUsers, 1, null);
		}
		if (goodUsers != null) {
			DiaryViewHelper.populateUserRecommendations(getActivity(), goodLayout, goodUsers, 2, null);
		}
		if (classmateUsers != null) {
			DiaryViewHelper.populateUserRecommendations(getActivity(), classmateLayout, classmateUsers, 3, null);
		}

		((ImageView) rootView.findViewById(R.id.tabDiary)).setImageResource(R.drawable.tab_diary_on);

		// The bottom margin equals the activity's headerHeight, for example 150 leaves 150px. The
		// params are changed in place before the view is attached.
		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, ((TeltariaMainActivity) getActivity()).headerHeight);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Releasing images and rootView means a new view is inflated the next time onCreateView
		// runs.
		super.onDestroy();
		if (rootView != null) {
			DiaryViewHelper.clearImageViews(rootView);
			rootView = null;
		}
		System.gc();
	}
}
