package jp.co.symetec.teltaria.diary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evrerix.teltaria.domain.models.record.PhotoItemData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.bitmap.BitmapUtils;
import app.file.CacheFileHelper;
import app.teltaria.util.ImageGenerator;
import io.Logger;
import jp.co.symetec.teltaria.TeltariaFileProvider;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.camera.CameraActivity;
import app.preferences.Prefs;
import app.ui.TextLengthWatcher;

import kotlin.Unit;

/**
 * Profile settings screen for the diary. The isFirst extra picks one of two layouts, and each has
 * its own buttons and background icons.
 */
public class DiarySettingActivity extends BaseDrawerActivity implements View.OnClickListener{

    private ImageButton headerRightButton,saveButton;
    private ImageView backgroundView,profileImage;
    private ViewGroup parentLayout;
    private TextView nameView,nameRemainView,profileTextView,profileRemainView;
    private ToggleButton publicToggle;
    private LinearLayout publicLayout;

    private Bitmap avatarBitmap;

    private String publicStatus,nickname,profileText;

    private int publicIconRes;
    private int privateIconRes;

    private boolean isFirst,isPublic;

    private AlertDialog photoDialog;

    /**
     * Whatever count the watcher reports is shown as "あと%s文字" (characters left). The same 15 limit
     * is checked again in saveProfile.
     */
    private TextLengthWatcher nameLimiter = new TextLengthWatcher(15, length -> updateNameCounter(length));
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            nameLimiter.onTextChanged(s);
        }
    };

    private TextLengthWatcher profileLimiter = new TextLengthWatcher(500, length -> updateProfileCounter(length));
    private TextWatcher profileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            profileLimiter.onTextChanged(s);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // saveButton is only assigned in the first-time layout and stays null otherwise. The
        // comparison in onClick still works because the clicked view is never null.
        isFirst = getIntent().getBooleanExtra("isFirst", false);

        String title;

        if (isFirst) {
            setContentView(R.layout.activity_diary_setting_first);
            publicIconRes = R.drawable.diary_first;
            privateIconRes = R.drawable.diary_first_private;
            saveButton = (ImageButton)findViewById(R.id.btnSave);
            saveButton.setOnClickListener(this);
            title = getString(R.string.diarySettingTitleFirst);
        } else {
            setContentView(R.layout.activity_diary_setting);
            publicIconRes = R.drawable.setting_diary;
            privateIconRes = R.drawable.setting_diary_private;
            title = getString(R.string.diarySettingTitle);

            // These two buttons exist only in the regular layout. onClick matches them by id, not
            // by field.
            findViewById(R.id.btnBlockUser).setOnClickListener(this);
            findViewById(R.id.btnCopy).setOnClickListener(this);
            ((TextView)findViewById(R.id.tvUserId)).setText(Prefs.getString("userId"));
        }
        headerRightButton = (ImageButton)findViewById(R.id.header_btn_right);

        backgroundView = (ImageView)findViewById(R.id.background);
        parentLayout = (ViewGroup)findViewById(R.id.parent);

        publicToggle = (ToggleButton)findViewById(R.id.btnPublic);

        publicLayout = (LinearLayout)findViewById(R.id.cbxLayout);

        profileImage = (ImageView)findViewById(R.id.profImage);

        nameView = (TextView)findViewById(R.id.name);
        nameRemainView = (TextView)findViewById(R.id.nameRemain);

        profileTextView = (TextView)findViewById(R.id.pr);
        profileRemainView = (TextView)findViewById(R.id.prRemain);

        headerRightButton.setOnClickListener(this);
        publicToggle.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        profileTextView.setOnClickListener(this);
        profileTextView.addTextChangedListener(profileWatcher);

        nameView.addTextChangedListener(nameWatcher);
        // Watchers are attached before loadProfile, so the setText calls there already refresh
        // both counters.
        loadProfile();

        //--- header ---
        Toolbar tb = (Toolbar)findViewById(R.id.tb);

        setupToolbarWithNavigation(tb, title, 1);

        tb.setNavigationOnClickListener(this::onNavigationClick);
        //--- header ---
    }

    @Override
    public void onSuccess(int requestCode, String response){
        switch (requestCode){
            case 700:
                // 700 is the request code saveProfile posts. The follow-up runs as a later message
                // on this thread's looper, not inside this callback.
                new Handler().post(this::onSaveSuccess);
                break;
            case 0:
                TeltariaFileProvider.Companion.clearCache(this);
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String response){
        showErrorMessage(response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the request code launchCamera uses. With RESULT_OK, data and its extras are read
        // without a null check.
        if (requestCode == 8 && resultCode == RESULT_OK){
            Uri mediaUri = data.getExtras().getParcelable("RESULT_IMAGE_URI");
            if (mediaUri != null) {
                // The previous picked bitmap is recycled before the new one is decoded. It is
                // detached from the view first, so the view never draws a recycled bitmap.
                releaseAvatarBitmap();
                avatarBitmap = ImageGenerator.decodeUri(mediaUri, getContentResolver());
                profileImage.setImageBitmap(avatarBitmap);
            }
        }
    }

    @Override
    public void onClick(View v){
        if (v == headerRightButton || v == saveButton){
            saveProfile();
        } else if (v == publicToggle){
            setPublicVisible(publicToggle.isChecked());
        } else if (v == publicLayout){
            // Tapping the row flips isPublic and the check mark. The toggle only controls whether
            // the row is shown.
            setPublicChecked(!isPublic);
        } else if (v == profileImage){
            showPhotoChooser();
        } else if (v == profileTextView){
            showProfileEditDialog();
        } else if (v.getId() == R.id.btnBlockUser){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.diet-app.example/s/setting/diary"));
            startActivity(intent);
        } else if (v.getId() == R.id.btnCopy){
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard == null) return;
            ClipData clipData = ClipData.newPlainText("ユーザーID", ((TextView)findViewById(R.id.tvUserId)).getText());
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(DiarySettingActivity.this, "クリップボードにコピーしました", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        releaseAvatarBitmap();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        try {
            Bitmap bitmap = ((BitmapDrawable)backgroundView.getDrawable()).getBitmap();
            float scaleWidth = (float)backgroundView.getWidth() / bitmap.getWidth();
            ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
            params.height = (int)(bitmap.getHeight() * scaleWidth);
            backgroundView.setLayoutParams(params);

            Matrix matrix = backgroundView.getImageMatrix();
            // The view's own matrix is reused, so without the reset the scale would compound on
            // every focus change.
            matrix.reset();
            matrix.postScale(scaleWidth, scaleWidth);
            backgroundView.setImageMatrix(matrix);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private Unit updateNameCounter(Integer remain){
        updateCounter(nameRemainView, remain);
        return Unit.INSTANCE;
    }

    private Unit updateProfileCounter(Integer remain){
        updateCounter(profileRemainView, remain);
        return Unit.INSTANCE;
    }

    private void onNavigationClick(View v){
        finish();
    }

    private void onSaveSuccess(){
        getCallbacks().requestUserInfo();
    }

    private void onCameraSelected(View v){
        photoDialog.dismiss();
        launchCamera("camera");
    }

    private void onPickerSelected(View v){
        photoDialog.dismiss();
        launchCamera("picker");
    }

    private void onProfileDialogPositive(EditText input, DialogInterface dialog, int which) {
        profileTextView.setText(input.getText().toString());
    }

    /**
     * Status mapping, which must match saveProfile: "1" means the toggle is on and the row is
     * checked. "0" leaves the layout defaults. Any other value, including "2" or empty, turns the
     * toggle off and hides the row.
     */
    private void loadProfile(){
        publicStatus = Prefs.getString("diary_status");

        nickname = Prefs.getString("nickname");
        profileText = Prefs.getString("pr");

        if (!publicStatus.equals("0") && !publicStatus.equals("1")){
            publicToggle.setChecked(false);
            setPublicVisible(false);
        }
        if (publicStatus.equals("1")){
            setPublicChecked(true);
        }

        nameView.setText(nickname);
        profileTextView.setText(profileText);
        parentLayout.requestFocus();

        // load profile image
        String avatarUrl = Prefs.getString("avatar_url");
        // The stored avatar is fetched through PhotoUploader, and the result arrives in
        // loadProfileImage.
        if (!avatarUrl.isEmpty()) {
            PhotoUploader photoUploader = new PhotoUploader();
            ArrayList<PhotoItemData> list = new ArrayList<>();
            list.add(new PhotoItemData(null, avatarUrl));
            photoUploader.setListener(this::loadProfileImage);
            photoUploader.submit(this, list);
        }
    }

    /**
     * Only the first path is used, and only IOException is caught here.
     */
    private void loadProfileImage(List<String> dstPathList) {
        try {
            CacheFileHelper helper = new CacheFileHelper();
            Bitmap bitmap = ImageGenerator.decodeFile(helper.getCacheFile(this, dstPathList.get(0)));
            // This bitmap is not kept in avatarBitmap, so saving without picking a new photo sends
            // no avatar.
            if (null != bitmap) profileImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * Checks run in a fixed order: name empty, name too long, text empty, text too long. The first
     * failure shows a dialog and nothing is posted.
     */
    private void saveProfile(){
        nickname = nameView.getText().toString();
        if (nickname.isEmpty()){
            showAlertDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogNameNull));
            return;
        } else if (nickname.length()>nameLimiter.getMaxLength()){
            showAlertDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogNameOverMax));
            return;
        }
        profileText = profileTextView.getText().toString();
        if (profileText.isEmpty()){
            showAlertDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogPrNull));
            return;
        } else if (profileText.length()>profileLimiter.getMaxLength()){
            showAlertDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogPrOverMax));
            return;
        }
        // Toggle on plus checked gives "1", toggle on plus unchecked gives "0", and toggle off
        // gives "2". loadProfile reads these same values back.
        if (publicToggle.isChecked()){
            if (isPublic){
                publicStatus = "1";
            } else {
                publicStatus = "0";
            }
        } else {
            publicStatus = "2";
        }

        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/diary/edit_profile");
        bundle.putString("name", nickname);
        bundle.putString("pr", profileText);
        bundle.putString("public", publicStatus);
        // An avatar is only sent when a photo was picked on this screen.
        if (avatarBitmap != null) {
            bundle.putString("avatar", ImageGenerator.encodeToString(avatarBitmap));
        }

        postBoolean(true);
        // 700 is matched in onSuccess, which then requests fresh user info.
        postResult(700, bundle);
    }

    /**
     * The bitmap is detached from the view before recycling, and the field is cleared so a second
     * call does nothing.
     */
    private void releaseAvatarBitmap() {
        if (avatarBitmap != null) {
            profileImage.setImageDrawable(null);
            BitmapUtils.INSTANCE.recycleBitmap(avatarBitmap);
            avatarBitmap = null;
        }
    }

    private void showPhotoChooser(){
        View view = View.inflate(this, R.layout.dialog_footer_btn_camera, null);
        view.findViewById(R.id.dialog_select_camera).setOnClickListener(this::onCameraSelected);
        view.findViewById(R.id.dialog_select_directory).setOnClickListener(this::onPickerSelected);
        photoDialog = new AlertDialog.Builder(this).create();
        photoDialog.setView(view);
        photoDialog.show();
    }

    private void launchCamera(String type) {
        Intent cameraIntent = new Intent(this, CameraActivity.class);
        cameraIntent.putExtra("type", type);
        cameraIntent.putExtra("forProfile", true);
        // The result returns to onActivityResult under request code 8.
        startActivityForResult(cameraIntent, 8);
    }

    private void updateCounter(TextView txtv, int remain){
        txtv.setText(String.format("あと%s文字", remain));
    }

    /**
     * Only the check mark and isPublic change here. The toggle's checked state is left as is.
     */
    private void setPublicChecked(boolean on){
        ImageView check = (ImageView)findViewById(R.id.check);
        if (on){
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.INVISIBLE);
        }
        isPublic = on;
    }

    /**
     * INVISIBLE keeps the row's space in the layout.
     */
    private void setPublicVisible(boolean on){
        if (on){
            publicLayout.setVisibility(View.VISIBLE);
            backgroundView.setImageResource(publicIconRes);
        } else {
            publicLayout.setVisibility(View.INVISIBLE);
            backgroundView.setImageResource(privateIconRes);
        }
    }

    private void showKeyboard(EditText editText, DialogInterface dialog){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    private void showProfileEditDialog() {
        // Focus moves off the text field so the dialog owns the editing.
        parentLayout.requestFocus();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        EditText input = new EditText(this);
        // The editor's height is set to the full display height.
        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size.y));
        input.setText(profileTextView.getText().toString());
        input.setTextColor(ContextCompat.getColor(this, R.color.textBlack));
        input.requestFocus();
        input.setSelection(0);

        Dialog dialog = new AlertDialog.Builder(this)
                .setView(input)
                .setTitle(R.string.dialogPr)
                .setPositiveButton(R.string.dialogOK, (dialog1, which) -> onProfileDialogPositive(input, dialog1, which))
                .setNegativeButton(R.string.dialogCancel, null)
                .setCancelable(false)
                .create();
        // The keyboard is requested once the dialog is shown, because the input already holds
        // focus.
        dialog.setOnShowListener(dialog2 -> showKeyboard(input, dialog2));
        dialog.show();
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        // The caller learns which flow finished.
        intent.putExtra("isFirst", isFirst);
        setResult(RESULT_OK, intent);
        finish();
    }
}
