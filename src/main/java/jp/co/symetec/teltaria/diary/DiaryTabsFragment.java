/*
 * Hosts a four-page ViewPager of diary tabs with a TabLayout and toolbar, and replaces the third
 * page (index 2) once its data arrives. Selecting page 2 while it still holds the TracedFragment
 * placeholder starts a favorites request through TeltariaApi, with this fragment as the listener.
 * onSuccess parses the JSON into either a FollowUsersFragment or a DiaryBaseFragment, then posts
 * showFollowFragment, which installs a fresh adapter holding that fragment and returns to page 2.
 * Selecting any other page tells its fragment to load its own data. The root view is cached across
 * onCreateView calls, and the host activity must implement DiaryFragmentCallback and be a
 * BaseDrawerActivity.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.BaseActivity;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.search.DiarySearchActivity;
import app.dailyrecord2.InfoFragment;
import app.di.AppContainer;
import app.preferences.Prefs;
import app.teltaria.util.DiaryJsonParser;
import analytics.AnalyticsEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryTabsFragment extends InfoFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, TeltariaApi.ApiCallback {
	/**
	 * Set once in the first onCreateView and kept while the cached root view is reused, so adapter
	 * swaps and page lookups always go through this pager.
	 */
	private ViewPager viewPager;
	private View rootView;
	/**
	 * Set in onAttach and told in onDestroyView that the tab view is gone.
	 */
	private DiaryFragmentCallback callback;

	@Override
	public void onSuccess(int apiId, String response) {

		// A null or empty body ends here, so the placeholder stays on page 2 and no fragment is
		// built.
		if (TextUtils.isEmpty(response))
			return;

		try {
			final JSONObject json = new JSONObject(response);
			Bundle bundle;
			Fragment fragment;
			// A "mode" of 0 builds the three user sections for FollowUsersFragment, and any other
			// value builds a favorites diary list; a missing "mode" throws JSONException, which is
			// caught below.
			if (json.getInt("mode") == 0) {
				bundle = new Bundle();
				final JSONObject similarUsers = json
						.getJSONObject("similar_users");
				final JSONObject goodUsers = json.getJSONObject("good_users");
				final JSONObject classmateUsers = json
						.getJSONObject("classmate_users");
				DiaryJsonParser.Companion reader = DiaryJsonParser.Companion;
				// Each section stores an init list and a pager under paired keys, and
				// FollowUsersFragment reads back exactly these key strings.
				bundle.putParcelableArrayList(
						"init_similar_users",
						(ArrayList) reader.parseUserInitList(similarUsers
								.getJSONArray("init_datas")));
				bundle.putParcelable("pager_similar_users",
						reader.parseUserPager(similarUsers.getJSONObject("pager_datas")));
				bundle.putParcelableArrayList(
						"init_good_users",
						(ArrayList) reader.parseUserInitList(goodUsers
								.getJSONArray("init_datas")));
				bundle.putParcelable("pager_good_users",
						reader.parseUserPager(goodUsers.getJSONObject("pager_datas")));
				bundle.putParcelableArrayList(
						"init_classmate_users",
						(ArrayList) reader.parseUserInitList(classmateUsers
								.getJSONArray("init_datas")));
				bundle.putParcelable("pager_classmate_users",
						reader.parseUserPager(classmateUsers.getJSONObject("pager_datas")));

				fragment = new FollowUsersFragment();
				fragment.setArguments(bundle);
			} else {
				// getJSONObject throws if "favorite_diaries" is absent, while the arrays inside it
				// are read with optJSONArray and so reach the parser as null when missing.
				final JSONObject favDiaries = json.getJSONObject("favorite_diaries");

				DiaryJsonParser.Companion reader = DiaryJsonParser.Companion;
				// The recommended users come from the top level of the response, not from inside
				// "favorite_diaries".
				fragment = DiaryBaseFragment.newInstance(
						2,
						reader.parseDiaryInitList(favDiaries.optJSONArray("init_datas")),
						reader.parseDiaryMetaList(favDiaries.optJSONArray("pager_datas")),
						reader.parseUserInitList(json.optJSONArray("recommend_users")));
			}

			// Posting defers the adapter swap until the current callback has returned; new
			// Handler() binds to the calling thread's Looper, so this must run on a thread that
			// has one.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					showFollowFragment(fragment);
				}
			});

		} catch (JSONException e) {
			// A malformed response is only printed, and page 2 keeps whatever fragment it already
			// had.
			e.printStackTrace();
		}
	}

	/**
	 * Builds a whole new adapter instead of changing the current one, so the pager discards its
	 * old pages and asks getItem again, with page 2 now returning the given fragment.
	 */
	private void showFollowFragment(Fragment fragment) {
		try {
			DiaryPagerAdapter adapter = new DiaryPagerAdapter(
					getChildFragmentManager());
			adapter.setFollowFragment(fragment);
			viewPager.setAdapter(adapter);
			// Setting a new adapter resets the pager to its first page, so page 2 has to be
			// selected again here. onPageSelected then requests data again only if page 2 still
			// resolves to a TracedFragment.
			viewPager.setCurrentItem(2);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The cast enforces the host contract; if it fails, the attach fails with a clearer
			// message.
			callback = (DiaryFragmentCallback) context;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement DiaryFragmentCallback");
		}
	}

	/**
	 * Wired to the header's right button in onResume. The search screen is started from the
	 * activity, so its result goes to the activity's onActivityResult and not to this fragment.
	 */
	@Override
	public void onClick(View v) {
		final Intent i = new Intent(getActivity(), DiarySearchActivity.class);
		getActivity().startActivityForResult(i, 18);
		getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A cached root view is detached from its old parent before being returned, because a view
		// can have only one parent. The pager and its adapter are kept as they are.
		if (rootView != null) {
			final ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment_diary, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		viewPager.addOnPageChangeListener(this);
		// With four pages and a limit of 3, every page is created and kept alive from the first
		// layout onward.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new DiaryPagerAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(0);

		final TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tabTop);
		// The tab strip is optional; without it the pager still works, only with no titles shown.
		if (tabs != null) {
			tabs.setupWithViewPager(viewPager);
		}

		// The cast below requires the host activity to be a BaseDrawerActivity.
		final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tb);
		((BaseDrawerActivity) getActivity()).setupToolbar(toolbar,
				getString(R.string.diaryTop));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Clearing rootView makes the next onCreateView inflate fresh. Every page fragment is then
		// removed from the child manager in one transaction that tolerates state loss, and any
		// failure there is only printed.
		if (rootView != null) {
			DiaryViewHelper.clearImageViews(rootView);
			rootView = null;
			try {
				final FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();
				final PagerAdapter adapter = viewPager.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					transaction.remove((Fragment) adapter.instantiateItem(
							viewPager, i));
				}
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every destroy, even when no view was cached.
		callback.onDiaryViewDestroyed();
		System.gc();
		super.onDestroyView();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int tabIndex) {
		// On a FragmentPagerAdapter, instantiateItem returns the fragment already added for that
		// index, or creates one through getItem.
		final PagerAdapter adapter = viewPager.getAdapter();
		final Fragment frag = (Fragment) adapter.instantiateItem(viewPager,
				tabIndex);
		// Page 2 requests data only while it holds the placeholder. For example, selecting page 1
		// calls loadDiaryData, and selecting page 3 calls loadDiaries(false), which skips the
		// network when its data is already cached.
		if (tabIndex == 2) {
			openDiaryDialog(frag instanceof TracedFragment);
		} else {
			if (frag instanceof DiaryBaseFragment) {
				((DiaryBaseFragment) frag).loadDiaryData();
			} else if (frag instanceof MyDiariesFragment) {
				((MyDiariesFragment) frag).loadDiaries(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Assumes onCreateView has already set rootView.
		rootView.findViewById(R.id.header_btn_right).setOnClickListener(this);
		((ImageView) rootView.findViewById(R.id.tabDiary)).setImageResource(R.drawable.tab_diary_on);
		// A diary page-view event is tracked on every resume, not only on first display.
		AppContainer.getInstance().userEventLog.get().track(new AnalyticsEvent.PvDiaryEvent());
	}

	/**
	 * Does nothing when show is false. Otherwise each call creates a new TeltariaApi, and its
	 * results arrive in this fragment's onSuccess or onFailure.
	 */
	void openDiaryDialog(boolean show) {
		if (!show)
			return;

		final TeltariaApi api = new TeltariaApi(getActivity());
		api.setListener(this);
		api.requestFavoriteDiaries();
	}

	/**
	 * Reloads only when the last tab (index 3) is showing and the "changeFollowStat" preference
	 * reads "true"; loadDiaries(true) then fetches regardless of cached data.
	 */
	public void refreshFollowTabIfChanged() {
		int currentTab = viewPager.getCurrentItem();

		if (currentTab == 3) {
			String changeFollowState = Prefs.getString("changeFollowStat");
			if (changeFollowState.equals("true")) {
				((MyDiariesFragment) viewPager
						.getAdapter().instantiateItem(viewPager, 3)).loadDiaries(true);
			}
		}
	}

	/**
	 * Requires the host activity to be a BaseActivity.
	 */
	@Override
	public void onFailure(int apiId, String response) {
		((BaseActivity) getActivity()).showApiError(response);
	}

	/**
	 * getCount is the number of titles (four), so each position 0 to 3 needs a matching case in
	 * getItem.
	 */
	private class DiaryPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = new String[]{
				getString(R.string.recommend),
				getString(R.string.newArrivals), getString(R.string.follow),
				getString(R.string.myself),};

		/**
		 * Page 2 starts as the placeholder; a selection of page 2 while it holds this placeholder
		 * triggers the favorites request.
		 */
		private Fragment followFragment = new TracedFragment();

		/**
		 * Called only on a freshly built adapter, before it is set on the pager, so the first
		 * getItem for page 2 returns the loaded fragment.
		 */
		void setFollowFragment(Fragment frag) {
			followFragment = frag;
		}

		private DiaryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// For page 2, the fragment is removed outright and the back stack is popped, rather
			// than merely detached under its tag, so a later instantiation of page 2 can go
			// through getItem again.
			if (position == 2) {
				getChildFragmentManager().beginTransaction().remove((Fragment) object)
						.commit();
				getChildFragmentManager().popBackStackImmediate();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Positions 0 and 1 pass their index as the mode of a DiaryBaseFragment; any other
			// index outside 0 to 3 returns null.
			switch (position) {
				case 0:
				case 1:
					fragment = DiaryBaseFragment.newInstanceWithMode(position);
					break;
				case 2:
					fragment = followFragment;
					break;
				case 3:
					fragment = new MyDiariesFragment();
					break;
				default:
					fragment = null;
			}
			return fragment;
		}

		// タブの名前を返す
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	// Placeholder shown in the follow tab until its data has been loaded
	public static class TracedFragment extends Fragment {
	}

	/**
	 * Implemented by the host activity, which is told each time the tab view is destroyed.
	 */
	public interface DiaryFragmentCallback {
		void onDiaryViewDestroyed();
	}
}
