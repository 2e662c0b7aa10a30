/*
 * Shows one diary entry in full (profile, four meal sections, work, nutrition graph, action counts
 * and comments) from values passed in the arguments, and lets the user post comments. The fragment
 * is its own API callback. A posted comment (726) clears the input and schedules a detail reload,
 * and that reload's response (711) appends the newest comment and scrolls to the bottom. Focus,
 * back-key and global-layout listeners keep the footer, the keyboard and the content's bottom
 * padding in step with the comment bar. The host activity must implement
 * DiaryViewHelper.RefreshListener, which the toolbar's navigation button calls.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.evrerix.teltaria.domain.models.record.WorkData;
import com.evrerix.teltaria.domain.models.record.meal.MealRecord;

import app.ads.AdViewFactory;
import app.ads.AdVisibilityHelper;
import app.ads.config.PrimaryAdStrategy;
import analytics.AnalyticsEvent;
import app.billing3.ScreenEntryPoint;
import app.di.AppContainer;
import date.DateFormatter;
import app.dailyrecord2.InfoFragment;
import app.teltaria.util.DiaryJsonParser;
import app.preferences.Prefs;
import app.screen.ScreenCode;
import app.diary.ui.DiaryUiHelpers;
import app.nutrition.graph.NutritionGraphProperty;

import java.util.ArrayList;
import java.util.List;

import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.BaseActivity;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity;
import jp.co.symetec.vendor.EditTextEx;

import org.json.JSONObject;

import kotlin.Unit;

public class DiaryDetailFragment extends InfoFragment
        implements View.OnClickListener
        , View.OnFocusChangeListener
        , EditTextEx.OnKeyPreImeListener
        , ViewTreeObserver.OnGlobalLayoutListener
        , TeltariaApi.ApiCallback
        , DiaryViewHelper.CommentReplyListener {

    private View rootView;
    private View contentView;
    private View commentArea;
    private View footerView;
    private EditTextEx commentInput;
    /**
     * -1 means the bar has not been measured yet. onGlobalLayout compares the current height with
     * this value to skip repeated padding updates.
     */
    private int commentAreaHeight = -1;
    private TeltariaApi apiClient;
    /**
     * Set in onAttach from the host context.
     */
    private DiaryViewHelper.RefreshListener listener;
    /**
     * Assigned in onCreateView; its ownerId and date key both the comment post and the detail
     * reload.
     */
    private DiaryMeta diaryMeta;

    /**
     * Posts the current input text for this diary; the server's answer arrives in onSuccess as
     * status 726.
     */
    private void sendComment() {
        this.apiClient.requestAddComment(this.diaryMeta.ownerId, this.diaryMeta.date, commentInput.getText().toString());
    }

    private void openUserProfile(UserData user, View view) {
        DiaryViewHelper.openUserProfile(getActivity(), user.userId);
    }

    private void onNavigationClick(View view) {
        this.listener.onRefresh();
    }

    /**
     * Records the ads-off tap, then starts billing through the activity, so the result is
     * delivered to the activity under the BILLING request code.
     */
    private void launchBillingPurchase(View view) {
        AppContainer.getInstance().userEventLog.get().track(new AnalyticsEvent.TapAdsOffEvent("diary"));
        requireActivity().startActivityForResult(
                BillingPurchaseActivity.Companion.createIntent(requireActivity(),
                        ScreenEntryPoint.AdsOff, ""),
                ScreenCode.BILLING.getRequestCode()
        );
    }

    /**
     * Returns Unit so it fits the Kotlin function type that AdVisibilityHelper expects. It reveals
     * the close-ads text that onCreateView hid and wires the ads-off link to billing.
     */
    private Unit setupAdsView(View closeAdsTextView, View adView) {
        AdViewFactory.INSTANCE.createAdViewForFragment(this, new PrimaryAdStrategy()).attachToView(adView);

        if (closeAdsTextView != null) {
            closeAdsTextView.setVisibility(View.VISIBLE);
        }

        View showBillingPage = rootView.findViewById(R.id.show_billing_page);
        if (showBillingPage != null) {
            showBillingPage.setOnClickListener(view3 -> launchBillingPurchase(view3));
        }

        return Unit.INSTANCE;
    }

    /**
     * Reloads the whole diary detail; the reply arrives as status 711.
     */
    private void loadComments() {
        this.apiClient.requestDiaryDetail(this.diaryMeta.ownerId, this.diaryMeta.date);
    }

    private void scrollToBottom() {
        // The R.id.content view must be a NestedScrollView for this cast to hold.
        NestedScrollView scrollView = (NestedScrollView) contentView;
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Pads the content's bottom by the comment bar's height so the last items are not hidden under
     * the bar, and records that height for onGlobalLayout.
     */
    private void updateCommentPadding() {
        if (contentView == null) {
            return;
        }

        int height = this.commentArea.getHeight();
        contentView.setPadding(0, 0, 0, height);
        commentAreaHeight = height;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        switch (statusCode) {
            case 711: {
                try {
                    JSONObject json = new JSONObject(response);
                    List<CommentData> comments = DiaryJsonParser.parseCommentList(json.getJSONArray("comment_datas"));
                    List<CommentData> commentsLast = new ArrayList<CommentData>();
                    // Only the last entry of comment_datas is added, on top of the comments
                    // already shown. An empty array makes get(-1) throw, and the catch below
                    // absorbs it.
                    commentsLast.add(comments.get(comments.size() - 1));

                    DiaryViewHelper.loadCommentViews(getActivity(), new Handler(), (ViewGroup) rootView.findViewById(R.id.ll_comment), commentsLast, diaryMeta, this);
                    // Posting the scroll lets the new comment views lay out first, so fullScroll
                    // reaches the real bottom.
                    contentView.post(() ->
                                    scrollToBottom()
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress indicator is hidden even when parsing failed.
                apiClient.hideProgress();
                break;
            }
            case 726: {
                // After a successful post, the input is emptied and focus moves to the bar, which
                // lets onFocusChange hide the keyboard and bring the footer back.
                this.commentInput.setText("");
                this.commentInput.clearFocus();
                this.commentArea.requestFocus();

                // Posted so the reload request starts after this callback returns.
                new Handler().post(() ->
                        loadComments()
                        );
                break;
            }
        }
    }

    @Override
    public void onReply(String name) {
        // Replaces any typed text with the reply prefix, the name and the suffix in the literal.
        this.commentInput.setText("＞" + name + "さん　");
    }

    @Override
    public void onFailure(int status, String response) {
        ((BaseActivity) getActivity()).showError(response);
        apiClient.hideProgress();
    }

    @Override
    public boolean handleKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed only on key release while the input is active: focus leaves the input
        // instead of the activity going back. ACTION_DOWN still returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.commentInput.clearFocus();
            this.commentArea.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement RefreshListener; otherwise attaching fails at once
            // with a ClassCastException.
            this.listener = (DiaryViewHelper.RefreshListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement DiaryDetailFragmentListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is given this listener, so every click here posts a comment.
        this.sendComment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root keeps the built content when the view is recreated.
        if (this.rootView != null) {
            return this.rootView;
        }
        // Inflate the layout for this fragment

        this.rootView = inflater.inflate(R.layout.fragment_diary_detail, container, false);
        this.contentView = this.rootView.findViewById(R.id.content);
        this.commentArea = this.rootView.findViewById(R.id.commentArea);
        this.commentInput = (EditTextEx) this.rootView.findViewById(R.id.comment);
        this.footerView = this.rootView.findViewById(R.id.fl_footer);
        this.apiClient = new TeltariaApi(getActivity());
        this.apiClient.setListener(this);

        // Read arguments.
        Bundle args = getArguments();
        WorkData dataWork = args.getParcelable("dataWork");
        MealRecord dataBreakfast = args.getParcelable("dataBreakfast");
        MealRecord dataLunch = args.getParcelable("dataLunch");
        MealRecord dataDinner = args.getParcelable("dataDinner");
        MealRecord dataSweets = args.getParcelable("dataSweets");

        DiaryInitData diaryInitData = args.getParcelable("diaryInitData");
        ArrayList<NutritionGraphProperty> graphValues;
        try {
            // An unchecked cast; any exception leaves graphValues null, which is then passed to
            // bindNutritionGraph.
            graphValues = (ArrayList<NutritionGraphProperty>) args.getSerializable("graphValues");
        } catch (Exception e) {
            graphValues = null;
        }

        // Construct diary content.
        ArrayList<CommentData> comments = args.getParcelableArrayList("commentDatas");

        // diaryInitData must be present in the arguments, since user, diary body and meta are all
        // read from it.
        UserData user = diaryInitData.user;
        DiaryData diaryData = diaryInitData.diaryData;
        this.diaryMeta = diaryInitData.meta;
        ((TextView) this.rootView.findViewById(R.id.names)).setText(String.format("%s %s%s歳", user.name, user.getSexLabel(), user.age));
        ((TextView) this.rootView.findViewById(R.id.date)).setText(this.diaryMeta.getFormattedDate());
        ((TextView) this.rootView.findViewById(R.id.update_date)).setText(String.format(getString(R.string.diaryUpdatedAtFormat), DateFormatter.format(diaryData.updatedAt)));

        DiaryViewHelper.loadProfileIcon(getActivity(), new Handler(), ((ImageView) this.rootView.findViewById(R.id.profileIcon)), user, 9);

        if (!user.isMine()) {
            this.rootView.findViewById(R.id.profileArea).setOnClickListener(v ->
                    openUserProfile(user, v)
                    );
        }
        ((TextView) this.rootView.findViewById(R.id.diary)).setText(diaryData.getBody());
        TextView themes = ((TextView) this.rootView.findViewById(R.id.themes));
        themes.setText(DiaryViewHelper.buildHashtagSpans(getActivity(), diaryData.themes));
        themes.setMovementMethod(LinkMovementMethod.getInstance());
        themes.setLinkTextColor(getResources().getColor(R.color.textGreen));

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        DiaryViewHelper
                .bindDiarySummary(activity,
                        this.rootView,
                        DiaryUiHelpers.orDash(args.getString("health_point")),
                        args.getString("calory_to_take"),
                        args.getString("calory_to_use"));

        DiaryViewHelper.bindMealSection(activity,
                this.rootView.findViewById(R.id.breakfast),
                R.string.strBreakfast, R.drawable.icon_morning,
                dataBreakfast,
                diaryData.morningPhotos,
                this.diaryMeta.ownerId,
                this.diaryMeta.date,
                0);
        DiaryViewHelper.bindMealSection(activity,
                this.rootView.findViewById(R.id.lunch),
                R.string.strLunch,
                R.drawable.icon_lunch,
                dataLunch,
                diaryData.lunchPhotos,
                this.diaryMeta.ownerId,
                this.diaryMeta.date,
                1);
        DiaryViewHelper.bindMealSection(activity,
                this.rootView.findViewById(R.id.dinner),
                R.string.strDinner,
                R.drawable.icon_dinner,
                dataDinner,
                diaryData.dinnerPhotos,
                this.diaryMeta.ownerId,
                this.diaryMeta.date,
                2);
        DiaryViewHelper.bindMealSection(activity,
                this.rootView.findViewById(R.id.sweets),
                R.string.strSweets,
                R.drawable.icon_snacking, dataSweets,
                diaryData.sweetsPhotos,
                this.diaryMeta.ownerId,
                this.diaryMeta.date,
                3);
        DiaryViewHelper.bindWorkSection(activity,
                this.rootView.findViewById(R.id.work),
                dataWork);

        DiaryViewHelper.bindNutritionGraph(activity,
                this.rootView.findViewById(R.id.graph),
                graphValues, false);

        DiaryViewHelper.bindActionCounts(activity,
                this.rootView,
                diaryInitData,
                true);

        // Renders the comments passed in the arguments; later replies only append to this
        // container.
        DiaryViewHelper.loadCommentViews(activity, new Handler(), (ViewGroup) this.rootView.findViewById(R.id.ll_comment), comments, this.diaryMeta, this);

        // For diary_status "2" or "3" the comment bar is hidden without freeing its space in the
        // layout: it is invisible, 1 pixel high, with a transparent parent, and the back-key
        // listener is not attached.
        String diaryStatus = Prefs.getString("diary_status");
        if (diaryStatus.equals("2") ||
                diaryStatus.equals("3")) {
            this.commentArea.clearFocus();
            this.commentArea.setVisibility(View.INVISIBLE);
            this.commentArea.getLayoutParams().height = 1;
            ((View) this.commentArea.getParent()).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        } else {
            commentInput.setOnKeyPreImeListener(this);
        }

        ((ImageView) this.rootView.findViewById(R.id.tabDiary)).setImageResource(R.drawable.tab_diary_on);

        Toolbar toolbar = (Toolbar) this.rootView.findViewById(R.id.tb);
        ((BaseDrawerActivity) activity).setupToolbarWithNavigation(toolbar, getString(R.string.diaryDetail), 1);
        toolbar.setNavigationOnClickListener(view ->
                onNavigationClick(view)
                );

        // Repads whenever the bar's height changes, for example when the input grows to more
        // lines; the listener is removed in onDestroy.
        this.commentInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.commentInput.setOnFocusChangeListener(this);

        View sendBtn = this.rootView.findViewById(R.id.btnPost);
        sendBtn.setOnClickListener(this);

        // Hidden until setupAdsView runs, which happens only when the ad slot is enabled.
        View closeAdsTextView = rootView.findViewById(R.id.close_ads_text);
        if (closeAdsTextView != null) {
            closeAdsTextView.setVisibility(View.GONE);
        }

        AdVisibilityHelper.showAdIfEnabled(rootView.findViewById(R.id.rectangleAd), (view1) -> setupAdsView(closeAdsTextView, view1));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout listener is removed while commentInput is still held, before the views are
        // released.
        DiaryViewHelper.removeLayoutListener(commentInput, this);

        if (this.rootView != null) {
            DiaryViewHelper.clearImageViews(rootView);
            this.rootView = null;
            this.contentView = null;
        }

        System.gc();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With the input focused and the bar visible, the footer is hidden to make room above the
        // keyboard. In all other cases the footer returns and the keyboard is closed; padding is
        // then recomputed either way.
        if (hasFocus && this.commentArea.getVisibility() == View.VISIBLE) {
            this.footerView.setVisibility(View.GONE);
        } else {
            this.footerView.setVisibility(View.VISIBLE);
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
        updateCommentPadding();
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, so an unchanged bar height returns early.
        if (this.commentAreaHeight == this.commentArea.getHeight()) {
            return;
        }
        this.updateCommentPadding();
    }

    @Override
    public void onPause() {
        // Blur focused view.
        this.commentInput.clearFocus();
        // Moving focus to the bar keeps the input from holding focus and the keyboard while the
        // screen is paused.
        this.commentArea.requestFocus();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Blur focused view.
        this.commentInput.clearFocus();
        // Clearing focus again on resume keeps the keyboard closed when the user returns.
        this.commentArea.requestFocus();
    }
}
