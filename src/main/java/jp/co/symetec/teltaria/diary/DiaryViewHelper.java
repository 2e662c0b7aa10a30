/*
 * Builds and wires the diary screens' list rows: it asks the server for diaries and users in pages
 * of up to 10, inflates one row per item, and binds profile icons, counts, photos, hashtags and
 * follow or block buttons. Diary rows are added through Handler posts, with an ad block on a fixed
 * spacing. Only the first three rows are bound at once; each later row keeps a DiaryItemTag until
 * ImpressionTracker reports it visible. Each tappable area has its own TeltariaApi whose callback,
 * keyed by request id, updates the view after the server answers, and navigation goes through the
 * host activity cast to DiaryNavigator.
 */
package jp.co.symetec.teltaria.diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.evrerix.teltaria.domain.models.record.CaloryGraphData;
import com.evrerix.teltaria.domain.models.record.PhotoItemData;
import com.evrerix.teltaria.domain.models.record.WorkData;
import com.evrerix.teltaria.domain.models.record.WorkItemData;
import com.evrerix.teltaria.domain.models.record.meal.MealRecord;
import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.TeltariaMainActivity;
import jp.co.symetec.teltaria.BaseActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.advice.AdviceGraphRenderer;
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity;
import jp.co.symetec.vendor.ObservableScrollView;

import net.nend.android.NendAdView;

import app.ads.config.SecondaryAdStrategy;
import app.ads.AdViewFactory;
import app.ads.AdVisibilityHelper;
import analytics.AnalyticsEvent;
import app.ui.binding.DiaryUserDetailItemBinding;
import app.date.DateUtils;
import app.di.AppContainer;
import dialog2.ImageZoomDialogFragment;
import app.diary.ui.DiaryUiHelpers;
import app.file.CacheFileHelper;
import date.DateFormatter;
import io.Logger;
import app.util.ActivityLiveness;
import app.nutrition.graph.NutritionGraphProperty;
import app.preferences.Prefs;
import app.billing3.ScreenEntryPoint;
import app.screen.ScreenCode;
import app.ui.ImpressionTracker;
import ui.diary.button.DiaryUserBlockButtonUiModel;
import ui.diary.button.DiaryUserFollowButtonUiModel;
import kotlin.Unit;
import app.teltaria.util.DiaryJsonParser;
import app.teltaria.util.ImageGenerator;
import app.teltaria.util.ShareUtil;
import app.dailyrecord2.WebUrls;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class DiaryViewHelper {
    /**
     * One LayoutParams instance is passed to addView for every thumbnail in addPhotoThumbnails and
     * addPhotoNameThumbnails, so a change to it affects all of them.
     */
    private static final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Used twice: populateDiaryList advances its position counter by it after each ad, and
     * shouldShowAdAt uses adInterval + 6, which is 8, as its modulus.
     */
    private static int adInterval = 2;

    /**
     * clearImageViews sets this tag on every ViewGroup it clears. loadUserListView and
     * populateDiaryList compare the container's tag with it and return before adding rows to a
     * cleared container.
     */
    private static String cleanedUpTag = "cleaned_up_view";

    /**
     * Same as fetchDiaryMetas with no header animator.
     */
    static void loadDiaryMetaList(final AppCompatActivity activity, final LinearLayout layout, final View readMoreButton,
                                  List<DiaryMeta> diaryMetaList, final int viewType, final ScrollView scrollView) {
        fetchDiaryMetas(activity, layout, readMoreButton, diaryMetaList, viewType, null, scrollView);
    }

    /**
     * Consumes up to 10 metas from the front of the caller's list, so each call fetches the next
     * page and leaves the rest in place. For example, a list of 23 sends 10, then 10, then 3; the
     * third call empties the list and collapses the read-more button.
     */
    static void fetchDiaryMetas(final AppCompatActivity activity, final LinearLayout layout, final View readMoreButton,
                                List<DiaryMeta> diaryMetaList, final int viewType, final ScrollHeaderAnimator scrollHeaderAnimator,
                                final ScrollView scrollView) {
        // A new TeltariaApi is made for each page, and its listener keeps this call's layout, view
        // type and animator.
        final TeltariaApi api = new TeltariaApi(activity);
        api.setListener(new TeltariaApi.ApiCallback() {
            @Override
            public void onSuccess(int apiId, String response) {
                // Only the response to request id 718, sent below, is handled. The progress
                // indicator is hidden once it is handled, and a parse or add failure is reported.
                if (apiId == 718) {
                    try {
                        // The response is an object whose "init_datas" array is parsed into
                        // DiaryInitData items, and those items become rows in layout.
                        JSONArray jsonArray = new JSONObject(response).optJSONArray("init_datas");
                        List<DiaryInitData> initDataList = DiaryJsonParser.Companion.parseDiaryInitList(jsonArray);
                        populateDiaryListWithAds(activity, layout, initDataList, viewType, scrollHeaderAnimator, scrollView);
                        api.hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        api.hideProgress();
                        // Passes a null message, so the user sees the generic failure path used
                        // for server errors.
                        onFailure(apiId, null);
                    }
                }
            }

            @Override
            public void onFailure(int apiId, String error) {
                // The cast throws if the activity is not a BaseActivity. The catch swallows that,
                // and then no message is shown.
                try {
                    ((BaseActivity)activity).showErrorMessage(error);
                } catch (Exception e) {
                }
            }
        });

        // max = min(size, 10). For example, 4 left gives 4 and 15 left gives 10.
        int max;
        if(diaryMetaList.size() < 10){
            max = diaryMetaList.size();
        } else {
            max = 10;
        }

        JSONArray jsonArray = new JSONArray();
        for(int i=0 ; i<max ; i++) {
            try {
                // Always reads index 0 because each pass removes the head at its end. An exception
                // returns before any request is sent.
                DiaryMeta meta = diaryMetaList.get(0);
                JSONObject obj = new JSONObject();
                obj.put("diary_writer_id", meta.ownerId);
                obj.put("record_date", meta.date);
                jsonArray.put(obj);
                diaryMetaList.remove(0);
            } catch(Exception e){
                e.printStackTrace();
                return;
            }
        }
        // The button collapses as soon as the list is drained, even though this call still sends
        // the final page.
        if(diaryMetaList.size() == 0) {
            collapseView(readMoreButton);
        }

        // An empty list on entry leaves nothing to request, so the call stops here.
        if(jsonArray.length() == 0) {
            return;
        }

        // The body is a POST to /search/get_diaries with a JSON array of {diary_writer_id,
        // record_date} objects, one for each meta taken above.
        Bundle params = new Bundle();
        params.putString("method", "post");
        params.putString("action", "/search/get_diaries");
        params.putString("diary_meta", jsonArray.toString());
        // Shows a progress indicator. onSuccess hides it after the rows are added.
        api.setNeedsProgress(true);
        api.sendRequest(718, params);
    }

    /**
     * Pages through userPagerData.items the same way fetchDiaryMetas does. Up to 10 ids are
     * removed from the front and sent comma-joined, so [5, 8, 9] becomes "5,8,9". The user type is
     * appended to the action path.
     */
    static void loadUserPager(final Context context, final LinearLayout layout, final View readMoreButton,
                              UserPagerData userPagerData, final int viewType, final FollowListener followListener) {
        // One TeltariaApi serves this page's request and response.
        final TeltariaApi api = new TeltariaApi(context);
        api.setListener(new TeltariaApi.ApiCallback() {
            @Override
            public void onSuccess(int apiId, String response) {
                // Unlike 718, this response is a bare JSON array of users, not an object that
                // wraps one.
                if (apiId == 717) {
                    try {
                        List<UserInitData> userInitDataList = DiaryJsonParser.Companion.parseUserInitList(new JSONArray(response));
                        loadUserListView(context, layout, userInitDataList, viewType, followListener);
                        api.hideProgress();
                    } catch (Exception e) {
                        // A parse failure is only printed to the stack trace; no message is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int apiId, String error) {
                try {
                    ((BaseActivity)context).showErrorMessage(error);
                } catch (Exception e) {
                }
            }
        });

        int max;
        if(userPagerData.items.size() < 10){
            max = userPagerData.items.size();
        } else {
            max = 10;
        }

        // The string starts with no separator and comma becomes "," after the first id, so there
        // is no leading or trailing comma.
        String userIds = "";
        String comma = "";
        for(int i=0 ; i<max ; i++) {
            userIds = userIds + comma + userPagerData.items.get(0);
            userPagerData.items.remove(0);
            comma = ",";
        }
        // The read-more button is collapsed once every id has been taken.
        if(userPagerData.items.size() == 0) {
            collapseView(readMoreButton);
        }

        if(userIds.isEmpty()) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("method", "post");
        // The user type label becomes the last path segment; a label "x" gives
        // "/search/get_users/x".
        params.putString("action", "/search/get_users/" + userPagerData.label);
        params.putString("user_ids", userIds);
        api.setNeedsProgress(true);
        api.sendRequest(717, params);
    }

    /**
     * Sets height to 0 so the view stays attached but takes no space; expandView undoes it with
     * WRAP_CONTENT. The view must already have layout params.
     */
    static void collapseView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
    }

    /**
     * With an image, the cache name is the URL with BASE_URL stripped and every "/" turned into
     * "_". BASE_URL + "/img/u/1.jpg" gives "_img_u_1.jpg". Without an image, the user's default
     * icon resource is shown.
     */
    static void loadProfileIcon(final Context context, Handler handler, final ImageView profile_icon, UserData user, int viewType) {
        if (user.hasImage()) {
            loadPhotoInto(profile_icon, user.imageUrl.replace(WebUrls.BASE_URL, "").replace("/", "_"), user.imageUrl);
        } else {
            profile_icon.setImageResource(user.getDefaultIconRes());
        }
    }

    /**
     * Inflates the profile header for one user and appends it to container. context must be an
     * Activity for the inflater cast.
     */
    static void loadUserDetailItemView(final Context context, final ViewGroup container, final UserInitData userInitData) {
        View userDetailItem = ((Activity)context).getLayoutInflater().inflate(R.layout.diary_user_detail_item, null);
        final DiaryUserDetailItemBinding binding = DiaryUserDetailItemBinding.bind(userDetailItem);

        // makeProfileImageId(0, 0) concatenates "0", "0", "0" and parses it to 0.
        loadProfileIcon(context, new Handler(), (ImageView)userDetailItem.findViewById(R.id.profileIcon), userInitData.userData, makeProfileImageId(0, 0));
        ((TextView)userDetailItem.findViewById(R.id.name)).setText(userInitData.userData.name);
        ((TextView)userDetailItem.findViewById(R.id.info)).setText(String.format("%s%s%s%s%s", userInitData.userData.getSexLabel(), userInitData.userData.age, context.getString(R.string.strUnitAge), userInitData.userData.height, context.getString(R.string.strUnitCm)));
        ((TextView)userDetailItem.findViewById(R.id.point)).setText(String.format("%s%s%s%s",context.getString(R.string.strAvg), context.getString(R.string.strHealthPoint), userInitData.userExtra.avgHealthPoint, context.getString(R.string.strUnitHealthPoint)));

        ((TextView)userDetailItem.findViewById(R.id.numFight)).setText(userInitData.userExtra.numFight);
        ((TextView)userDetailItem.findViewById(R.id.numUseful)).setText(userInitData.userExtra.numUseful);
        ((TextView)userDetailItem.findViewById(R.id.numFollow)).setText(userInitData.userExtra.numFollow);
        ((TextView)userDetailItem.findViewById(R.id.numFollower)).setText(userInitData.userExtra.numFollower);

        // The body starts clamped to four lines when it is longer, with a more button to expand
        // it.
        final TextView body = (TextView)userDetailItem.findViewById(R.id.body);
        bindExpandableBody(
            userInitData.userExtra.getBody(),
            body,
            userDetailItem.findViewById(R.id.moreArea),
            (ImageButton)userDetailItem.findViewById(R.id.more));

        // On the user's own profile the button area is hidden. The four counters open the matching
        // lists instead, with ids 719 to 722 routed by dispatchAreaClick, and the icon opens the
        // diary profile settings.
        if (userInitData.userData.isMine()) {
            userDetailItem.findViewById(R.id.btnArea).setVisibility(View.GONE);
            userDetailItem.findViewById(R.id.profileIcon).setOnClickListener(v -> context.startActivity(new Intent(context, DiarySettingActivity.class)));
            userDetailItem.findViewById(R.id.areaFight).setOnClickListener(createUserActionClick(context, 719));
            userDetailItem.findViewById(R.id.areaUseful).setOnClickListener(createUserActionClick(context, 720));
            userDetailItem.findViewById(R.id.areaFollow).setOnClickListener(createUserActionClick(context, 721));
            userDetailItem.findViewById(R.id.areaFollower).setOnClickListener(createUserActionClick(context, 722));
        }

        // The weight figures and the graph button appear only when the user's weight is public.
        // The button opens the weight graph on TeltariaMainActivity.
        if (userInitData.userData.isWeightPublic()) {
            View btnGraph = userDetailItem.findViewById(R.id.btnGraph);
            btnGraph.setVisibility(View.VISIBLE);
            userDetailItem.findViewById(R.id.weightLayout1).setVisibility(View.VISIBLE);
            userDetailItem.findViewById(R.id.weightLayout2).setVisibility(View.VISIBLE);
            btnGraph.setOnClickListener(createNavClickListener(context, userInitData.userData.userId));
            ((TextView)userDetailItem.findViewById(R.id.goal)).setText(String.format("%s%s", userInitData.userExtra.goalWeight, context.getString(R.string.strUnitKg)));
            ((TextView)userDetailItem.findViewById(R.id.start)).setText(String.format("%s%s", userInitData.userExtra.startWeight, context.getString(R.string.strUnitKg)));
            ((TextView)userDetailItem.findViewById(R.id.now)).setText(String.format("%s%s", userInitData.userExtra.nowWeight, context.getString(R.string.strUnitKg)));
            ((TextView)userDetailItem.findViewById(R.id.result)).setText(String.format("%s%s", computeWeightDiff(userInitData.userExtra), context.getString(R.string.strUnitKg)));
        }
        // The follow button's style and visibility come from three flags: already following,
        // blocked, and profile public.
        DiaryUiHelpers.applyButtonStyleWithVisibility(
            binding.btnFollow,
            new DiaryUserFollowButtonUiModel(
                userInitData.userExtra.isFollowing(),
                userInitData.userExtra.isBlocked(),
                userInitData.userData.isPublic()
            )
        );
        // The tag holds the current following state. The click handler reads it to pick add or
        // remove, and the success handler flips it.
        binding.btnFollow.setTag(userInitData.userExtra.isFollowing());
        // The blocked flag is passed as originalOtherState and the public flag as
        // originalFollowingState, which toggleFollowState hands on to
        // DiaryUserFollowButtonUiModel. No FollowListener is used here.
        binding.btnFollow.setOnClickListener(createFollowToggleListener(context, binding.btnFollow, String.valueOf(userInitData.userData.userId), userInitData.userExtra.isBlocked(), userInitData.userData.isPublic(), null));
        DiaryUiHelpers.applyButtonStyle(binding.btnBlock, new DiaryUserBlockButtonUiModel(userInitData.userExtra.isBlocked()));
        binding.btnBlock.setTag(userInitData.userExtra.isBlocked());
        // The block button is paired with the follow button, so a block or unblock success
        // restyles both.
        binding.btnBlock.setOnClickListener(createPairToggleListener(context, binding.btnBlock, binding.btnFollow, userInitData.userData.isPublic(), String.valueOf(userInitData.userData.userId)));
        binding.btnReport.setOnClickListener(view -> reportUser(context, userInitData, view));

        container.addView(userDetailItem);
    }

    /**
     * Defaults to viewType 1, which shows the similarity label, with no FollowListener.
     */
    static void loadUserListView(final Context context, final ViewGroup container, List<UserInitData> userInitDataList) {
        loadUserListView(context, container, userInitDataList, 1, null);
    }

    /**
     * Each row is built at once but added through handler.post, so the rows appear in list order
     * on later turns of the handler's looper. id_idx numbers the rows for makeProfileImageId.
     */
    static void loadUserListView(final Context context, final ViewGroup container, List<UserInitData> userInitDataList, final int viewType, FollowListener followListener) {
        Handler handler = new Handler();
        int id_idx = 0;
        for (final UserInitData userInitData : userInitDataList) {

            // Stops before building more rows once clearImageViews has tagged the container.
            if(cleanedUpTag.equals(container.getTag())) {
                return;
            }
            final View userItem = createRecommendUserView(context, handler, userInitData, viewType, id_idx, followListener);
            id_idx++;

            try {
                handler.post(() -> addViewToGroup(container, userItem));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the private overload, with no header animator.
     */
    static void populateDiaryList(final AppCompatActivity activity, final ViewGroup
        container, final List<DiaryInitData> diaryInitDataList, final int viewType, ScrollView scrollView) {
        populateDiaryList(activity, container, diaryInitDataList, viewType, null, scrollView);
    }

    /**
     * Walks a view tree and drops its drawables, text, click and focus listeners, and ad
     * resources. Every ViewGroup it visits gets cleanedUpTag. A null view ends the walk.
     */
    public static void clearImageViews(View view) {
        if(view == null) {
            return;
        }

        // ImageButton extends ImageView, so both branches do the same thing. The first check
        // matches the narrower type.
        if (view instanceof ImageButton) {
            ((ImageButton)view).setImageDrawable(null);
        } else if (view instanceof ImageView) {
            ((ImageView)view).setImageDrawable(null);
        }
        // Ad views are released here as well as cleared, because they hold resources beyond their
        // drawables.
        if (view instanceof AdView) {
            ((AdView)view).destroy();
        }
        if (view instanceof NendAdView) {
            ((NendAdView)view).removeListener();
        }
        // Also matches buttons and other TextView subclasses. Their text and compound icons are
        // removed.
        if(view instanceof TextView) {
            TextView text = (TextView)view;
            text.setText(null);
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (view instanceof ObservableScrollView) {
            ((ObservableScrollView) view).release();
        }
        // These three resets apply to every view, whatever its type.
        view.setBackgroundDrawable(null);
        view.setOnClickListener(null);
        view.setOnFocusChangeListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup)view;
            // The child count is read once. No children are removed during the walk, so the index
            // range stays valid.
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                clearImageViews(child);
            }
            // The tag is set after the children are cleared and replaces any earlier tag. A row
            // that is a ViewGroup loses a pending DiaryItemTag this way, so loadShownItem no
            // longer binds it.
            container.setTag(cleanedUpTag);
        }
    }

    /**
     * Delegates directly. Whether each row is followed by an ad is decided inside
     * populateDiaryList.
     */
    static void populateDiaryListWithAds(final AppCompatActivity activity, final ViewGroup container,
                                         final List<DiaryInitData> diaryInitDataList, final int viewType,
                                         final ScrollHeaderAnimator scrollHeaderAnimator,
                                         final ScrollView scrollView) {
        populateDiaryList(activity, container, diaryInitDataList, viewType, scrollHeaderAnimator, scrollView);
    }

    /**
     * Adds one row per item, possibly followed by an ad, and binds the first three rows at once.
     * The other rows are bound lazily through ImpressionTracker. A null list adds nothing.
     */
    private static void populateDiaryList(final AppCompatActivity activity, final ViewGroup container, final List<DiaryInitData> diaryInitDataList,
                                          final int viewType, final ScrollHeaderAnimator scrollHeaderAnimator, final ScrollView scrollView) {
        if (diaryInitDataList == null) {
            return;
        }

        // new Handler() binds to the calling thread's looper, so all posts from this batch run
        // there in order.
        final Handler handler = new Handler();
        int viewIndex = 0;

        // Taken before this batch is posted, so ad positions continue from rows already in the
        // container, across pages.
        final int childCountFixed = container.getChildCount();
        ArrayList<View> imageLayoutAreaList = new ArrayList<>();
        int id_idx = 0;
        for (DiaryInitData diaryInitData : diaryInitDataList) {

            if(cleanedUpTag.equals(container.getTag())) {
                return;
            }
            // Inflated with no parent, so addView later gives the row the container's default
            // layout params.
            final View diaryItem = activity.getLayoutInflater().inflate(R.layout.diary_item, null);
            // The tag holds everything bindDiaryItem needs, so binding can wait until the row is
            // on screen.
            DiaryItemTag tag = new DiaryItemTag();
            tag.handler = handler;
            tag.data = diaryInitData;
            tag.viewType = viewType;
            tag.index = id_idx;
            diaryItem.setTag(tag);
            imageLayoutAreaList.add(diaryItem);
            id_idx++;
            viewIndex++;
            // The position counts earlier children, this batch's rows, and the slots skipped after
            // ads.
            int adsIndex = childCountFixed + viewIndex;
            boolean showAd = shouldShowAdAt(activity, adsIndex);

            // With an empty container, rows 1 and 2 get positions 1 and 2, and 2 is an ad slot.
            // The jump of 2 takes the next row to 5, so the next ad follows row 8 at position 10.
            // That gives an ad after every sixth row.
            if (showAd) {
                // The ad is included in this space, so skip it
                viewIndex += adInterval;
            }

            // The row and its ad are added in the same posted runnable, so the ad always follows
            // its row.
            postAddItem(activity, handler, diaryItem, showAd, container, scrollHeaderAnimator);
        }

        if(!imageLayoutAreaList.isEmpty()) {
            // At most three rows are bound at once. A batch of 2 binds both, and a batch of 10
            // binds 3 and defers 7.
            int firstLayoutSize = 3;
            if (imageLayoutAreaList.size() < firstLayoutSize)
                firstLayoutSize = imageLayoutAreaList.size();
            List<View> executedViewList = new ArrayList<>();
            for (int i = 0; i < firstLayoutSize; i++) {
                View view = imageLayoutAreaList.get(i);
                executedViewList.add(view);
                DiaryItemTag tag = (DiaryItemTag) view.getTag();
                // The tag is cleared before binding so loadShownItem, which needs a DiaryItemTag,
                // never binds the same row twice.
                view.setTag(null);
                bindDiaryItem(view, tag.handler, tag.data, tag.viewType, tag.index);
            }
            imageLayoutAreaList.removeAll(executedViewList);
        }
        // Only rows still unbound are tracked, and loadShownItem binds each one when it is
        // reported visible.
        if(!imageLayoutAreaList.isEmpty())
            new ImpressionTracker(scrollView, imageLayoutAreaList, (view, isVisible) -> loadShownItem(view, isVisible));
    }

    /**
     * Binds a row the first time it is reported shown, then returns false. It also returns false
     * when the row has no DiaryItemTag left, and true while the row is hidden. The returned value
     * goes back to ImpressionTracker.
     */
    private static Boolean loadShownItem(View view, Boolean isShown) {
        if(isShown) {
            if(!(view.getTag() instanceof DiaryItemTag)) {
                return false;
            }
            DiaryItemTag tag = (DiaryItemTag) view.getTag();
            view.setTag(null);
            bindDiaryItem(view, tag.handler, tag.data, tag.viewType, tag.index);
            Logger.debug("item shown : " + tag.index);
            return false;
        } else
            return true;
    }

    /**
     * A single OK-button dialog, opened from the comment area of a private diary.
     */
    private static void showDetailDialog(Context context, View v) {
        new AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.dialogDetailTitle))
            .setMessage(context.getString(R.string.dialogDetail))
            .setPositiveButton(R.string.dialogOK, null)
            .show();
    }

    /**
     * Adds nothing for public users. For a private diary it shows a lock-icon notice, with one
     * text for the user's own diary and another for someone else's.
     */
    static void addPrivateNotice(Context context, LinearLayout diaryLayout, UserData data) {
        if (data.isPublic()) {
            return;
        }

        TextView textView = new TextView(context);
        if (data.isMine()) {
            textView.setText(context.getString(R.string.diaryMyPublicError));
        } else {
            textView.setText(context.getString(R.string.diaryPublicError));
        }
        textView.setTextColor(context.getResources().getColor(R.color.textBlack));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diary_icon_private, 0, 0, 0);
        LinearLayout noticeLayout = new LinearLayout(context);
        noticeLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noticeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The padding is in raw pixels, not density-scaled.
        noticeLayout.setPadding(0, 50, 0, 50);
        noticeLayout.setGravity(Gravity.CENTER);
        diaryLayout.addView(noticeLayout);
    }

    /**
     * An empty or null property list hides the whole section. Otherwise the header is set and
     * AdviceGraphRenderer draws into rlGraph with fixed flags, and showPfcGraph is the only
     * caller-controlled option.
     */
    static void bindNutritionGraph(final Context context, View container, List<NutritionGraphProperty> nutritionGraphProperty, boolean showPfcGraph) {
        TextView headTitle = (TextView)container.findViewById(R.id.title);
        if (nutritionGraphProperty == null || nutritionGraphProperty.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        headTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_nutrition, 0, 0, 0);
        headTitle.setText(R.string.strGraph);
        final RelativeLayout graphLayout = (RelativeLayout)container.findViewById(R.id.rlGraph);
        graphLayout.setVisibility(View.VISIBLE);

        AdviceGraphRenderer renderer = new AdviceGraphRenderer();
        renderer.renderGraph(context, nutritionGraphProperty, graphLayout, true, false, showPfcGraph, false,
                new ArrayList<>(), false, false, null);
    }

    /**
     * Makes one clickable span per theme over its "#theme" text, and a tap opens that theme's
     * diaries. themeList must be an ArrayList for the cast. ["diet","run"] gives "#diet #run",
     * with spans 0–5 and 6–10.
     */
    static SpannableString buildHashtagSpans(final Context context, final List<String> themeList) {
        final String text = joinHashtags((ArrayList<String>) themeList);
        SpannableString spannableString = new SpannableString(text);
        for (final String theme : themeList) {
            String plainTheme = "#" + theme;
            int startIndex = text.indexOf(plainTheme);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openThemeDiaries(context, theme);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (ds!=null) {
                        ds.setUnderlineText(false);
                    }
                }
            }, startIndex, startIndex + plainTheme.length(), 18);
        }
        return spannableString;
    }

    /**
     * Writes into views found on the activity's own layout, not a passed container. HealthPoint
     * gets a fixed default string, not a value from caloryGraphData.
     */
    static void bindCaloryGraphSummary(Context context, CaloryGraphData caloryGraphData) {
        ((TextView)((Activity)context).findViewById(R.id.HealthPoint)).setText(String.format("%s%s", context.getString(R.string.diaryDef), context.getString(R.string.strUnitHealthPoint)));
        Activity activity = (Activity)context;
        ((TextView)activity.findViewById(R.id.TakeCalorie)).setText(String.format("%s%s", caloryGraphData.takeCalorie, context.getString(R.string.strUnitCalorie)));
        ((TextView)activity.findViewById(R.id.UseCalorie)).setText(String.format("%s%s", caloryGraphData.useCalorie, context.getString(R.string.strUnitCalorie)));
    }

    /**
     * The header is always set, and the body only when meal is non-null. The photos here are names
     * turned into URLs by buildDiaryPhotoUrl from mailAddress, date and mealType.
     */
    static void bindMealSection(final AppCompatActivity activity, final View container, int titleId, int drawableId, MealRecord meal, ArrayList<String> photoList, String mailAddress, String date, int mealType) {
        final TextView headTitle = (TextView)container.findViewById(R.id.title);
        headTitle.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        headTitle.setText(titleId);
        if (meal == null)
            return;

        ((TextView)container.findViewById(R.id.calorie)).setText(meal.getTotal());
        // The food rows are listed only when the eaten flag is the string "1".
        if(meal.getEat().equals("1")) {
            LinearLayout itemListLayout = container.findViewById(R.id.itemList);
            addEatenFoodRows(activity, meal.getMenus(), itemListLayout);
        }

        if(photoList!=null && photoList.size()!=0) {
            LinearLayout imageLayoutArea = container.findViewById(R.id.imageLayout);
            addPhotoNameThumbnails(activity, new Handler(), photoList, imageLayoutArea, mailAddress, date, mealType);
        }
    }

    /**
     * Same as bindMealSection, except the photos come from the MealRecord and carry their own
     * URLs.
     */
    static void bindMealWithPhotos(final AppCompatActivity activity, final View container, int titleId, int drawableId, MealRecord meal) {
        final TextView headTitle = (TextView)container.findViewById(R.id.title);
        headTitle.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        headTitle.setText(titleId);
        if (meal == null)
            return;

        ((TextView)container.findViewById(R.id.calorie)).setText(meal.getTotal());
        if(meal.getEat().equals("1")) {
            LinearLayout itemListLayout = container.findViewById(R.id.itemList);
            addEatenFoodRows(activity, meal.getMenus(), itemListLayout);
        }

        if (meal.getPhotos().size() != 0) {
            LinearLayout imageLayoutArea = container.findViewById(R.id.imageLayout);
            addPhotoThumbnails(activity, meal.getPhotos(), imageLayoutArea);
        }
    }

    /**
     * The header is always set to the exercise icon and title. A null work record leaves the rest
     * unbound.
     */
    static void bindWorkSection(final Context context, final View container, WorkData work) {
        final TextView headTitle = (TextView)container.findViewById(R.id.title);
        headTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sport, 0, 0, 0);
        headTitle.setText(R.string.strWork);

        if (work == null)
            return;

        ((TextView)container.findViewById(R.id.calorie)).setText(work.totalCalorie);
        // The item rows are listed only when recordFlag is "1". The total calorie text is set
        // either way.
        if (work.recordFlag.equals("1")) {
            addWorkItemRows(context, work.items, (LinearLayout) container.findViewById(R.id.itemList));
        }
    }

    /**
     * Returns the change from start to current weight with one decimal. "62.5" now and "65.0" at
     * start give "-2.5". A missing or non-numeric weight gives "-".
     */
    private static String computeWeightDiff(UserExtra userExtra) {
        try {
            return String.format("%.1f", Float.parseFloat(userExtra.nowWeight) - Float.parseFloat(userExtra.startWeight));
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * Each thumbnail is tagged with its photoId, which showFullImageDialog later uses to find the
     * cached file. If loading throws, that photo is skipped.
     */
    private static void addPhotoThumbnails(AppCompatActivity activity, List<PhotoItemData> photoList, LinearLayout photoLayout) {
        for (int i = 0; i < photoList.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setTag(photoList.get(i).photoId);
            try {
                loadThumbnail(imageView, photoList.get(i).photoId, photoList.get(i).photoUrl);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // Each image gets 40px left padding, and the last one also gets 40px right padding to
            // close the row.
            if (i == photoList.size() - 1) {
                imageView.setPadding(40, 0, 40, 0);
            } else {
                imageView.setPadding(40, 0, 0, 0);
            }
            imageView.setOnClickListener(createFullImageClick(activity));
            photoLayout.addView(imageView, imageLayoutParams);
        }
    }

    /**
     * Same as addPhotoThumbnails, but the tag and cache name are the photo name and the URL is
     * built by buildDiaryPhotoUrl.
     */
    private static void addPhotoNameThumbnails(AppCompatActivity activity, Handler handler, ArrayList<String> photoName, LinearLayout photoLayout, String mailAddress, String date, int mealType) {
        for (int i = 0; i < photoName.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setTag(photoName.get(i));
            try {
                loadThumbnail(imageView, photoName.get(i), buildDiaryPhotoUrl(mailAddress, date, mealType, photoName.get(i), true));
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (i == photoName.size() - 1) {
                imageView.setPadding(40, 0, 40, 0);
            } else {
                imageView.setPadding(40, 0, 0, 0);
            }
            imageView.setOnClickListener(createFullImageClick(activity));
            photoLayout.addView(imageView, imageLayoutParams);
        }
    }

    /**
     * Puts ids joined by commas, so "a" and "b" give "a,b". For a null or empty list the key is
     * not put at all, rather than put as an empty string.
     */
    static void putPhotoUrls(Bundle params, String tag, List<PhotoItemData> photoList) {
        String value = "";
        if (photoList != null && !photoList.isEmpty()) {
            String comma = "";
            for (PhotoItemData item : photoList) {
                value += comma + item.photoId;
                comma = ",";
            }
            params.putString(tag, value);
        }
    }

    /**
     * Loads a photo into the view under the given cache name.
     */
    static void loadThumbnail(ImageView imageView, String photoName, String photoUrl) {
        loadPhotoInto(imageView, photoName, photoUrl);
    }

    /**
     * Wraps the single photo in a one-item list for PhotoUploader. Its listener then draws the
     * first returned entry into imageView.
     */
    private static void loadPhotoInto(ImageView imageView, String photoName, String photoUrl) {
        List<PhotoItemData> list = new ArrayList<>();
        list.add(new PhotoItemData(photoName, photoUrl));
        PhotoUploader photoUploader = new PhotoUploader();
        photoUploader.setListener(photoUrlList -> loadFirstBitmap(imageView, photoUrlList));
        photoUploader.submit(imageView.getContext(), list);
    }

    /**
     * The returned listener opens the zoom dialog for whichever view was tapped, using that view's
     * tag.
     */
    static View.OnClickListener createFullImageClick(final AppCompatActivity activity) {
        return v -> showFullImageDialog(activity, v);
    }

    private static void showFullImageDialog(AppCompatActivity activity, View v) {
        try {
            // The file path is the cache dir plus "/." plus the tag, so tag "abc.jpg" gives
            // "<cacheDir>/.abc.jpg". A view with no tag throws the NullPointerException caught
            // below.
            ImageZoomDialogFragment.Companion.newInstance(activity.getCacheDir() + "/." + v.getTag().toString())
                .show(activity.getSupportFragmentManager(), "FullImageDialogFragment");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the first entry in the cache and sets a region thumbnail of it. Any failure is only
     * logged, and the view keeps its current image.
     */
    private static void loadFirstBitmap(ImageView imageView, List<String> photoUrls) {
        try {
            imageView.setImageBitmap(ImageGenerator.createRegionThumbnail(new CacheFileHelper().getCacheFile(imageView.getContext(), photoUrls.get(0))));
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * One diary_detail_list_item row per food, with name, amount eaten and calories, appended in
     * list order.
     */
    private static void addEatenFoodRows(Activity activity, List<EatenFood> eatenFoodList, LinearLayout itemListLayout) {
        for (EatenFood eatenFood : eatenFoodList) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.diary_detail_list_item, null);
            ((TextView)view.findViewById(R.id.title)).setText(eatenFood.getName());
            ((TextView)view.findViewById(R.id.ate)).setText(String.format("%s%s", eatenFood.getAte(), activity.getString(R.string.strUnitAte)));
            ((TextView)view.findViewById(R.id.calorie)).setText(String.format("%s%s", eatenFood.getTakenCalory(), activity.getString(R.string.strUnitCalorie)));
            itemListLayout.addView(view);
        }
    }

    private static void addWorkItemRows(final Context context, List<WorkItemData> workItemList, LinearLayout itemListLayout) {
        for (WorkItemData workItem : workItemList) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.diary_detail_list_item, null);
            ((TextView)view.findViewById(R.id.title)).setText(workItem.name);
            // recordType "2" hides the amount text with INVISIBLE, so the row keeps its column
            // layout. Other types show the amount with the walk unit when unitCode is "0", and the
            // generic unit otherwise.
            if ("2".equals(workItem.recordType)) {
                view.findViewById(R.id.ate).setVisibility(View.INVISIBLE);
            } else {
                ((TextView)view.findViewById(R.id.ate)).setText(String.format("%s%s", workItem.amount, context.getString("0".equals(workItem.unitCode) ? R.string.strWorkAmountWalk : R.string.strWorkAmount)));
            }
            ((TextView)view.findViewById(R.id.calorie)).setText(String.format("%s%s", workItem.calorie, context.getString(R.string.strUnitCalorie)));
            itemListLayout.addView(view);
        }
    }

    /**
     * Binds all content of one diary row. It returns without binding when the view's context is
     * not an AppCompatActivity or ActivityLiveness reports the activity gone.
     */
    private static void bindDiaryItem(final View diaryItem, Handler handler, DiaryInitData diaryInitData, int viewType, int viewIndex) {
        final AppCompatActivity activity = (diaryItem.getContext() instanceof AppCompatActivity ?
            ((AppCompatActivity)diaryItem.getContext()) : null);
        if (!new ActivityLiveness().isActivityAlive(activity)) {
            return;
        }
        // An empty item shows the notFound message and hides the normal content.
        if (diaryInitData instanceof DiaryInitData.DiaryInitDataEmpty) {
            diaryItem.findViewById(R.id.notFound).setVisibility(View.VISIBLE);
            diaryItem.findViewById(R.id.container).setVisibility(View.GONE);
            return;
        }
        // The profile image id combines this row's viewType and index, as makeProfileImageId
        // describes.
        loadProfileIcon(activity, handler, (ImageView)diaryItem.findViewById(R.id.profileIcon), diaryInitData.user, makeProfileImageId(viewType, viewIndex));
        ((TextView)diaryItem.findViewById(R.id.name)).setText(diaryInitData.user.name);
        ((TextView)diaryItem.findViewById(R.id.sex_age)).setText(String.format("%s%s%s", diaryInitData.user.getSexLabel(), diaryInitData.user.age, activity.getString(R.string.strUnitAge)));
        ((TextView)diaryItem.findViewById(R.id.date)).setText(diaryInitData.meta.getFormattedDate());
        ((TextView)diaryItem.findViewById(R.id.update_date)).setText(String.format(diaryItem.getResources().getString(R.string.diaryUpdatedAtFormat), DateFormatter.formatUpdateDate(diaryInitData.diaryData.updatedAt)));
        ((TextView)diaryItem.findViewById(R.id.cal)).setText(String.format("%s%s", diaryInitData.diaryData.calorie, activity.getString(R.string.strUnitCalorie)));
        // For viewType 9 the user header is not clickable. Every other type opens the writer's
        // profile.
        if (viewType != 9) {
            diaryItem.findViewById(R.id.userParent).setOnClickListener(v -> openUserProfileFromDiary(activity, diaryInitData, v));
        }
        TextView body = (TextView)diaryItem.findViewById(R.id.body);
        bindExpandableBody(
            diaryInitData.diaryData.getBody(),
            body,
            diaryItem.findViewById(R.id.moreArea),
            (ImageButton)diaryItem.findViewById(R.id.more));
        // Tapping the body opens the full diary through DiaryNavigator.showDiary.
        body.setOnClickListener(v -> openDiaryDetailClick(activity, diaryInitData, v));

        // Hashtags are shown only when the diary has at least one theme. LinkMovementMethod makes
        // their ClickableSpans respond to taps.
        List<String> themeList = diaryInitData.diaryData.themes;
        if (themeList != null && themeList.size() > 0) {
            TextView themeTextView = (TextView)diaryItem.findViewById(R.id.themes);
            themeTextView.setVisibility(View.VISIBLE);
            themeTextView.setText(buildHashtagSpans(activity, diaryInitData.diaryData.themes));
            themeTextView.setMovementMethod(LinkMovementMethod.getInstance());
            themeTextView.setLinkTextColor(activity.getResources().getColor(R.color.textGreen));
        }
        final LinearLayout imageLayoutArea = (LinearLayout)diaryItem.findViewById(R.id.ImageLayoutArea);

        // With no photos the area is hidden. Otherwise MealPhotoPanel fills it from the diary
        // data.
        if(diaryInitData.diaryData.photoCount == 0) {
            imageLayoutArea.setVisibility(View.GONE);
        } else {
            MealPhotoPanel photoPanel = new MealPhotoPanel(activity, imageLayoutArea, null);
            photoPanel.bindDiaryData(handler, diaryInitData, viewType, viewIndex);
        }

        // isPrivate is false for list rows, so the comment area always opens the diary.
        bindActionCounts(activity, diaryItem, diaryInitData, false);
    }

    /**
     * Counts of 0 show as blank. One TeltariaApi serves both fight (706) and useful (707) requests. A
     * success highlights the count, shows the server's new number and removes the area's listener,
     * so the action can't be sent twice.
     */
    static void bindActionCounts(final Context activity, View diaryItem, DiaryInitData diaryInitData, boolean isPrivate) {
        // One color is used for every highlighted count and label in this row.
        final int communityOn = activity.getResources().getColor(R.color.communityOn);
        final TextView fight = diaryItem.findViewById(R.id.num_fight),
            fightLabel = diaryItem.findViewById(R.id.fight);
        fight.setText(diaryInitData.diaryData.numFight == 0 ?
                "" : String.valueOf(diaryInitData.diaryData.numFight));

        // A diary the viewer has already sent fight to starts highlighted.
        if (diaryInitData.diaryData.isFought()) {
            highlightCount(communityOn, fight, fightLabel, R.drawable.icon_big_human_on);
        }

        final TextView useful = diaryItem.findViewById(R.id.num_useful),
            usefulLabel = diaryItem.findViewById(R.id.useful);
        useful.setText(diaryInitData.diaryData.numUseful == 0 ?
                "" : String.valueOf(diaryInitData.diaryData.numUseful));
        if (diaryInitData.diaryData.isUseful()) {
            highlightCount(communityOn, useful, usefulLabel, R.drawable.icon_big_like_on);
        }

        final View areaFight = diaryItem.findViewById(R.id.area_fight);
        final View areaUseful = diaryItem.findViewById(R.id.area_useful);
        // A single api serves both actions. The switch below tells their responses apart by
        // request id.
        final TeltariaApi api = new TeltariaApi(activity);
        api.setListener(new TeltariaApi.ApiCallback() {
            @Override
            public void onSuccess(int apiId, String res) {
                switch (apiId) {
                    case 706:
                        highlightCount(communityOn, fight, fightLabel, R.drawable.icon_big_human_on);
                        try {
                            // If the body can't be parsed, the old count stays. The highlight and
                            // listener removal still happen.
                            fight.setText(new JSONObject(res).getString("num_fight"));
                        } catch (Exception e) {
                        }
                        areaFight.setOnClickListener(null);
                        break;
                    case 707:
                        highlightCount(communityOn, useful, usefulLabel, R.drawable.icon_big_like_on);
                        try {
                            useful.setText(new JSONObject(res).getString("num_useful"));
                        } catch (Exception e) {
                        }
                        areaUseful.setOnClickListener(null);
                        break;
                }
                try {
                    api.hideProgress();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int apiId, String error) {
                try {
                    ((BaseActivity) activity).showErrorMessage(error);
                } catch (Exception e) {
                }
            }
        });

        // On the viewer's own diary, the area opens the list of who sent fight, and only when the
        // count is above zero. On others' diaries it sends fight only if not yet sent. Otherwise
        // the area gets no listener.
        if (diaryInitData.user.isMine()) {
            if (diaryInitData.diaryData.numFight > 0) {
                areaFight.setOnClickListener(v -> {
                    openFightClick(activity, diaryInitData, v);
                });
            }
        } else {
            if (!diaryInitData.diaryData.isFought()) {
                areaFight.setOnClickListener(v -> {
                    sendFightDiary(api, diaryInitData, v);
                });
            }
        }
        // The useful area follows the same owner and non-owner rules as the fight area above.
        if (diaryInitData.user.isMine()) {
            if (diaryInitData.diaryData.numUseful > 0) {
                areaUseful.setOnClickListener(v -> {
                    openUsefulClick(activity, diaryInitData, v);
                });
            }
        } else {
            if (!diaryInitData.diaryData.isUseful()) {
                areaUseful.setOnClickListener(v -> {
                    sendUsefulDiary(api, diaryInitData, v);
                });
            }
        }
        TextView commentCount = diaryItem.findViewById(R.id.num_comment);
        commentCount.setText(diaryInitData.diaryData.numComment == 0 ?
                "" : String.valueOf(diaryInitData.diaryData.numComment));

        View commentArea = diaryItem.findViewById(R.id.area_comment);

        // For a private diary, the comment area opens an explanation dialog only when the stored
        // diary_status is "2" or "3". Otherwise it stays inert.
        if (isPrivate) {
            String privacySetting = Prefs.getString("diary_status");
            if (privacySetting.equals("2") || privacySetting.equals("3")) {
                commentArea.setOnClickListener(v -> showDetailDialog(activity, v));
            }
        } else {
            commentArea.setOnClickListener(v -> {
                openDiaryFromComment(activity, diaryInitData, v);
            });
        }
        // The other area always opens the report dialog for this diary.
        View otherSubArea = diaryItem.findViewById(R.id.area_other);
        otherSubArea.setOnClickListener(v -> {
            showDiaryAlertDialog(activity, diaryInitData, v);
        });
    }

    /**
     * Shows a dialog whose only content is one red text item plus Cancel. Tapping the text starts
     * the send-alert screen for the diary's owner and date, then dismisses. The dialog is created
     * first so the tap handler can dismiss it.
     */
    private static void showDiaryAlertDialog(final Context activity, final DiaryInitData diaryInitData, View v) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
            .setNegativeButton(R.string.dialogCancel, null)
            .create();
        TextView itemView = new TextView(activity);
        itemView.setText(activity.getString(R.string.diaryAlert));
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextSize(18);
        itemView.setTextColor(activity.getResources().getColor(R.color.textRed));
        itemView.setBackgroundColor(activity.getResources().getColor(R.color.textWhite));
        itemView.setPadding(100, 70, 100, 70);
        itemView.setOnClickListener(v1 -> {
            DiaryMeta diaryMeta = diaryInitData.meta;
            DiaryUiHelpers.startSendAlertActivity(activity, diaryMeta.ownerId, diaryMeta.date);
            dialog.dismiss();
        });
        dialog.setView(itemView);
        dialog.show();
    }

    /**
     * Each open method casts the host to DiaryNavigator. A host that doesn't implement it throws
     * ClassCastException, which is caught and printed, so the tap does nothing.
     */
    private static void openFollowList(Context activity) {
        try {
            ((DiaryNavigator)activity).showFollowList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openFollowerList(Context activity) {
        try {
            ((DiaryNavigator)activity).showFollowerList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openFightList(Context activity, String diaryDate) {
        try {
            ((DiaryNavigator)activity).showFightList(diaryDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openUsefulList(Context activity, String diaryDate) {
        try {
            ((DiaryNavigator)activity).showUsefulList(diaryDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The theme is saved under "getThemesDiaries" before the cast. That value is written even when
     * the host is not a DiaryNavigator.
     */
    public static void openThemeDiaries(Context activity, String theme) {
        try {
            Prefs.putString("getThemesDiaries", theme);
            ((DiaryNavigator)activity).showThemeDiaries(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openUserProfile(Context activity, int owner_id) {
        try {
            ((DiaryNavigator)activity).showUserDiary(owner_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openSearchWord(Context activity, String word) {
        try {
            ((DiaryNavigator)activity).searchWord(word);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openDiaryMenu(Context activity){
        try {
            ((DiaryNavigator)activity).showDiaryMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openDiaryByParams(Context activity, String owner_id, String date) {
        try {
            ((DiaryNavigator)activity).showDiary(owner_id, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is PHOTO_HOST_URL + "/meal_photo/diary_photo_v3/" + mailAddress + "/" + date + "/" +
     * the meal key for meal_type + "/" + imageName. For "m", "d" and "p.jpg" the tail is
     * "/m/d/<mealKey>/p.jpg".
     */
    static String buildDiaryPhotoUrl(String mailAddress, String date, int meal_type, String imageName, boolean includePhoto) {
        String mealKey = ShareUtil.getMealTypeKey(meal_type);

        return WebUrls.PHOTO_HOST_URL + "/meal_photo/diary_photo_v3/" + mailAddress + "/" + date + "/" + mealKey + "/" + imageName;
    }

    /**
     * Opens the fight list for this diary's date.
     */
    private static void openFightClick(Context activity, DiaryInitData diaryInitData, View v) {
        openFightList(activity, diaryInitData.meta.date);
    }

    /**
     * Sends fight for this diary. The answer is handled by the callback set on api in
     * bindActionCounts.
     */
    private static void sendFightDiary(TeltariaApi api, DiaryInitData diaryInitData, View v) {
        DiaryMeta meta = diaryInitData.meta;
        api.requestSetFight(meta.ownerId, meta.date);
    }

    private static void openUsefulClick(Context activity, DiaryInitData diaryInitData, View v) {
        openUsefulList(activity, diaryInitData.meta.date);
    }

    /**
     * Sends useful for this diary. The answer arrives at the same callback as the fight request.
     */
    private static void sendUsefulDiary(TeltariaApi api, DiaryInitData diaryInitData, View v) {
        DiaryMeta meta = diaryInitData.meta;
        api.requestSetUseful(meta.ownerId, meta.date);
    }

    private static void openDiaryFromComment(Context activity, DiaryInitData diaryInitData, View v) {
        DiaryMeta meta = diaryInitData.meta;
        openDiaryByParams(activity, meta.ownerId, meta.date);
    }

    private static void openDiaryDetailClick(AppCompatActivity activity, final DiaryInitData diaryInitData, View v) {
        DiaryMeta diaryMeta = diaryInitData.meta;
        openDiaryByParams(activity, diaryMeta.ownerId, diaryMeta.date);
    }

    /**
     * Parked on a row as its view tag until the row is bound, when the tag is set back to null.
     */
    private static class DiaryItemTag {
        DiaryInitData data;
        int viewType;
        int index;
        Handler handler;
    }

    /**
     * Called with the commenter's name when a comment's reply control is tapped.
     */
    interface CommentReplyListener {
        void onReply(String userName);
    }

    /**
     * Notified after a follow or unfollow succeeds on the server.
     */
    interface FollowListener {
        void onFollowChanged();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Implemented by the activity that hosts the diary screens; it opens the screen each call
     * names. A host without it ignores the taps.
     */
    public interface DiaryNavigator {
        void showFollowList();

        void showFollowerList();

        /** A null date opens the list for all of the user's diaries. */
        void showFightList(String diaryDate);

        void showUsefulList(String diaryDate);

        void showThemeDiaries(String theme);

        void showUserDiary(int ownerId);

        void searchWord(String word);

        void showDiaryMenu();

        void showDiary(String ownerId, String date);
    }

    /**
     * Fills the summary's three figures with their unit strings appended. The views are found
     * inside diaryDiet.
     */
    static void bindDiarySummary(Context context, View diaryDiet, String totalHealthPoint, String totalEatCal, String totalWorkCal) {
        ((TextView)diaryDiet.findViewById(R.id.HealthPoint)).setText(String.format("%s%s", totalHealthPoint, context.getString(R.string.strUnitHealthPoint)));
        ((TextView)diaryDiet.findViewById(R.id.TakeCalorie)).setText(String.format("%s%s", totalEatCal, context.getString(R.string.strUnitCalorie)));
        ((TextView)diaryDiet.findViewById(R.id.UseCalorie)).setText(String.format("%s%s", totalWorkCal, context.getString(R.string.strUnitCalorie)));
    }

    private static void addViewToGroup(ViewGroup group, View view) {
        group.addView(view);
    }

    /**
     * Defers adding the row and any following ad to the handler's looper. An exception from post
     * is printed.
     */
    private static void postAddItem(Context activity, Handler handler, View diaryItem, boolean needAd, ViewGroup container, ScrollHeaderAnimator scrollHeaderAnimator) {
        try {
            handler.post(() -> {
                addAdItemOrView(container, diaryItem, needAd, activity, scrollHeaderAnimator);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row goes in first and the ad block right after it, in the same runnable, so no other
     * posted row can come between them.
     */
    private static void addAdItemOrView(ViewGroup container, View diaryItem, boolean showAd, Context activity, ScrollHeaderAnimator scrollHeaderAnimator) {
        container.addView(diaryItem);
        if (showAd)
            addAdItem(activity, container, scrollHeaderAnimator);
    }

    /**
     * Logs the ads-off tap before anything else. The purchase screen starts only when the
     * container's context is an Activity, with the billing request code so the result comes back
     * to that activity.
     */
    private static void startBillingPurchase(final ViewGroup container, View v) {
        AppContainer.getInstance()
            .userEventLog.get()
            .track(new AnalyticsEvent.TapAdsOffEvent("diary"));

        if (container.getContext() instanceof Activity) {
            Activity activity = (Activity)container.getContext();
            activity.startActivityForResult(
                BillingPurchaseActivity.Companion.createIntent(activity, ScreenEntryPoint.AdsOff, ""),
                ScreenCode.BILLING.getRequestCode()
            );
        }
    }

    /**
     * Builds a white card that holds a hidden ad slot and a hidden ads-off proposal, and appends
     * it to container. Once set, FOCUS_BLOCK_DESCENDANTS keeps every view in container from taking
     * focus, diary rows included.
     */
    private static void addAdItem(Context activity, ViewGroup container, ScrollHeaderAnimator scrollHeaderAnimator) {
        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout itemLayout = new LinearLayout(activity);
        ViewGroup.MarginLayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 2dp margin is converted to pixels so the gap looks the same on every screen density.
        int dpad = ShareUtil.dpToPx(activity, 2.0F);
        layParams.setMargins(dpad, dpad, dpad, dpad);
        itemLayout.setLayoutParams(layParams);
        itemLayout.setBackgroundColor(0xFFFFFFFF);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setVisibility(LinearLayout.VISIBLE);
        // This padding is in raw pixels.
        itemLayout.setPadding(20,30,20, 30);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout childItemLayout = new LinearLayout(activity);
        childItemLayout.setLayoutParams(lp);
        childItemLayout.setBackgroundColor(0xFFFFFFFF);
        childItemLayout.setOrientation(LinearLayout.VERTICAL);
        // The ad slot starts GONE, and AdVisibilityHelper decides whether content goes into it.
        childItemLayout.setVisibility(LinearLayout.GONE);
        itemLayout.addView(childItemLayout);
        final View alternateAd = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ads_close_proposal_text, childItemLayout, false);
        alternateAd.setVisibility(View.GONE);
        View showBilling = alternateAd.findViewById(R.id.show_billing_page);
        itemLayout.addView(alternateAd);
        // The click listener goes on the whole proposal view, but only when its layout has a
        // show_billing_page view.
        if (showBilling != null) {
            alternateAd.setOnClickListener(v -> {
                startBillingPurchase(container, v);
            });
        }

        // The callback gets a view v. dismissProposal attaches a secondary ad to v and reveals the
        // ads-off proposal.
        AdVisibilityHelper.showAdIfEnabled(childItemLayout, v -> dismissProposal(activity, alternateAd, v));

        container.addView(itemLayout);
    }

    /**
     * activity must be a ComponentActivity or the cast throws. Returns Unit.INSTANCE as the callback's
     * result.
     */
    private static Unit dismissProposal(Context activity, View alternateAd, View v) {
        // Builds an ad view with SecondaryAdStrategy for this activity and attaches it to v.
        final ComponentActivity componentActivity = (ComponentActivity)activity;
        AdViewFactory.INSTANCE
            .createAdViewForActivity(
                componentActivity,
                new SecondaryAdStrategy()
            )
            .attachToView(v);
        if (alternateAd != null) {
            alternateAd.setVisibility(View.VISIBLE);
        }

        return Unit.INSTANCE;
    }

    /**
     * Opens the profile of the comment's author.
     */
    private static void openCommentUserClick(Context activity, CommentData commentData, View v) {
        openUserProfile(activity, commentData.userId);
    }

    /**
     * Concatenates as index, then 0, then viewType. viewType 4 at index 12 gives "1204", or 1204.
     */
    private static int makeProfileImageId(int viewType, int viewIndex) {
        return concatDigits(0, viewType, viewIndex);
    }

    /**
     * Joins the decimal digits of viewIndex, id and viewType in that order and parses the result.
     * (id 0, viewType 1, index 3) gives "301", or 301.
     */
    static int concatDigits(int id, int viewType, int viewIndex) {
        return Integer.parseInt(String.valueOf(viewIndex) + String.valueOf(id) + String.valueOf(viewType));
    }

    /**
     * Inflates one recommended-user row. context must be an Activity for the inflater cast. An
     * empty item shows its own message in place of the user content.
     */
    private static View createRecommendUserView(final Context context, final Handler handler, final UserInitData userInitData,
                                                final int viewType, final int viewIndex, final FollowListener followListener) {
        final View recommendUserItem = ((Activity)context)
            .getLayoutInflater()
            .inflate(R.layout.recommend_user_item, null);
        if(userInitData instanceof UserInitData.UserInitDataEmpty) {
            TextView tv = (TextView)recommendUserItem.findViewById(R.id.notFound);
            tv.setText(((UserInitData.UserInitDataEmpty)userInitData).message);
            tv.setVisibility(View.VISIBLE);
            recommendUserItem.findViewById(R.id.container).setVisibility(View.GONE);
            return recommendUserItem;
        }
        loadProfileIcon(context, handler, (ImageView)recommendUserItem.findViewById(R.id.profileIcon), userInitData.userData, makeProfileImageId(viewType, viewIndex));
        ((TextView)recommendUserItem.findViewById(R.id.name)).setText(userInitData.userData.name);
        TextView key = (TextView)recommendUserItem.findViewById(R.id.key);
        TextView value = (TextView)recommendUserItem.findViewById(R.id.value);
        // viewType picks the key and value line: 1 and 3 show similarity, 10 shows the summary
        // alone, 0, 7, 8 and 11 hide both, and any other type shows the average health point.
        switch (viewType) {
            case 1:
            case 3:
                key.setText(context.getString(R.string.similarity));
                value.setText(String.format("%s%s", userInitData.userExtra.similarity, context.getString(R.string.strUnitFat)));
                break;
            case 10:
                key.setText(userInitData.userExtra.summary);
                value.setText("");
                break;
            case 0:
            case 7:
            case 8:
            case 11:
                key.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                break;
            default:
                key.setText(String.format("%s%s", context.getString(R.string.strAvg), context.getString(R.string.strHealthPoint)));
                value.setText(String.format("%s%s", userInitData.userExtra.avgHealthPoint, context.getString(R.string.strUnitHealthPoint)));
                break;
        }

        // The sex label, age and height are joined with spaces, and the current weight is added
        // only when it is non-empty.
        String info = userInitData.userData.getSexLabel() + " " + userInitData.userData.age + context.getString(R.string.strUnitAge) + " " + userInitData.userData.height + context.getString(R.string.strUnitCm);

        if(userInitData.userExtra != null) {
            if(userInitData.userExtra.nowWeight != null && !userInitData.userExtra.nowWeight.isEmpty()) {
                info = info + " " + userInitData.userExtra.nowWeight + context.getString(R.string.strUnitKg);
            }
        }
        ((TextView)recommendUserItem.findViewById(R.id.data)).setText(info);
        // Tapping anywhere on the row opens that user's profile.
        recommendUserItem.setOnClickListener(v -> openUserProfileClick(context, userInitData, v));

        MaterialButton followButton = recommendUserItem.findViewById(R.id.follow);
        // Passed where the toggle expects the blocked flag, so these rows always restyle as not
        // blocked.
        final boolean defaultFollow = false;
        // The button is shown only for other users who are public, or for viewType 11, where it
        // also starts in the following state. Otherwise INVISIBLE keeps its space in the row.
        if(!userInitData.userData.isMine() && (userInitData.userData.isPublic() || viewType == 11)) {
            boolean follow = viewType == 11 || userInitData.userExtra.isFollowing();
            DiaryUiHelpers.applyButtonStyleWithVisibility(
                    followButton,
                    new DiaryUserFollowButtonUiModel(follow, false, userInitData.userData.isPublic())
            );
            // The tag holds the current following state, which the click and success handlers read
            // and flip.
            followButton.setTag(follow);
            followButton.setOnClickListener(createFollowToggleListener(context, followButton, String.valueOf(userInitData.userData.userId), defaultFollow, userInitData.userData.isPublic(), followListener));
        } else {
            followButton.setVisibility(View.INVISIBLE);
        }
        return recommendUserItem;
    }

    private static void openUserProfileClick(Context context, UserInitData userInitData, View view) {
        openUserProfile(context, userInitData.userData.userId);
    }

    /**
     * Reports the user with today's date in the diary-date slot, because no diary is involved.
     */
    private static void reportUser(Context activity, UserInitData userInitData, View v) {
        DiaryUiHelpers.startSendAlertActivity(activity, String.valueOf(userInitData.userData.userId), DateUtils.DateUtilsCompanion.today().getValue());
    }

    private static void openUserProfileFromDiary(AppCompatActivity context, DiaryInitData diaryInitData, View view) {
        openUserProfile(context, diaryInitData.user.userId);
    }

    /**
     * ["a","b","c"] gives "a,b,c", and an empty list gives "". A null list throws, because the
     * loop runs over it directly.
     */
    static String joinWithComma(List<String> files) {
        String join = "";
        String comma = "";
        for (String file : files) {
            join += comma;
            join += file;
            comma = ",";
        }
        return join;
    }

    /**
     * Same joining as joinWithComma, except a null list returns "" instead of throwing.
     */
    static String joinWithCommaOrEmpty(ArrayList<String> files) {
        String join = "";
        if (files == null) {
            return join;
        }
        String comma = "";
        for (String file : files) {
            join += comma;
            join += file;
            comma = ",";
        }
        return join;
    }

    /**
     * The first theme gets "#" and later ones " #", so ["diet","run"] gives "#diet #run". This is
     * the text that buildHashtagSpans searches.
     */
    static String joinHashtags(ArrayList<String> themes) {
        String joinedThemes = "";
        if (themes == null) {
            return joinedThemes;
        }
        String separator = "#";
        for (String theme : themes) {
            joinedThemes += separator;
            joinedThemes += theme;
            separator = " #";
        }
        return joinedThemes;
    }

    /**
     * Splits on commas into a fixed-size list. "a,,b" gives ["a","","b"], and trailing empty parts
     * are dropped, so "a,b," gives ["a","b"].
     */
    static List<String> splitCsv(String words) {
        if (words == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(words.split(","));
    }

    /**
     * Always false when ads are off. Otherwise true when (index − 2) is a multiple of 8, so with
     * an empty container the ads fall at positions 2, 10, 18 and so on. Java's % keeps the sign,
     * so position 1 gives -1 and no ad.
     */
    private static boolean shouldShowAdAt(Context context, int index) {
        if (!ShareUtil.isAdEnabled()) {
            return false;
        }
        return (((index - 2)) % (adInterval + 6) == 0);
    }

    /**
     * Lets a one-shot layout listener unregister itself from inside its own callback.
     */
    static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Restores natural height, undoing collapseView.
     */
    static void expandView(View body) {
        ViewGroup.LayoutParams lp = body.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        body.setLayoutParams(lp);
    }

    /**
     * Sets the text, then checks the line count at the first layout pass, when it is first known.
     * More than four lines clamps the body to four and shows the more control. The listener
     * removes itself so the check runs once.
     */
    private static void bindExpandableBody(Spanned text, TextView body, final View moreArea, final ImageButton moreButton) {
        body.setText(text);
        body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(body.getLineCount() > 4) {
                    body.setMaxLines(4);
                    moreArea.setVisibility(View.VISIBLE);
                }
                removeLayoutListener(body, this);
            }
        });
        // A tag of true means collapsed, which toggleBodyExpanded reads on each tap.
        moreButton.setTag(true);
        moreButton.setOnClickListener(v -> toggleBodyExpanded(moreButton,  body, v));
    }

    /**
     * Collapsed becomes up to 500 lines with the close icon, and expanded becomes four lines with
     * the more icon. A missing or non-Boolean tag is caught and treated as collapsed.
     */
    private static void toggleBodyExpanded(ImageButton moreButton, TextView body, View v) {
        boolean isShown = true;
        try {
            isShown = (Boolean)moreButton.getTag();
        } catch (Exception e) {
        }
        if(isShown) {
            moreButton.setTag(false);
            body.setMaxLines(500);
            moreButton.setImageResource(R.drawable.btn_close);
        } else {
            moreButton.setTag(true);
            body.setMaxLines(4);
            moreButton.setImageResource(R.drawable.btn_more);
        }
    }

    /**
     * viewType here carries an action id from 719 to 722, not a list view type.
     */
    private static View.OnClickListener createUserActionClick(Context context, int viewType) {
        return v -> dispatchAreaClick(viewType, context, v);
    }

    /**
     * 719 and 720 open the fight and useful lists with a null date, and 721 and 722 open the
     * follow and follower lists. Any other id does nothing.
     */
    private static void dispatchAreaClick(int viewType, Context context, View v) {
        switch (viewType) {
            case 719:
                openFightList(context, null);
                break;
            case 720:
                openUsefulList(context, null);
                break;
            case 721:
                openFollowList(context);
                break;
            case 722:
                openFollowerList(context);
                break;
        }
    }

    private static View.OnClickListener createNavClickListener(Context context, int owner_id) {
        return v -> navigateMainTab(context, owner_id, v);
    }

    /**
     * Works only when context is TeltariaMainActivity. Any other host throws ClassCastException,
     * which is caught and printed.
     */
    private static void navigateMainTab(Context context, int user_id, View v) {
        try {
            ((TeltariaMainActivity)context).showWeightGraph(String.valueOf(user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the block button. One api serves its block and unblock requests, and a 710 success
     * flips the block state and restyles the paired follow button. originalOtherState carries the
     * user's public flag.
     */
    private static View.OnClickListener createPairToggleListener(Context context, final MaterialButton toggleButton,
                                                                        final MaterialButton otherButton,
                                                                        final boolean originalOtherState,
                                                                        final String ownerId) {
        final TeltariaApi api = new TeltariaApi(context);
        api.setListener(new TeltariaApi.ApiCallback() {
            @Override
            public void onSuccess(int apiId, String response) {
                if (apiId == 710) {
                    togglePairState(toggleButton, otherButton, originalOtherState);
                }
                try {
                    api.hideProgress();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int apiId, String error) {
                try {
                    ((BaseActivity) context).showErrorMessage(error);
                } catch (Exception e) {
                }
            }
        });
        // The click only sends the request. The button changes state only after the server reports
        // success.
        return v -> toggleFirstAction(toggleButton, api, ownerId, v);
    }

    /**
     * followState here holds the new block state. The follow button is restyled with its own
     * following tag, the new block state and the public flag, then the block tag is flipped.
     */
    private static void togglePairState(MaterialButton toggleButton, MaterialButton otherButton, boolean otherOriginalState) {
        boolean followState = !(Boolean) toggleButton.getTag();
        DiaryUiHelpers.applyButtonStyle(
            toggleButton,
            new DiaryUserBlockButtonUiModel(followState)
        );
        DiaryUiHelpers.applyButtonStyleWithVisibility(
            otherButton,
            new DiaryUserFollowButtonUiModel((Boolean) otherButton.getTag(), followState, otherOriginalState)
        );
        toggleButton.setTag(followState);
    }

    private static void toggleFirstAction(MaterialButton toggleButton, TeltariaApi api, String ownerId, View v) {
        // A tag of true means blocked, so the tap sends unblock; otherwise it sends block.
        if ((Boolean) toggleButton.getTag()) {
            api.requestUnblock(ownerId);
        } else {
            api.requestBlock(ownerId);
        }
    }

    /**
     * Wires a follow button. A 709 success flips its following state, records the change in Prefs
     * and notifies the optional FollowListener. The two boolean flags are passed unchanged to
     * every restyle.
     */
    private static View.OnClickListener createFollowToggleListener(Context context,
                                                                   final MaterialButton toggleButton,
                                                                   final String ownerId,
                                                                   final boolean originalOtherState,
                                                                   final boolean originalFollowingState,
                                                                   final FollowListener followListener) {
        final TeltariaApi api = new TeltariaApi(context);
        api.setListener(new TeltariaApi.ApiCallback() {
            @Override
            public void onSuccess(int apiId, String response) {
                if (apiId == 709) {
                    toggleFollowState(toggleButton, originalOtherState, originalFollowingState);
                    // Records in Prefs, under "changeFollowStat", that a follow state changed.
                    Prefs.putString("changeFollowStat", "true");
                    if (followListener != null) {
                        followListener.onFollowChanged();
                    }
                }
                try {
                    api.hideProgress();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int apiId, String error) {
                try {
                    ((BaseActivity) context).showErrorMessage(error);
                } catch (Exception e) {
                }
            }
        });
        return v -> toggleSecondAction(toggleButton, api, ownerId, v);
    }

    /**
     * Flips the following tag and restyles the button with the new state and the two fixed flags.
     */
    private static void toggleFollowState(MaterialButton toggleButton, boolean otherOriginalState, boolean originalFollowingState) {
        boolean followState = !(Boolean) toggleButton.getTag();
        DiaryUiHelpers.applyButtonStyleWithVisibility(
            toggleButton,
            new DiaryUserFollowButtonUiModel(followState, otherOriginalState, originalFollowingState)
        );
        toggleButton.setTag(followState);
    }

    /**
     * A tag of true means following, so the tap sends remove-favorite; otherwise it sends
     * add-favorite.
     */
    private static void toggleSecondAction(MaterialButton toggleButton, TeltariaApi api, String ownerId, View v) {
        if ((Boolean) toggleButton.getTag()) {
            api.requestRemoveFavorite(ownerId);
        } else {
            api.requestAddFavorite(ownerId);
        }
    }

    /**
     * Adds one row per comment, each with its own TeltariaApi. Response 708 marks the comment useful
     * and disables its area; 727 removes the row from container. The progress indicator is hidden
     * on both success and failure.
     */
    static void loadCommentViews(final Context context, final Handler handler, final ViewGroup container,
                                 final List<CommentData> commentDataList, final DiaryMeta diaryMeta,
                                 final CommentReplyListener replyListener) {
        int viewIndex = 0;
        for (final CommentData commentData : commentDataList) {
            // context must be an Activity for the inflater cast.
            final View commentItem = ((Activity)context).getLayoutInflater()
                                                          .inflate(R.layout.diary_comment_item, null);
            // Comment icons use viewType 4 in makeProfileImageId, with this comment's position as
            // the index.
            loadProfileIcon(context, handler, (ImageView)commentItem.findViewById(R.id.profileIcon),
                commentData.getUser(), makeProfileImageId(4, viewIndex));
            viewIndex++;
            ((TextView)commentItem.findViewById(R.id.name)).setText(commentData.userName);
            ((TextView)commentItem.findViewById(R.id.date)).setText(DateFormatter.formatCommentDate(commentData.createdAt));
            ((TextView)commentItem.findViewById(R.id.body)).setText(commentData.getBody());

            // Open user profile
            commentItem.setOnClickListener(v -> openCommentUserClick(context, commentData, v));

            final int communityOn = context.getResources().getColor(R.color.communityOn);
            final TextView useful = commentItem.findViewById(R.id.useful);
            final View areaUseful = commentItem.findViewById(R.id.area_useful);
            useful.setText(commentData.numUseful == 0 ?
                    "" : String.valueOf(commentData.numUseful));
            final TeltariaApi api = new TeltariaApi(context);
            api.setListener(new TeltariaApi.ApiCallback() {
                @Override
                public void onSuccess(int apiId, String res) {
                    switch (apiId) {
                        case 708:
                            highlightCount(communityOn, useful, null, R.drawable.icon_big_like_on);
                            try {
                                useful.setText(new JSONObject(res).getString("num_useful"));
                            } catch (Exception e) {
                            }
                            areaUseful.setOnClickListener(null);
                            break;
                        case 727:
                            // The delete success removes only this comment's row, which the
                            // callback keeps hold of.
                            container.removeView(commentItem);
                            break;
                    }
                    api.hideProgress();
                }

                @Override
                public void onFailure(int apiId, String error) {
                    try {
                       ((BaseActivity)context).showErrorMessage(error);
                    } catch (Exception e) {
                    }
                    api.hideProgress();
                }
            });

            // A comment already marked useful starts highlighted, and its area gets no listener,
            // so it can't be sent again.
            if (commentData.isUseful()) {
                highlightCount(communityOn, useful, null, R.drawable.icon_big_like_on);
                areaUseful.setOnClickListener(null);
            } else {
                areaUseful.setOnClickListener(v -> sendCommentUseful(api, diaryMeta, commentData, v));
            }
            // Passes the commenter's name to replyListener, which must be non-null by the time of
            // the tap.
            commentItem.findViewById(R.id.response).setOnClickListener(v -> replyToComment(replyListener, commentData, v));
            // Sends the delete request. The row disappears only when the 727 response arrives.
            commentItem.findViewById(R.id.delete).setOnClickListener(v -> onDeleteComment(api, diaryMeta, commentData, v));
            container.addView(commentItem);
        }
    }

    /**
     * Identifies the comment by the diary's owner and date plus its own comment id.
     */
    private static void sendCommentUseful(TeltariaApi api, DiaryMeta meta, CommentData commentData, View v) {
        api.requestSetCommentUseful(meta.ownerId, meta.date, commentData.commentId);
    }

    private static void onDeleteComment(TeltariaApi api, DiaryMeta meta, CommentData commentData, View v) {
        api.requestDeleteComment(meta.ownerId, meta.date, commentData.commentId);
    }

    private static void replyToComment(CommentReplyListener replyListener, CommentData commentData, View v) {
        replyListener.onReply(commentData.userName);
    }

    /**
     * Colors the count and puts the "on" icon at its left. descView is optional, and comment rows
     * pass null because they have no separate label.
     */
    private static void highlightCount(int color, TextView countView, TextView descView, int resourceId) {
        countView.setTextColor(color);
        countView.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
        if(descView != null){
            descView.setTextColor(color);
        }
    }
}
