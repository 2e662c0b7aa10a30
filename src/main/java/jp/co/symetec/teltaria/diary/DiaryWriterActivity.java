/*
 * Lets the user write, edit or delete the diary entry for one date, and fills its text, themes and
 * meal data from the day's record loaded through the view model. Changes to the detail LiveData
 * reach onDiaryLoaded, which caches the meals and their photos. The view model's can-save flag
 * triggers onPhotosChanged, which pushes those photos and a selection into the child
 * DiaryPhotoFragment. Saving posts the text directly as request 703 when the diary is private, or
 * opens DiaryCheckActivity when it is public. A successful post or delete, or an OK from the check
 * screen, sets saved and finishes, returning the date to the caller.
 */
package jp.co.symetec.teltaria.diary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.di.AppContainer;
import app.dailyrecord.DailyRecord;
import app.dailyrecord2.ActivityViewModelKt;
import app.dailyrecord2.RecordDailyViewModel;
import app.preferences.MealCacheHelper;
import app.preferences.Prefs;
import app.date.DateStamp;
import app.ui.TextLengthWatcher;
import app.teltaria.util.ShareUtil;
import analytics.AnalyticsEvent;
import analytics.ReproEvent;
import io.Logger;
import date.DateFormatter;
import app.record.RecordMenuCategories;
import kotlin.Unit;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

import com.evrerix.teltaria.domain.models.record.CaloryGraphData;
import com.evrerix.teltaria.domain.models.record.DailyDiaryData;
import com.evrerix.teltaria.domain.models.record.PhotoItemData;
import com.evrerix.teltaria.domain.models.record.WorkData;
import com.evrerix.teltaria.domain.models.record.meal.MealRecord;

import java.util.ArrayList;
import java.util.List;

import java.util.Arrays;

/**
 * Gets photo-count changes back from the child DiaryPhotoFragment through PhotoCountListener.
 */
public class DiaryWriterActivity extends BaseDrawerActivity implements View.OnClickListener, DiaryPhotoFragment.PhotoCountListener {

    /**
     * Date in yyyymmdd form, read from the launching intent; it is sent with every request and
     * returned on finish.
     */
    private String recordDate;
    private EditText diaryInput;
    private TextView photoButton;
    private TextView themeButton;
    private ImageView saveButton;
    private TextView deleteButton;
    private TextView countLabel;

    private View photoArea;

    /**
     * Once true, finish returns RESULT_OK with the date; it never goes back to false.
     */
    private boolean saved;
    /**
     * True when the "diary_status" preference is "0" or "1"; this chooses between the check screen
     * and a direct post.
     */
    private boolean isPublic;

    /**
     * Set by onDiaryLoaded and read on the check screen's OK to choose between the first-post and
     * edit analytics events.
     */
    private boolean isNewDiary;

    private List<String> themes = new ArrayList<>();
    /**
     * Stays null until onDiaryLoaded has run.
     */
    private List<PhotoItemData> allPhotos;
    private MealRecord breakfast, lunch, dinner, sweets;
    private WorkData work;
    private CaloryGraphData caloryGraph;

    private RecordDailyViewModel viewModel;

    @Override
    protected void showAwsWafBlockDialog() {
        AppContainer.getInstance().uiDelegate.get().showMessage(R.string.dialogAwsWafBlockDiary);
    }

    @Override
    public void onSuccess(int reqId, String response) {
        // 703 is the add request from submitDiary and 704 is the delete request from deleteDiary;
        // only an add is tracked once per day.
        switch (reqId) {
            case 703:
                ShareUtil.trackDailyOnce(ReproEvent.ReproEventName.RecordMenuDiary.getValue());
                saved = true;
                finish();
                break;
            case 704:
                saved = true;
                finish();
                break;
        }

        refreshCallbacks();
    }

    @Override
    public void finish() {
        // Without a save, the caller gets no result set here.
        if (saved) {
            Intent intent = new Intent();
            intent.putExtra("yyyymmdd", recordDate);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onFailure(int reqId, String errorMsg) {
        showErrorMessage(errorMsg);
    }

    /**
     * Limits the body to 500 characters; after each edit the callback receives the characters
     * left, e.g. 480 after 20 typed.
     */
    private TextLengthWatcher inputLimiter = new TextLengthWatcher(500, charsLeft -> onCharCountChanged(charsLeft));

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Feeds every edit to the limiter, which updates the remaining-count label.
            inputLimiter.onTextChanged(s);
        }

    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Typing and the photo area are exclusive: focusing the input hides the area
                // opened by showPhotoArea.
                photoArea.setVisibility(View.GONE);
            }
        }

    };

    private void showCharsLeft(int charsLeft) {
        countLabel.setText(String.format("あと%s文字", charsLeft));
    }

    @Override
    public void onPhotoCountChanged(int photoCount) {
        showPhotoCount(photoCount);
    }

    private void showPhotoCount(int photoCount) {
        photoButton.setText(String.format("写真(%s)", photoCount));
        // Gray marks no photos and green marks at least one; showThemeCount uses the same rule.
        if (photoCount == 0) {
            photoButton.setBackgroundResource(R.drawable.bg_gray);
        } else {
            photoButton.setBackgroundResource(R.drawable.bg_green);
        }
    }

    private void showPhotoArea() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard first so the area is not covered by it.
        imm.hideSoftInputFromWindow(photoArea.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        photoArea.setVisibility(View.VISIBLE);
        // Moving focus off the input means a later tap on it fires focusListener again and hides
        // the area.
        findViewById(R.id.tb).requestFocus();
    }

    private void showThemeCount(int themeCount) {
        themeButton.setText(String.format("テーマ(%s)", themeCount));
        if (themeCount == 0) {
            themeButton.setBackgroundResource(R.drawable.bg_gray);
        } else {
            themeButton.setBackgroundResource(R.drawable.bg_green);
        }
    }

    private void openThemePicker() {
        Intent intent = new Intent(this, DiaryThemeActivity.class);
        intent.putStringArrayListExtra("themes", (ArrayList<String>) themes);
        // The chosen themes come back to onActivityResult under request 16.
        startActivityForResult(intent, 16);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain);
    }

    private void saveDiary() {
        String input = diaryInput.getText().toString();
        // An empty body and a body over the limiter's maximum are both rejected with a dialog
        // before anything is sent.
        if (input.isEmpty()) {
            showMessageDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogDiaryNull));
            return;
        }
        if (input.length() > inputLimiter.getMax()) {
            showMessageDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogDiaryOverMax));
            return;
        }
        // Public diaries go through the check screen with themes, meals and photos, while private
        // ones post only the date and body.
        if (isPublic) {
            openCheckScreen(input);

        } else {
            submitDiary(input);
        }

    }

    // 写真画面から返された、選択状態にする写真のID
    private String pendingPhotoId = null;

    private void onDiaryLoaded( DailyRecord datailData ) {

        DailyDiaryData diary = datailData.getDiary();

        if (diary.exists()) {
            // Fills the form only while the input is empty, so text typed before a reload, such as
            // after the photo screen, is kept.
            if (TextUtils.isEmpty(diaryInput.getText().toString())) {
                deleteButton.setVisibility(View.VISIBLE);
                diaryInput.setText(diary.getBody());
                themes = diary.themes;
                // Themes come from the stored diary, replacing any that were picked before
                // loading.
                showThemeCount(themes.size());
                isNewDiary = false;
            }
        } else {
            showThemeCount(0);
            isNewDiary = true;
        }

        // Caches the meals and work data to pass on to the check screen later.
        breakfast = datailData.getBreakfast();
        lunch = datailData.getLunch();
        dinner = datailData.getDinner();
        sweets = datailData.getSweets();
        work = datailData.getWork();
        caloryGraph = datailData.getCalorieGraph();

        // Rebuilt on each load from the meals just cached.
        allPhotos = collectMealPhotos();
    }

    private void onPhotosChanged( Boolean dummy ) {

        DailyRecord detailData = (DailyRecord) viewModel.getDetail().getValue();
        // The can-save flag can fire before the detail has loaded, and in that case there is
        // nothing to select.
        if(detailData == null) {
            return; // まだ取得できていない
        }

        DiaryPhotoFragment fragment = findPhotoFragment();
        if(fragment == null) {
            return; // 子Fragmentが取得できない
        }

        DailyDiaryData diary = detailData.getDiary();

        // 選択可能要素を更新
        fragment.setPhotos(allPhotos);

        // すでに選択中のものを抽出
        List<PhotoItemData> checkedPhotos = fragment.getSelectedPhotos();

        // 選択中のものが無ければ日記に紐づく写真を反映
        if (checkedPhotos.isEmpty()) {
            // With no current selection, the photos already linked to the saved diary are
            // selected.
            checkedPhotos = filterPhotosById(detailData.getDiary().getPhotoIds());
        }

        // 写真画面から写真IDが返された場合は選択に追加
        if(pendingPhotoId != null) {
            // The photo screen's ID is added once, skipping photos already selected, and then
            // cleared so later refreshes do not add it again.
            List<PhotoItemData> pending = filterPhotosById(Arrays.asList(pendingPhotoId));
            for(PhotoItemData photo: pending) {
                if(!checkedPhotos.contains(photo)) {
                    checkedPhotos.add(photo);
                }
            }
            pendingPhotoId = null;
        }

        // 新規入力時は全部にチェックを付ける
        if (checkedPhotos.isEmpty() && !diary.exists() && TextUtils.isEmpty(diaryInput.getText().toString())) {
            // A new diary with empty text starts with every meal photo selected.
            checkedPhotos = allPhotos;
        }

        fragment.selectPhotos(checkedPhotos);
    }

    private DiaryPhotoFragment findPhotoFragment() {
        // Looks the fragment up by the tag onResume adds it under, so it returns null until that
        // transaction has run.
        return (DiaryPhotoFragment) getSupportFragmentManager().findFragmentByTag("DiaryPhotoFragment");
    }

    private void loadDiary() {
        // The result arrives through the detail and can-save LiveData observed in onCreate, not as
        // a return value.
        viewModel.connectLoggedFoodAndImages(
                new DateStamp(recordDate),
                new RecordMenuCategories().getMealCategories(),
                true,
                true
        );
    }

    private void submitDiary(String diary) {

        Bundle b = new Bundle();
        b.putString("method", "post");
        b.putString("action", "/diary/add_diary");

        b.putString("yyyymmdd", recordDate);
        b.putString("body", diary);

        postBoolean(true);
        // The reply reaches onSuccess or onFailure with request id 703.
        postResult(703, b);

        // Clears the shared meal cache once the post has been queued.
        MealCacheHelper.INSTANCE.clear();
    }

    private void deleteDiary() {

        Bundle b = new Bundle();
        b.putString("method", "post");
        b.putString("action", "/diary/delete_diary");

        b.putString("yyyymmdd", recordDate);

        postBoolean(true);
        postResult(704, b);
    }

    private void confirmDelete() {
        // The delete warning differs for public and private diaries.
        int msgId = isPublic ? R.string.diaryDeletePublic : R.string.diaryDeletePrivate;
        new AlertDialog.Builder(this)
                .setTitle(R.string.diaryDelete)
                .setMessage(msgId)
                .setPositiveButton(R.string.strDelete, (dialog1, which) -> {
                    deleteDiary();
                    dialog1.dismiss();
                })
                .setNegativeButton(R.string.dialogCancel, null)
                .show();
    }

    private void openCheckScreen(String diary) {

        Intent intent = new Intent(this, DiaryCheckActivity.class);
        intent.putExtra("yyyymmdd", recordDate);
        intent.putExtra("diary", diary);
        intent.putStringArrayListExtra("themes", (ArrayList<String>) themes);

        // The meals and graph are the values cached by the last onDiaryLoaded, and can be null if
        // no load has finished.
        intent.putExtra("dataBreakfast", breakfast);
        intent.putExtra("dataLunch", lunch);
        intent.putExtra("dataDinner", dinner);
        intent.putExtra("dataSweets", sweets);
        intent.putExtra("dataWork", work);
        intent.putExtra("caloryGraphData", caloryGraph);

        DiaryPhotoFragment fragment = findPhotoFragment();
        if (fragment != null) {
            // Photo selection is sent only when the fragment exists.
            intent.putExtra("checkedPhotoIds", fragment.getSelectedSummary());
        }

        // On RESULT_OK, request 17 in onActivityResult tracks the post and finishes with saved
        // set.
        startActivityForResult(intent, 17);
    }

    /**
     * Photos keep meal order (breakfast, lunch, dinner, sweets), and meals that are null are
     * skipped.
     */
    public List<PhotoItemData> collectMealPhotos() {
        List<PhotoItemData> photos = new ArrayList<>();
        if (breakfast != null) {
            photos.addAll(breakfast.getPhotos());
        }
        if (lunch != null) {
            photos.addAll(lunch.getPhotos());
        }
        if (dinner != null) {
            photos.addAll(dinner.getPhotos());
        }
        if (sweets != null) {
            photos.addAll(sweets.getPhotos());
        }
        return photos;
    }

    /**
     * The result follows meal-photo order rather than the order of photoIds; IDs with no matching
     * photo are dropped.
     */
    public List<PhotoItemData> filterPhotosById(List<String> photoIds) {

        List<PhotoItemData> selected = new ArrayList<>();
        List<PhotoItemData> all = collectMealPhotos();

        for (PhotoItemData photo : all) {
            if (photoIds.contains(photo.photoId)) {
                selected.add(photo);
            }
        }

        return selected;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {

            case 16: {

                // Each case returns on a non-OK result, so nothing changes when a child screen is
                // cancelled.
                if (resultCode != RESULT_OK) {
                    return;
                }

                // The returned list replaces the current themes, and the label is updated only if
                // it is not null.
                themes = data.getStringArrayListExtra("themes");
                if (themes != null) {
                    showThemeCount(themes.size());
                }
                break;
            }

            case 8: {

                if (resultCode != RESULT_OK) {
                    return;
                }

                // Keeps an earlier save and adds one if the photo screen reports "reload" equal to
                // 1.
                saved = saved || (data.getExtras().getInt("reload", 0) == 1);

                // 写真を選択状態にするように参照をセット
                pendingPhotoId = data.getExtras().getString("photoId");

                // Reloading fires the observers again; onDiaryLoaded keeps typed text and
                // onPhotosChanged applies pendingPhotoId.
                loadDiary();
                break;
            }

            case 17: {

                if (resultCode != RESULT_OK) {
                    return;
                }

                // Whether the diary existed decides which posting event is logged.
                if (isNewDiary) {
                    // 新規投稿
                    AppContainer.getInstance().userEventLog.get().track(new AnalyticsEvent.DiaryFirstPostingEvent());
                } else {
                    // 編集
                    AppContainer.getInstance().userEventLog.get().track(new AnalyticsEvent.DiaryPostingEvent());
                }
                saved = true;
                finish();
                break;
            }

        }
    }

    @Override
    public void onClick(View v) {

        if (v == saveButton) {
            saveDiary();

        } else if (v == deleteButton) {
            confirmDelete();

        } else if (v == photoButton) {
            showPhotoArea();

        } else if (v == themeButton) {
            openThemePicker();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_writer);

        // The view model is obtained through the activity, and both observers below are registered
        // on it.
        viewModel = ActivityViewModelKt.getRecordDailyViewModel(this);

        saveButton = (ImageView) findViewById(R.id.header_btn_right);
        TextView dateLabel = (TextView) findViewById(R.id.date);
        countLabel = (TextView) findViewById(R.id.contentInfo);
        diaryInput = (EditText) findViewById(R.id.diary);
        deleteButton = (TextView) findViewById(R.id.txtDelete);
        photoButton = (TextView) findViewById(R.id.txtPhoto);
        themeButton = (TextView) findViewById(R.id.txtTheme);
        photoArea = findViewById(R.id.photoArea);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);

        recordDate = getIntent().getStringExtra("yyyymmdd");

        // Any status other than "0" or "1" leaves the diary private.
        String status = Prefs.getString("diary_status");

        // 0 または 1 のとき公開
        if (status.equals("0") || status.equals("1")) {
            isPublic = true;
        }

        // Private diaries hide the photo and theme buttons and use the private icon and save
        // image.
        if (!isPublic) {
            photoButton.setVisibility(View.GONE);
            themeButton.setVisibility(View.GONE);
            dateLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diary_icon_private, 0, 0, 0);
            saveButton.setImageResource(R.drawable.navibar_save_button_w);
        }

        try {
            // If the date cannot be formatted, the error is logged and the label keeps its layout
            // text.
            dateLabel.setText(DateFormatter.formatDate(recordDate));

        } catch (Exception e) {
            Logger.logError(e, e.getMessage());
        }

        diaryInput.addTextChangedListener(textWatcher);
        diaryInput.setOnFocusChangeListener(focusListener);

        // Shows the starting count before any edit, e.g. 500 for an empty input.
        showCharsLeft(inputLimiter.getMax() - diaryInput.getText().toString().length());
        showPhotoCount(0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb);
        setupToolbarWithNavigation(toolbar, getString(R.string.strDiary), 1);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigateBack(v);
                }
            });
        }

        // Every new detail value refills the form, and every can-save value refreshes the photo
        // selection.
        viewModel.getDetail().observe(this, (datailData) -> onDiaryLoaded(datailData));

        viewModel.getCanSaveFlag().observe(this, (unused) -> onPhotosChanged(unused));

        // Must come after the observers are registered so that the first result is handled.
        loadDiary();
    }

    private Unit onCharCountChanged(Integer charsLeft) {
        showCharsLeft(charsLeft);
        // The limiter's callback is a Kotlin function, so it must return Unit.
        return Unit.INSTANCE;
    }

    private void onNavigateBack(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focusing the input fires focusListener if the input did not already have focus, which
        // hides the photo area each time the activity resumes.
        diaryInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The fragment is added only once; the tag lets findPhotoFragment find it later.
        if (findPhotoFragment() == null) {

            Fragment photoFragment = new DiaryPhotoFragment();

            Bundle bundle = new Bundle();
            // allPhotos is still null here if no detail has loaded yet; onPhotosChanged sets the
            // photos later through setPhotos.
            bundle.putParcelableArrayList("allPhotos", (ArrayList<? extends Parcelable>) allPhotos);
            bundle.putString("yyyymmdd", recordDate);
            photoFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.photoArea, photoFragment, "DiaryPhotoFragment");
            ft.commit();
        }
    }

}
