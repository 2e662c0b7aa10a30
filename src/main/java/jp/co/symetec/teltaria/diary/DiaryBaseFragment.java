/*
 * Shows a diary list screen built from a featured event, theme tags, diary entries, "more" page
 * metadata and recommended users. In mode 2 the lists come from the fragment arguments and are
 * rendered at once. In mode 0 loadDiaryData sends a server request. A 712 response stores the
 * lists and then asks for themes, and the later 702 response supplies events and themes and
 * renders through renderIfReady. The inflated root view is cached across onCreateView calls,
 * filled by renderContent, and released in onDestroy.
 */
package jp.co.symetec.teltaria.diary;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.dailyrecord2.InfoFragment;
import app.teltaria.util.DiaryJsonParser;
import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.BaseActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.vendor.ObservableScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryBaseFragment extends InfoFragment implements View.OnClickListener, ThemeLayout.ThemeSelectListener {

    /**
     * Handed to every DiaryViewHelper list-building call, so those helpers receive null when the
     * parent is not a DiaryTabsFragment.
     */
    private ObservableScrollView scrollView;

    // For showing fragment content.
    private DiaryEvent event = null;
    /**
     * The four lists stay null until loaded; renderIfReady needs all four set, while loadDiaryData
     * skips the network once the last three are set.
     */
    private List<String> themes = null;
    private List<DiaryInitData> initData = null;
    private List<DiaryMeta> pagerData = null;
    private List<UserInitData> users = null;

    // Cached view.
    private View baseView;

    // Views on header.
    private TextView bannerView;
    private LinearLayout secondUserLayout;
    private View moreView;
    private View recommendUserView;
    /**
     * Read from the arguments in onCreateView: 0 loads from the server there, 2 renders the
     * argument lists, and loadDiaryData maps 0 and 1 to different requests.
     */
    private int mode;

    /**
     * The casts require callers to pass ArrayList instances; any other List implementation throws
     * ClassCastException here. The lists are read back in onCreateView only when mode is 2.
     */
    public static Fragment newInstance(int mode, List<DiaryInitData> initData, List<DiaryMeta> pagerData, List<UserInitData> users) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putParcelableArrayList("initData", (ArrayList<DiaryInitData>) initData);
        args.putParcelableArrayList("pagerData", (ArrayList<DiaryMeta>) pagerData);
        args.putParcelableArrayList("users", (ArrayList<UserInitData>) users);

        Fragment fragment = new DiaryBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the mode, so the lists must come from loadDiaryData.
     */
    public static DiaryBaseFragment newInstanceWithMode(int mode) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);

        DiaryBaseFragment fragment = new DiaryBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early before the view exists. Entries are split between two containers: fewer than 3
     * all go to llParent1 and the second container is hidden. With 5 entries, subList(0, 2) puts
     * indexes 0 and 1 in llParent1 and subList(2, 5) puts indexes 2 to 4 in secondUserLayout.
     */
    private void renderContent() {
        if (baseView == null) {
            return;
        }

        ThemeLayout tlTheme = (ThemeLayout) baseView.findViewById(R.id.tlTheme);
        tlTheme.setThemes(getActivity(), this.themes, this);

        if (this.event != null) {
            bannerView.setText(this.event.title);
            bannerView.setOnClickListener(this);
            bannerView.setVisibility(View.VISIBLE);
        }

        LinearLayout llParent1 = (LinearLayout) baseView.findViewById(R.id.llParent1);
        LinearLayout llUserParent = (LinearLayout) baseView.findViewById(R.id.llUserParent);

        if (initData.size() < 3) {
            DiaryViewHelper.populateDiaryList(
                    (AppCompatActivity) getActivity(),
                    llParent1,
                    initData,
                    12, scrollView);
            secondUserLayout.setVisibility(View.GONE);
        } else {
            DiaryViewHelper.populateDiaryList(
                    (AppCompatActivity) getActivity(),
                    llParent1,
                    initData.subList(0, 2),
                    12, scrollView);

            DiaryViewHelper.populateDiaryList(
                    (AppCompatActivity) getActivity(),
                    secondUserLayout,
                    initData.subList(2, initData.size()),
                    13, scrollView);
        }

        DiaryViewHelper.loadUserListView(getActivity(), llUserParent, this.users);

        // With no pager data the "more" link is collapsed, because its click would have nothing to
        // load.
        if (this.pagerData == null || this.pagerData.size() == 0) {
            DiaryViewHelper.collapseView(this.moreView);
        } else {
            this.moreView.setVisibility(View.VISIBLE);
        }

        recommendUserView.setVisibility(View.VISIBLE);
    }

    /**
     * Rendering waits until themes and the three diary lists have all arrived, whichever response
     * comes last.
     */
    private void renderIfReady() {
        if (this.themes != null && this.initData != null && this.pagerData != null && this.users != null) {
            renderContent();
        }
    }

    @Override
    public void onThemeSelected(String tag) {
        DiaryViewHelper.openThemeDiaries(getActivity(), tag);
    }

    /**
     * Returns at once when the diary lists are already held, so a recreated view does not refetch.
     * The callback tells responses apart by status: 712 stores the lists and chains a themes
     * request, 713 stores and renders immediately, and 702 carries events and themes.
     */
    public void loadDiaryData() {
        if (this.initData != null && this.pagerData != null && this.users != null) {
            return;
        }
        final TeltariaApi api = new TeltariaApi(getActivity());
        api.setListener(new TeltariaApi.ApiCallback() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    switch (status) {
                        case 712: {
                            initData = DiaryJsonParser.Companion.parseDiaryInitList(json.optJSONArray("init_datas"));
                            pagerData = DiaryJsonParser.Companion.parseDiaryMetaList(json.optJSONArray("pager_datas"));
                            users = DiaryJsonParser.Companion.parseUserInitList(json.optJSONArray("recommend_users"));

                            // Posting defers the themes request to a later turn of this thread's
                            // Looper, after the current onSuccess has returned; new Handler()
                            // needs a Looper on the calling thread.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    api.requestDiaryThemes();
                                }
                            });
                            break;
                        }
                        case 713: {
                            initData = DiaryJsonParser.Companion.parseDiaryInitList(json.optJSONArray("init_datas"));
                            pagerData = DiaryJsonParser.Companion.parseDiaryMetaList(json.optJSONArray("pager_datas"));
                            users = DiaryJsonParser.Companion.parseUserInitList(json.optJSONArray("recommend_users"));
                            renderContent();
                            break;
                        }
                        case 702: {
                            // Events and themes.
                            JSONArray events = json.getJSONArray("events");
                            for (int i = 0; i < events.length(); i++) {
                                DiaryEvent event = DiaryJsonParser.Companion.parseDiaryEvent(events.getJSONObject(i));
                                // Keeps the event with the latest eventDate. A later-dated event
                                // replaces the held one; an equal date keeps the earlier-parsed
                                // event because the comparison is strict.
                                if (DiaryBaseFragment.this.event == null || DiaryBaseFragment.this.event.eventDate.getTime() < event.eventDate.getTime()) {
                                    DiaryBaseFragment.this.event = event;
                                }
                            }

                            // Process themes.
                            themes = new ArrayList<String>();
                            JSONArray themesJson = json.getJSONArray("themes");
                            for (int i = 0; i < themesJson.length(); i++) {
                                // toString() lets non-string JSON values, such as numbers, become
                                // theme tags too.
                                themes.add(themesJson.get(i).toString());
                            }
                            // On the 712 path the diary lists were set before the themes request,
                            // so this call renders.
                            renderIfReady();
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A JSON error, such as getJSONArray finding no "events" or "themes", is only
                    // printed; fields assigned before the failure keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String response) {
                // The fragment may be detached when the error arrives, and getActivity() would
                // then be null.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showError(response);
                }
            }
        });

        // Other modes send no request here.
        switch (this.mode) {
            case 0: {
                api.requestRecommendDiaries();
                break;
            }
            case 1: {
                api.requestNewDiaries();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The banner opens the held event's url, the recommend-user link opens the diary menu, and
        // "more" appends pagerData into the second container.
        if (view == this.bannerView) {
            DiaryViewHelper.openSearchWord(getActivity(), this.event.url);
        } else if (view == this.recommendUserView) {
            DiaryViewHelper.openDiaryMenu(getActivity());
        } else if (view == this.moreView) {
            DiaryViewHelper.loadDiaryMetaList((AppCompatActivity) getActivity(), secondUserLayout, moreView, this.pagerData,
                    14, scrollView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps already rendered content and skips a second load when
        // the view is recreated.
        if (baseView != null) {
            return baseView;
        }
        Bundle args = getArguments();
        this.mode = args.getInt("mode");

        baseView = inflater.inflate(R.layout.fragment_diary_base, container, false);

        bannerView = (TextView) baseView.findViewById(R.id.tvBanner);
        secondUserLayout = (LinearLayout) baseView.findViewById(R.id.llParent2);
        moreView = baseView.findViewById(R.id.tvMore);

        bannerView.setOnClickListener(this);

        recommendUserView = baseView.findViewById(R.id.tvRecommendUser);
        recommendUserView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        // scrollView stays null unless the parent fragment is a DiaryTabsFragment, and the helpers
        // receive that null.
        if (getParentFragment() instanceof DiaryTabsFragment) {
            scrollView = (ObservableScrollView) baseView.findViewById(R.id.osvParent);
        }

        // Mode 0 fetches from the server, and mode 2 renders the argument lists straight away
        // without going through renderIfReady.
        switch (this.mode) {
            case 0: {
                loadDiaryData();
                break;
            }

            case 2: {
                this.initData = args.getParcelableArrayList("initData");
                this.pagerData = args.getParcelableArrayList("pagerData");
                this.users = args.getParcelableArrayList("users");
                renderContent();
                break;
            }
        }

        return baseView;
    }

    /**
     * Image views are cleared and the cache dropped so the next onCreateView inflates afresh;
     * System.gc() only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (baseView != null) {
            DiaryViewHelper.clearImageViews(baseView);
            baseView = null;
        }
        System.gc();
    }
}
