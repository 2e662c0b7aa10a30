/*
 * Shows three recommended-user sections (similar, good, classmate) from arguments that
 * DiaryTabsFragment builds out of a "mode" 0 response. Each section has a header view and a
 * LinearLayout of users whose top margin is set to the header's measured height on the first
 * layout pass. Each section also has a "more" button that pages through its UserPagerData via
 * DiaryViewHelper, and the button is collapsed when that pager is null or empty. A
 * ScrollHeaderAnimator pairs each header with the view above it and is fed the scroll position. A
 * follow change in any list reveals the button area, whose complete button asks the parent tab
 * fragment to request favorites.
 */
package jp.co.symetec.teltaria.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.vendor.ObservableScrollView;

import app.dailyrecord2.InfoFragment;

public class FollowUsersFragment extends InfoFragment
		implements View.OnClickListener, NestedScrollView.OnScrollChangeListener {

	/**
	 * Cached so that later onCreateView calls return the already populated view, without
	 * rebuilding the sections.
	 */
	private View rootView;
	private ScrollHeaderAnimator scrollHelper;
	private View compButton;
	private View similarMoreButton;
	private View goodMoreButton;
	private View classmateMoreButton;
	private LinearLayout similarUsersLayout;
	private LinearLayout goodUsersLayout;
	private LinearLayout classmateUsersLayout;
	private View btnAreaView;
	/**
	 * Pagers kept from the arguments so the more buttons can continue from where the initial list
	 * stopped.
	 */
	private UserPagerData similarPager;
	private UserPagerData goodPager;
	private UserPagerData classmatePager;
	/**
	 * Passed to every list and pager load. The first follow change reveals the button area, and
	 * later calls leave it visible.
	 */
	private DiaryViewHelper.FollowListener loadCompleteListener = new DiaryViewHelper.FollowListener() {
		@Override
		public void onFollowChanged() {
			if (btnAreaView != null) {
				btnAreaView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Builds a one-shot listener that unregisters itself after its first run. For example, with a
	 * header 120 px tall, the container's top margin becomes 120, which places the list just below
	 * the header. The container's layout params must be MarginLayoutParams.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener createTopMarginListener(final View anchor, final LinearLayout container) {
		return new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
				params.topMargin = anchor.getHeight();
				container.setLayoutParams(params);
				anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Relies on the parent fragment being the DiaryTabsFragment whose pager hosts this page. A null or
		// other parent is caught and only printed. Passing true always starts the favorites
		// request.
		if (v == compButton) {
			try {
				((DiaryTabsFragment) getParentFragment()).openDiaryDialog(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == similarMoreButton) {
			// Section numbers 1, 2 and 3 must match the ones used for the same section in
			// loadUserListView below.
			DiaryViewHelper.loadUserPager(getActivity(), similarUsersLayout, similarMoreButton, similarPager, 1, loadCompleteListener);
		} else if (v == goodMoreButton) {
			DiaryViewHelper.loadUserPager(getActivity(), goodUsersLayout, goodMoreButton, goodPager, 2, loadCompleteListener);
		} else if (v == classmateMoreButton) {
			DiaryViewHelper.loadUserPager(getActivity(), classmateUsersLayout, classmateMoreButton, classmatePager, 3, loadCompleteListener);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A cached root view is returned as it is, keeping the sections already loaded.
		if (rootView != null) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment_diary_follow, container, false);
		btnAreaView = rootView.findViewById(R.id.btnArea);

		compButton = rootView.findViewById(R.id.btnComp);
		compButton.setOnClickListener(this);

		similarUsersLayout = (LinearLayout) rootView.findViewById(R.id.similar_users_layout);
		final View similarUsersView = rootView.findViewById(R.id.similar_users);
		similarMoreButton = rootView.findViewById(R.id.similar_more);
		similarMoreButton.setOnClickListener(this);

		// 類似ユーザーview群の高さが確定するのを待ってmargintopを合わせる
		similarUsersView.getViewTreeObserver().addOnGlobalLayoutListener(createTopMarginListener(similarUsersView, similarUsersLayout));

		goodUsersLayout = (LinearLayout) rootView.findViewById(R.id.good_users_layout);
		final View goodUsersView = rootView.findViewById(R.id.good_users);
		goodMoreButton = rootView.findViewById(R.id.good_more);
		goodMoreButton.setOnClickListener(this);
		goodUsersView.getViewTreeObserver().addOnGlobalLayoutListener(createTopMarginListener(goodUsersView, goodUsersLayout));

		classmateUsersLayout = (LinearLayout) rootView.findViewById(R.id.classmate_users_layout);
		final View classmateUsersView = rootView.findViewById(R.id.classmate_users);
		classmateMoreButton = rootView.findViewById(R.id.classmate_more);
		classmateMoreButton.setOnClickListener(this);
		classmateUsersView.getViewTreeObserver().addOnGlobalLayoutListener(createTopMarginListener(classmateUsersView, classmateUsersLayout));

		final ObservableScrollView scrollView = rootView.findViewById(R.id.osvParent);

		// Every header is registered with the animator below as the first view of a pair.
		scrollHelper = new ScrollHeaderAnimator(scrollView, null);

		// Each header is paired with the view just above it: similar with the top text, good with
		// the similar more button, and classmate with the good more button.
		scrollHelper.addAnimatedPair(similarUsersView, rootView.findViewById(R.id.txtTop));
		scrollHelper.addAnimatedPair(goodUsersView, similarMoreButton);
		scrollHelper.addAnimatedPair(classmateUsersView, goodMoreButton);

		scrollView.addScrollListener(scrollHelper.getScrollListener());
		// This listener is registered only while the scroll view is attached to a window. On every
		// layout pass it re-syncs the animator with the current scroll, passing equal old and new values.
		final ViewTreeObserver.OnGlobalLayoutListener scrollSyncListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scrollHelper.onScrolled(scrollView.getScrollY(), scrollView.getScrollY());
			}
		};
		scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				v.getViewTreeObserver().addOnGlobalLayoutListener(scrollSyncListener);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				v.getViewTreeObserver().removeOnGlobalLayoutListener(scrollSyncListener);
			}
		});

		// Arguments must be set before the view is created, as DiaryTabsFragment.onSuccess does; a
		// fragment without them fails here.
		final Bundle arguments = getArguments();
		ArrayList<UserInitData> similarUsers = arguments.getParcelableArrayList("init_similar_users");
		ArrayList<UserInitData> goodUsers = arguments.getParcelableArrayList("init_good_users");
		ArrayList<UserInitData> classmateUsers = arguments.getParcelableArrayList("init_classmate_users");
		similarPager = arguments.getParcelable("pager_similar_users");
		// A missing or empty pager means there is nothing more to page, so the button is collapsed
		// from the start.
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

		// A missing init list leaves that section's layout empty, while its header and more button
		// stay in place.
		if (similarUsers != null) {
			DiaryViewHelper.loadUserListView(getActivity(), similarUsersLayout, similarUsers, 1, loadCompleteListener);
		}
		if (goodUsers != null) {
			DiaryViewHelper.loadUserListView(getActivity(), goodUsersLayout, goodUsers, 2, loadCompleteListener);
		}
		if (classmateUsers != null) {
			DiaryViewHelper.loadUserListView(getActivity(), classmateUsersLayout, classmateUsers, 3, loadCompleteListener);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the images in the cached view and drops it, so that a later onCreateView would
		// inflate again.
		if (rootView != null) {
			DiaryViewHelper.clearImageViews(rootView);
			rootView = null;
		}
		System.gc();
	}

	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// Forwards the new and previous vertical offsets to the same animator that the scroll
		// listener feeds.
		scrollHelper.onScrolled(scrollY, oldScrollY);
	}
}
