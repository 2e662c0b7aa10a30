/*
 * Shows one user's profile above a list of that user's diaries, all taken from the fragment
 * arguments. "userInitData" feeds the profile and the private notice, "init_datas" gives the first
 * diaries, and "pager_datas" holds the metadata that the more button pages through. The view is
 * inflated once and returned again on later onCreateView calls until onDestroy drops it. The
 * toolbar's back arrow calls the host's DiaryViewHelper.RefreshListener, which onAttach requires.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import app.dailyrecord2.InfoFragment;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.vendor.ObservableScrollView;

/**
 * Shows one user's profile and their diaries; the same 9 is passed to populateDiaryList and
 * to loadDiaryMetaList.
 */
public class DiaryUserDetailFragment extends InfoFragment implements View.OnClickListener {

	private List<DiaryMeta> diaryMetas;

	private View diaryMoreButton;

	private LinearLayout diariesArea;

	private DiaryViewHelper.RefreshListener backListener;

	private ObservableScrollView scrollView;

	private View rootView;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			// If the view was already created, reuse it
			return rootView;
		}
    	rootView = inflater.inflate(R.layout.fragment_diary_user_detail, container, false);

    	Bundle args = getArguments();
		// "userInitData" must be present, because its userData is read below without a null check.
		UserInitData userInitData = args.getParcelable("userInitData");
    	List<DiaryInitData> diaryInitDatas = args.getParcelableArrayList("init_datas");
    	diaryMetas = args.getParcelableArrayList("pager_datas");

		LinearLayout profileArea = rootView.findViewById(R.id.profile);
		diariesArea = rootView.findViewById(R.id.diaries);
    	// The private notice goes into diariesArea before populateDiaryList adds the diaries to
    	// the same container.
    	DiaryViewHelper.addPrivateNotice(getActivity(), diariesArea, userInitData.userData);
		DiaryViewHelper.loadUserDetailItemView(getActivity(), profileArea, userInitData);
		diaryMoreButton = rootView.findViewById(R.id.diaryMore);
		// The more button listens only when there are metas to load; otherwise it is collapsed.
		if (diaryMetas != null && diaryMetas.size() != 0) {
			diaryMoreButton.setOnClickListener(this);
		} else {
			DiaryViewHelper.collapseView(diaryMoreButton);
		}

    	ImageView diaryTab = rootView.findViewById(R.id.tabDiary);
		diaryTab.setImageResource(R.drawable.tab_diary_on);

		// setup toolbar
		Toolbar toolbar = rootView.findViewById(R.id.tb);
		BaseDrawerActivity baseActivity = (BaseDrawerActivity)getActivity();
		baseActivity.setupToolbarWithNavigation(toolbar, getString(R.string.diaryUserDetail), 1);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backListener.onRefresh();
			}
		});

		// scrollView must be found before populateDiaryList, which receives it, and it is the same
		// view that onClick later passes for paging.
		scrollView = rootView.findViewById(R.id.osvParent);

		DiaryViewHelper.populateDiaryList((AppCompatActivity)getActivity(), diariesArea, diaryInitDatas, 9, scrollView);
		return rootView;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			backListener = (DiaryViewHelper.RefreshListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement DiaryBackListener");
		}
	}

	@Override
	public void onClick(View v) {
		// The more button is the only view registered with this listener, so every click here
		// loads the next page of diaries.
		DiaryViewHelper.loadDiaryMetaList((AppCompatActivity)getActivity(), diariesArea, diaryMoreButton, diaryMetas, 9, scrollView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping rootView makes the next onCreateView inflate again instead of returning the
		// released view.
		if (rootView != null) {
			DiaryViewHelper.clearImageViews(rootView);
			rootView = null;
		}
		System.gc();
	}
}
