/*
 * Shows a preview of a diary entry before it is posted, built from intent extras: the date, body
 * text, themes, four meal records, work data and calorie data. onCreate keeps only each meal's
 * checked photos, binds the fixed views, then observes two ViewModels. Every can-save emission
 * runs bindMealViews. That method lays out the photos, fetches the avatar and requests course
 * advice, and the advice result draws the health point and nutrition graph. The header's right
 * button posts the diary as request 703, which onSuccess and onFailure match on. The fields filled
 * in onCreate are read later by submitDiary.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrerix.teltaria.domain.models.record.CaloryGraphData;
import com.evrerix.teltaria.domain.models.record.PhotoItemData;
import com.evrerix.teltaria.domain.models.record.WorkData;
import com.evrerix.teltaria.domain.models.record.meal.MealRecord;

import advice.CourseAdviceContents;
import advice.NutritionalValue;

import analytics.ReproEvent;
import app.di.AppContainer;
import app.dailyrecord2.ActivityViewModelKt;
import app.dailyrecord2.RecordDailyViewModel;
import app.date.DateStamp;
import date.DateFormatter;
import app.ui2.LoadingView;
import app.extension.LiveDataKt;
import app.file.CacheFileHelper;
import io.Logger;
import app.record.RecordMenuCategories;
import app.nutrition.graph.NutritionGraphProperty;
import domain.Period;
import app.preferences.MealCacheHelper;
import app.preferences.Prefs;
import app.diary.ui.DiaryCheckViewModel;
import app.diary.ui.DiaryCheckViewModelProviderKt;
import app.diary.ui.DiaryUiHelpers;
import app.teltaria.util.ImageGenerator;
import app.teltaria.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

public class DiaryCheckActivity extends BaseDrawerActivity implements View.OnClickListener {

    /** 食事写真の表示を担うコントローラ */
    private MealPhotoPanel photoLayoutController;
    /** 栄養グラフ用のアドバイスを読み込む ViewModel */
    private DiaryCheckViewModel calorieViewModel;
    /** 記録済みの食事を読み込む ViewModel */
    private RecordDailyViewModel diaryViewModel;

    /**
     * Taken from the app container when the instance is constructed; in this class it only shows
     * the WAF block message.
     */
    @Deprecated
    private LoadingView alertDialog = AppContainer.getInstance().uiDelegate.get();
    // view ----------------------------------------------------------------

    private View rightButton;
    private View bottomButtonLayout;

    // activity data ---------------------------------------------------------

    private String diaryDate;
    private String diaryBody;
    private ArrayList<String> themes;
    /**
     * Each record's photo list has already been cut down to the checked ids by
     * filterPhotosByChecked.
     */
    private MealRecord breakfastRecord;
    private MealRecord lunchRecord;
    private MealRecord dinnerRecord;
    /**
     * The photo panel is never given the sweets record, so submitDiary posts sweets photos
     * straight from this record.
     */
    private MealRecord sweetsRecord;

    private void closeScreen(View v) {
        finish();
    }

    /** ヘルスポイントと栄養グラフを表示する */
    private void showCalorieGraph(CourseAdviceContents advice) {
        // Any exception while reading advice or binding is only logged, so the graph keeps its
        // empty state from onCreate.
        try {
            NutritionalValue nv = advice.getBaseNutritionalValue();
            // When there are no base values, this returns before the HealthPoint label is set, so
            // the label keeps its layout text.
            if (nv == null) return;
            List<NutritionGraphProperty> values = nv.values;
            if (values.isEmpty()) return;

            ((TextView) findViewById(R.id.HealthPoint)).setText(String.format("%s%s",
                    DiaryUiHelpers.orDash(advice.getHealthPoint()),
                    getString(R.string.strUnitHealthPoint)));

            // 非表示指定の場合は値を空にしてグラフを描く
            if (calorieViewModel.getContentsSpec().isFinished()) {
                // Only the local reference is replaced; nv.values itself is not emptied.
                values = new ArrayList<>();
            }
            DiaryViewHelper.bindNutritionGraph(this, findViewById(R.id.graph), values, false);

        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * The flag's value is ignored: every emission, true or false, rebinds all meals, fetches the
     * avatar again and issues another advice load.
     */
    private void onDiaryStatusChanged(Boolean canSaveDiary) {
        bindMealViews();
    }

    private void loadProfileIcon(List<String> paths) {
        try {
            // Only the first name in paths is used; an empty list throws, the catch logs it, and
            // the icon stays hidden.
            Bitmap bitmap = ImageGenerator.createRegionThumbnail(new CacheFileHelper().getCacheFile(this, paths.get(0)));
            if (bitmap != null) {
                ImageView iconView = findViewById(R.id.profileIcon);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    // actions ---------------------------------------------------------------------------------

    private void submitDiary() {
        // Breakfast, lunch and dinner photo ids come from the photo panel, so any rearrangement
        // made there is what gets posted. The layout code is sent as a decimal string.
        Bundle params = new Bundle();
        params.putString("method", "post");
        params.putString("action", "/diary/add_diary");
        params.putString("yyyymmdd", diaryDate);
        params.putString("body", diaryBody);
        params.putString("themes", DiaryViewHelper.joinHashtags(themes));
        params.putString("photo_layout", "" + photoLayoutController.getLayoutCode());
        DiaryViewHelper.putPhotoUrls(params, "photoIds_breakfast", photoLayoutController.getMorningPhotos());
        DiaryViewHelper.putPhotoUrls(params, "photoIds_lunch", photoLayoutController.getLunchPhotos());
        DiaryViewHelper.putPhotoUrls(params, "photoIds_dinner", photoLayoutController.getDinnerPhotos());
        DiaryViewHelper.putPhotoUrls(params, "photoIds_sweets", sweetsRecord.getPhotos());
        postBoolean(true);
        // The id 703 is the one that onSuccess and onFailure switch on.
        postResult(703, params);
        // The meal cache is cleared as soon as the request is queued, before its result is known,
        // so it is cleared even if 703 later fails.
        MealCacheHelper.INSTANCE.clear();
    }

    // view ----------------------------------------------------------------

    private void bindMealViews() {
        // Only three meals feed the photo panel; sweets appears only in its own row below.
        photoLayoutController.bindMeals(breakfastRecord, lunchRecord, dinnerRecord);

        DiaryViewHelper.bindMealWithPhotos(this, findViewById(R.id.breakfast), R.string.strBreakfast, R.drawable.icon_morning, breakfastRecord);
        DiaryViewHelper.bindMealWithPhotos(this, findViewById(R.id.lunch),     R.string.strLunch,     R.drawable.icon_lunch,     lunchRecord);
        DiaryViewHelper.bindMealWithPhotos(this, findViewById(R.id.dinner),    R.string.strDinner,    R.drawable.icon_dinner,    dinnerRecord);
        DiaryViewHelper.bindMealWithPhotos(this, findViewById(R.id.sweets),    R.string.strSweets,    R.drawable.icon_snacking,  sweetsRecord);

        String avatarUrl = Prefs.getString("avatar_url");
        // An empty avatar URL skips the fetch, and the profile icon stays hidden. Otherwise the
        // URL becomes one PhotoItemData with no id. PhotoUploader's listener passes the resulting
        // names to loadProfileIcon.
        if (!avatarUrl.isEmpty()) {
            ArrayList<PhotoItemData> items = new ArrayList<>();
            items.add(new PhotoItemData(null, avatarUrl));
            PhotoUploader uploader = new PhotoUploader();
            uploader.setListener(this::loadProfileIcon);
            uploader.submit(this, items);
        }
        // The result arrives through the getAdvice observer registered in onCreate, which calls
        // showCalorieGraph.
        calorieViewModel.loadCourseAdvice(new DateStamp(diaryDate), Period.Day, false);
    }

    /** 選択された写真画像のみを保持する処理 */
    private MealRecord filterPhotosByChecked(MealRecord data, List<String> checked) {
        // Matches are copied to a separate list first, so the source list is not changed while it
        // is being iterated.
        List<PhotoItemData> items = new ArrayList<>();
        for (PhotoItemData item : data.getPhotos()) {
            if (checked.contains(item.photoId)) items.add(item);
        }
        // Mutates the record's own list and returns the same instance. For example, photos [a, b,
        // c] with checked [b] leave the record holding [b]. A null record throws here.
        data.getPhotos().clear();
        data.getPhotos().addAll(items);

        return data;
    }

    // event ------------------------------------------------------------

    @Override
    protected void showAwsWafBlockDialog() {
        alertDialog.showMessage(R.string.dialogAwsWafBlockDiary);
    }

    @Override
    public void onSuccess(int requestId, String result) {
        // Only request 703 is handled; for any id, refreshCallbacks still runs afterwards.
        switch (requestId) {
            case 703:
                ShareUtil.trackDailyOnce(ReproEvent.ReproEventName.RecordMenuDiary.getValue());
                // RESULT_OK with an empty intent tells the caller the post succeeded before this
                // screen closes.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
        refreshCallbacks();
    }

    @Override
    public void onFailure(int requestId, String errorMessage) {
        switch (requestId) {
            case 703:
                showErrorMessage(errorMessage);
                break;
        }
        refreshCallbacks();
    }

    @Override
    public void onClick(View v) {
        // Compares identity with the two views stored in onCreate.
        if (v == rightButton) {
            submitDiary();
        } else if (v == bottomButtonLayout) {
            // The panel was also given bottomButtonLayout in its constructor; tapping it asks the
            // panel to rearrange the photos.
            photoLayoutController.refreshLayout();
        }
    }

    // activity lifecycle ---------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary_check);

        calorieViewModel = DiaryCheckViewModelProviderKt.obtainViewModel(this);
        diaryViewModel = ActivityViewModelKt.getRecordDailyViewModel(this);
        // The loading, logged and has-photos LiveData each drive fragment visibility through the
        // support fragment manager. API errors from both ViewModels go to the shared error
        // observer.
        LiveDataKt.observeFragmentVisibility(this, calorieViewModel.getLoading(), this::getSupportFragmentManager);
        LiveDataKt.observeFragmentVisibility(this, diaryViewModel.getLoggedFlag(), this::getSupportFragmentManager);
        LiveDataKt.observeFragmentVisibility(this, diaryViewModel.getHasPhotosFlag(), this::getSupportFragmentManager);
        LiveDataKt.observeApiErrors(this, diaryViewModel.getResult());
        LiveDataKt.observeApiErrors(this, calorieViewModel.getCourseAdviceResultLive());

        // tool bar
        Toolbar tb = findViewById(R.id.tb);
        setupToolbarWithNavigation(tb, getString(R.string.dialogCheckTitle), 1);
        // The toolbar may be absent from the layout, so the navigation handler is attached only
        // when it exists.
        if (tb != null) tb.setNavigationOnClickListener(this::closeScreen);

        rightButton = findViewById(R.id.header_btn_right);
        bottomButtonLayout = findViewById(R.id.btnlayout);

        rightButton.setOnClickListener(this);
        bottomButtonLayout.setOnClickListener(this);

        // extract intent data..
        Intent intent = getIntent();
        diaryDate = intent.getStringExtra("yyyymmdd");
        diaryBody = intent.getStringExtra("diary");
        themes = intent.getStringArrayListExtra("themes");

        // One list of ids is applied to all four meals, so a photo stays only if its id appears in
        // it.
        List<String> checkedPhotoIds = DiaryViewHelper.splitCsv(intent.getStringExtra("checkedPhotoIds"));
        // A missing extra gives null, which makes filterPhotosByChecked throw.
        breakfastRecord = filterPhotosByChecked((MealRecord)intent.getParcelableExtra("dataBreakfast"), checkedPhotoIds);
        lunchRecord = filterPhotosByChecked((MealRecord)intent.getParcelableExtra("dataLunch"), checkedPhotoIds);
        dinnerRecord = filterPhotosByChecked((MealRecord)intent.getParcelableExtra("dataDinner"), checkedPhotoIds);
        sweetsRecord = filterPhotosByChecked((MealRecord)intent.getParcelableExtra("dataSweets"), checkedPhotoIds);
        WorkData workRecord = (WorkData)intent.getParcelableExtra("dataWork");
        CaloryGraphData caloryGraphData = intent.getParcelableExtra("caloryGraphData");

        // name label
        TextView nameLabel = findViewById(R.id.names);
        // A sex value of "1" gives ♂ and any other value gives ♀; for example "nick", "1", "30"
        // shows "nick ♂30歳".
        nameLabel.setText(String.format("%s %s%s歳", Prefs.getString("nickname"), (Prefs.getString("sex").equals("1")?"♂":"♀"), Prefs.getString("age")));

        // date
        try {
            ((TextView) findViewById(R.id.date)).setText(DateFormatter.format(diaryDate));
        } catch (Exception e) {
            // If the date cannot be formatted, the error is only logged and the date label is left
            // unset.
            Logger.error(e, e.getMessage());
        }

        // field bindings with listeners
        photoLayoutController = new MealPhotoPanel(
                this,
                findViewById(R.id.ImageLayoutArea),
                bottomButtonLayout);
        ((TextView) findViewById(R.id.diary)).setText(diaryBody);
        ((TextView) findViewById(R.id.themes)).setText(DiaryViewHelper.buildHashtagSpans(this, themes));

        DiaryViewHelper.bindCaloryGraphSummary(this, caloryGraphData);
        DiaryViewHelper.bindWorkSection(this, findViewById(R.id.work), workRecord);

        // graph on an empty state
        DiaryViewHelper.bindNutritionGraph(this, findViewById(R.id.graph), null, false);

        // The photo panel above must already exist, because a can-save emission runs
        // bindMealViews, which uses it.
        calorieViewModel.getAdvice().observe(this, this::showCalorieGraph);
        diaryViewModel.getCanSaveFlag().observe(this, this::onDiaryStatusChanged);
        // Called last, so every observer is registered before the logged food for this date loads.
        diaryViewModel.connectLoggedFood(new DateStamp(diaryDate), new RecordMenuCategories().getMealCategories());
    }

}
