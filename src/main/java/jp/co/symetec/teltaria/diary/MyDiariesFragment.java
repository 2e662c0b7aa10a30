/*
 * Shows the user's own profile and diary list on the last diary tab. loadDiaries fetches the
 * user's own detail through TeltariaApi, unless cached data exists and the "changeFollowStat" flag
 * reads "false". The response is parsed into initDiaries, diaries and userData, and renderContent
 * then rebuilds both layouts. The "more" button appends further entries taken from diaries via
 * DiaryViewHelper.
 */
package jp.co.symetec.teltaria.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.BaseActivity;
import jp.co.symetec.vendor.ObservableScrollView;

import app.dailyrecord2.InfoFragment;
import app.preferences.Prefs;
import app.teltaria.util.DiaryJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDiariesFragment extends InfoFragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Pager entries consumed by the more button; null until a response containing "pager_datas"
	 * arrives.
	 */
	private List<DiaryMeta> diaries = null;
	private List<DiaryInitData> initDiaries = null;
	private UserInitData userData = null;

	private ObservableScrollView scrollView;
	private LinearLayout profileLayout;
	private LinearLayout diariesLayout;
	private View diaryMoreButton;

	private void renderContent() {
		// Without a view, a parsed response only updates the fields.
		if (rootView == null) {
			return;
		}

		// With no pager entries there is nothing more to load, so the button is collapsed;
		// otherwise it is shown again.
		if (diaries == null || diaries.size() == 0) {
			DiaryViewHelper.collapseView(diaryMoreButton);
		} else {
			diaryMoreButton.setVisibility(View.VISIBLE);
		}

		// Both layouts are emptied first, so that a refresh replaces their content instead of
		// appending a duplicate copy.
		diariesLayout.removeAllViews();
		profileLayout.removeAllViews();

		// userData is always set in parseResponse before this runs, so it is non-null here.
		DiaryViewHelper.addPrivateNotice(getActivity(), diariesLayout, userData.userData);
		DiaryViewHelper.loadUserDetailItemView(getActivity(), profileLayout, userData);
		DiaryViewHelper.populateDiaryList((AppCompatActivity) getActivity(), diariesLayout, initDiaries, 9, scrollView);
	}

	/**
	 * Diary fields change only when their array is present, so a partial response keeps the
	 * earlier lists. "user_data" and "user_extra" are required; if either is missing, the
	 * JSONException skips rendering.
	 */
	private void parseResponse(String response) {
		try {
			final JSONObject res = new JSONObject(response);
			// 取得した日記データをリストに格納する
			final JSONObject diaryData = res.optJSONObject("diary_datas");
			if (diaryData != null) {
				if (diaryData.optJSONArray("init_datas") != null) {
					initDiaries = DiaryJsonParser.Companion.parseDiaryInitList(diaryData
							.optJSONArray("init_datas"));
				}
				if (diaryData.optJSONArray("pager_datas") != null) {
					diaries = DiaryJsonParser.Companion.parseDiaryMetaList(diaryData
							.optJSONArray("pager_datas"));
				}
			}
			userData = new UserInitData(DiaryJsonParser.parseUserDataObject(
					(res.getJSONObject("user_data"))),
					DiaryJsonParser.parseUserExtraObject((res.getJSONObject("user_extra"))));
			renderContent();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, with the flag at "false", refresh false and all three fields cached, no request
	 * is made. refresh true always fetches. The flag is reset to "false" as soon as the request is
	 * sent, not when it succeeds.
	 */
	public void loadDiaries(boolean refresh) {
		final String tag = Prefs.getSharedData("changeFollowStat");

		if (tag.equals("false") && !refresh && initDiaries != null
				&& diaries != null && userData != null) {
			return;
		}

		final TeltariaApi api = new TeltariaApi(getActivity());
		api.setListener(new TeltariaApi.ApiCallback() {
			@Override
			public void onSuccess(int resultCode, String response) {
				parseResponse(response);
			}

			@Override
			public void onFailure(int resultCode, String response) {
				// Any exception while showing the error, such as no longer being attached to a
				// BaseActivity, is swallowed.
				try {
					((BaseActivity) getActivity()).showApiError(response);
				} catch (Exception e) {
				}
			}

		});
		api.requestSelfUserDetail();
		Prefs.putString("changeFollowStat", "false");
	}

	@Override
	public void onClick(View v) {
		// Hands the stored pager entries to the helper, which appends more diaries and controls
		// the button.
		DiaryViewHelper.loadDiaryMetaList((AppCompatActivity) getActivity(), diariesLayout, diaryMoreButton, diaries, 9, scrollView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView != null) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment_diary_my, container,
				false);

		profileLayout = (LinearLayout) rootView.findViewById(R.id.profile);

		diariesLayout = (LinearLayout) rootView.findViewById(R.id.diaries);

		diaryMoreButton = rootView.findViewById(R.id.diaryMore);
		diaryMoreButton.setOnClickListener(this);

		// The scroll view is looked up only when nested in DiaryTabsFragment; otherwise the
		// helpers receive null for it.
		Fragment target = getParentFragment();
		if (target instanceof DiaryTabsFragment) {
			scrollView = (ObservableScrollView) rootView.findViewById(R.id.osvParent);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears images and drops the cached view so the next onCreateView inflates again.
		if (rootView != null) {
			DiaryViewHelper.clearImageViews(rootView);
			rootView = null;
		}
		System.gc();
	}
}
