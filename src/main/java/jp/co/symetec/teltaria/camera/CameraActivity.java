/*
 * Gets a photo from the camera app or the document picker, previews a scaled copy, and then posts
 * it as a photo record, hands the file back for a profile, or posts it and passes it on to photo
 * analysis. onCreate reads the intent extras and requests permissions; the permission callback
 * calls startMediaIntent, and onActivityResult stores the image Uri and calls loadSelectedImage.
 * loadSelectedImage decodes the image through a CoroutineTask whose finish step, showPreview,
 * displays it. The OK and analyze buttons call processImage, which Base64-encodes the image for
 * postPhotoRecord; onSuccess then copies a camera shot to the gallery through runImageTask before
 * returning the result. The image Uri, bitmap, EXIF, and the mediaStarted, copied and forAna flags
 * are shared across these steps, and resetState clears them for a retake.
 */
package jp.co.symetec.teltaria.camera;

import analytics.AnalyticsEvent;
import app.billing3.ScreenEntryPoint;
import app.config.AppConfig;
import app.coroutine.CoroutineTask;
import app.di.AppContainer;
import app.extension.ImageViewKt;
import app.extension.PermissionExtensionsKt;
import app.file.ExportFileType;
import app.file.ImageCacheFile;
import app.teltaria.util.ImageGenerator;
import app.util.ActivityLiveness;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.symetec.teltaria.TeltariaFileProvider;
import jp.co.symetec.teltaria.TeltariaMainActivity;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

import io.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Handles clicks of the cancel, OK and analyze footer buttons. Every result sets an "activity"
 * extra that names the screen the caller should show next.
 */
public class CameraActivity extends BaseDrawerActivity implements View.OnClickListener {
    /**
     * 各種フォトレコードへ引き渡すデータです。
     */
    private String
            type, yyyymmdd, time, source;
    private LinearLayout footerLayout;
    private ImageView previewView, freeAnaImageView;
    private Uri imageUri;
    private View cancelButton, okButton, anaButton;
    /**
     * Stays 0 until a photo post succeeds, then becomes 1 and is sent back as "reload".
     */
    private int reloadMode;
    /**
     * forAna makes onSuccess take the analysis branch, copied limits the gallery copy to once per
     * image, and mediaStarted stops the camera or picker from being launched twice.
     */
    private boolean
            forAna, copied = false, forProfile,
            // 1度MediaIntentを起動しているか
            mediaStarted = false;
    /**
     * Only the most recent task builder is kept; each load, encode or copy replaces it.
     */
    private CoroutineTask.Builder asyncTask;
    /**
     * Taken from the "calledType" extra and used only to choose which analytics event the analyze
     * button logs.
     */
    private int calledType = 0;
    // EXIFインタフェースのキャッシュ
    @Nullable
    private ExifInterface exifInfo = null;
    // 元画像のキャッシュ
    private WeakReference<Bitmap> bitmapRef = new WeakReference<>(null);
    // bitmapRef が参照する画像を保持します
    @Nullable
    private Bitmap bitmap = null;
    /**
     * Passed to deleteOldCacheImages when a new camera or picker launch starts.
     */
    private AppConfig.BuildType imageStore = AppContainer.getInstance().getAppBuildType().get();
    private CloseDialogReceiver closeReceiver;

    /**
     * ダイアログを閉じるイベントを補足するレシーバーです。
     */
    public class CloseDialogReceiver extends BroadcastReceiver {
        public CloseDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ACTION_CLOSE_SYSTEM_DIALOGS broadcast ends the activity with RESULT_OK and a
            // null photoId, whatever step the user is on.
            returnPhotoId(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        Intent result = getIntent();
        type = result.getStringExtra("type");
        source = result.getStringExtra("source");
        yyyymmdd = result.getStringExtra("yyyymmdd");
        time = result.getStringExtra("time");
        forProfile = result.getBooleanExtra("forProfile", false);
        forAna = result.getBooleanExtra("forAna", false);
        calledType = result.getIntExtra("calledType", 0);

        footerLayout = findViewById(R.id.footer);
        freeAnaImageView = findViewById(R.id.freeAnaImage);
        previewView = findViewById(R.id.preview);

        cancelButton = findViewById(R.id.camera_pre_cancel);
        okButton = findViewById(R.id.camera_pre_ok);
        anaButton = findViewById(R.id.camera_ana);

        // The analysis panel is shown when the extra asks for it, but forAna is cleared so that it
        // becomes true only after the analyze button is pressed.
        if (forAna) {
            // ana用の処理
            findViewById(R.id.llAna).setVisibility(View.VISIBLE);
            forAna = false;
        } else {
            previewView.setPadding(0, 0, 0, 0);
        }

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        anaButton.setOnClickListener(this);

        // Saved values override the intent extras; restoring imageUri lets a camera result find
        // its output file after the activity is recreated. forProfile, forAna and calledType
        // always come from the intent.
        if (savedInstanceState != null) {
            yyyymmdd = savedInstanceState.getString("yyyymmdd");
            type = savedInstanceState.getString("type");
            source = savedInstanceState.getString("source");
            time = savedInstanceState.getString("time");
            reloadMode = savedInstanceState.getInt("reload");
            mediaStarted = savedInstanceState.getBoolean("startedMedia");

            String saveUri = savedInstanceState.getString("targetImageUri");
            if (saveUri != null && !saveUri.isEmpty())
                imageUri = Uri.parse(saveUri);
        }

        // 以降の処理は権限チェックを行う
        CameraActivity activity = this;
        // Once permissions are handled, onInitPermissionHandled launches the camera or picker.
        PermissionExtensionsKt.requestPermissions(this, requiredPermissions().toArray(new String[0]),
                0, () -> onInitPermissionHandled());

        final Toolbar toolBar = (Toolbar) findViewById(R.id.tb);
        setupToolbarWithNavigation(toolBar, getString(R.string.diaryPhoto), 1);
        toolBar.setNavigationOnClickListener((view) -> activity.onNavigationClicked(view));
        // Registered last in onCreate; onDestroy unregisters it.
        registerCloseReceiver();
    }

    private Unit onInitPermissionHandled() {
        startMediaIntent();
        return Unit.INSTANCE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the request code used by both permission requests here, and the dialog texts
        // depend on whether the camera or the picker was asked for. onPermissionDenied still calls
        // startMediaIntent, while the other callback does nothing.
        if (requestCode == 0) {
            int titleId, msgId;
            if (type.equals("camera")) {
                titleId = R.string.dialogCamera;
                msgId = R.string.dialogPermissionErrorCameraAndStorage;
            } else {
                titleId = R.string.dialogLibrary;
                msgId = R.string.dialogPermissionErrorPhotoPicker;
            }
            CameraActivity activity = this;
            PermissionExtensionsKt.handlePermissionResult(this, permissions, grantResults,
                    () -> activity.onPermissionDenied(),
                    () -> doNothing(), titleId, msgId);
        }
    }

    private static Unit doNothing() {
        return Unit.INSTANCE;
    }

    private Unit onPermissionDenied() {
        startMediaIntent();
        return Unit.INSTANCE;
    }

    private Unit onCameraPermissionHandled() {
        startMediaIntent();
        return Unit.INSTANCE;
    }

    private void onNavigationClicked(View view) {
        // The toolbar navigation cancels the whole flow.
        setResult(RESULT_CANCELED, new Intent());
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Cancel works as retake: the current image is cleared and permissions are requested
            // again, and their callback relaunches the camera or picker. mediaStarted was already
            // cleared in onActivityResult, so the launch goes ahead.
            resetState();
            CameraActivity activity = this;
            PermissionExtensionsKt.requestPermissions(this, requiredPermissions().toArray(new String[0]),
                    0, () -> activity.onCameraPermissionHandled());
        } else if (v == okButton) {
            AppContainer.getInstance().getUserEventLog().get().track(
                    AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisFactory.photoAnalysisPhotoRegist(source, type));

            processImage();
        } else if (v == anaButton) {
            AppContainer.getInstance().getUserEventLog().get().track(
                    AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisFactory.photoAnalysisPhotoStart(source, type));

            onAnalyzeClicked();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("yyyymmdd", yyyymmdd);
        outState.putString("type", type);
        outState.putString("source", source);
        outState.putString("time", time);
        outState.putInt("reload", reloadMode);
        outState.putBoolean("startedMedia", mediaStarted);

        if (imageUri != null) {
            outState.putString("targetImageUri", imageUri.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerCloseReceiver in onCreate.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 写真登録の応答から photoId を取り出し、呼び出し元へ返します。
     *
     * @param response 写真登録の応答
     */
    @Override
    public void onSuccess(int reqCode, String response) {
        // Set before any branch, so every result returned after a successful post carries reload
        // 1.
        reloadMode = 1;

        // photoIdに加え、photoAna用にサムネイルURLを取得する
        String photoUrl = null;
        String photoId = null;
        // If parsing fails the values stay null, and they can be mixed. For example, a reply with
        // photoId but no url keeps photoId, because getString throws on the missing key before
        // photoUrl is set.
        try {
            JSONObject json = new JSONObject(response);
            photoId = json.getString("photoId");
            photoUrl = json.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalPhotoId = photoId;
        final String finalPhotoUrl = photoUrl;
        if (forAna) {
            // The analysis path needs the "1" flag and both values non-empty. Otherwise the dialog
            // returns the plain photoId only after the user confirms.
            if (isImageAnalysisEnabled(response) && !TextUtils.isEmpty(photoId) && !TextUtils.isEmpty(photoUrl)) {
                // AnalyzePhotoに戻る
                clearPreviewImage();
                runImageTask(() -> returnPhotoAnaAsync(finalPhotoId, finalPhotoUrl));
            } else {
                // 機能OFF、もしくは何らかのエラー時の処理
                // 写真解析なしで写真を登録
                new Handler().post(() -> showDisableAnaDialog(finalPhotoId));

                loadSelectedImage();
            }
        } else {
            clearPreviewImage();
            // The preview bitmap is recycled first, then a camera shot is copied to the gallery
            // before the photoId is returned.
            runImageTask(() -> this.returnPhotoIdAsync(finalPhotoId));
        }
    }

    /**
     * 画像解析が有効かどうかを判定します。
     * @return 応答の enable_imgana が "1" の場合 true
     */
    private boolean isImageAnalysisEnabled(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String enable = json.optString("enable_imgana");
            // Only the exact string "1" enables analysis; a missing key yields an empty string and
            // so false.
            return "1".equals(enable);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Unit returnPhotoAnaAsync(String finalPhotoId, String photoUrl) {
        returnPhotoAna(finalPhotoId, photoUrl);
        return Unit.INSTANCE;
    }

    private Unit returnPhotoIdAsync(String finalPhotoId) {
        returnPhotoId(finalPhotoId);
        return Unit.INSTANCE;
    }

    /**
     * photoId をレシービングアクティビティに返し、アクティビティを終了します。
     *
     * @param photoId 写真ID
     */
    public void returnPhotoId(String photoId) {
        Bundle resultData = new Bundle();
        resultData.putString("activity", "fragmentNameHome");
        resultData.putString("photoId", photoId);
        // Results sent before any successful post, such as one from the close broadcast, carry no
        // "reload" key.
        if (reloadMode == 1) {
            resultData.putInt("reload", 1);
        }
        Intent result = new Intent();
        result.putExtras(resultData);
        setResult(RESULT_OK, result);
        closeActivity();
    }

    /**
     * 処理画像分析からの返却が成功したケースの画面遷移時処理です
     */
    public void returnPhotoAna(String finalPhotoId, String photoUrl) {
        // クラス変数 forAna が true の場合処理
        Bundle resultData = new Bundle();
        resultData.putString("activity", "activityNamePhotoAna");
        // time must hold a decimal integer; if it is null or not numeric, parseInt throws before
        // any result is set.
        resultData.putInt("time", Integer.parseInt(time));
        // Always present here and equal to 1, since this path is reached only from onSuccess.
        resultData.putInt("reload", reloadMode);
        resultData.putString("photoId", finalPhotoId);
        resultData.putString("photoUrl", photoUrl);
        resultData.putString("type", type);
        resultData.putString("source", source);

        Intent result = new Intent();
        result.putExtras(resultData);

        setResult(RESULT_OK, result);
        closeActivity();
    }

    private ArrayList<String> requiredPermissions() {
        ArrayList<String> requiredPermissions = new ArrayList<String>();

        // Picking from documents adds no permission, so the list is empty for the picker.
        if (type.equals("camera")) {
            // カメラを起動する時だけカメラ権限が必要
            requiredPermissions.add(Manifest.permission.CAMERA);
        }

        return requiredPermissions;
    }

    public void registerCloseReceiver() {
        closeReceiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * ギャラリー、カメラのインテントを起動します。
     * 起動済みの間は何もしません。
     */
    public void startMediaIntent() {
        // The guard stops a second launch while one is pending, including after recreation, where
        // the flag is restored; onActivityResult clears it.
        if (!mediaStarted) {
            mediaStarted = true;

            // Old cached images are deleted before each new capture or pick.
            TeltariaFileProvider.Companion.deleteOldCacheImages(this, imageStore);

            if (type.equals("camera")) {
                launchCamera();
            } else if (type.equals("picker")) {
                launchGallery();
            }
        }
    }

    @Override
    public void onFailure(int reqCode, String errorMsg) {
        // After an error message the preview is loaded again so the user can retry OK or analyze.
        showErrorMessage(errorMsg);
        loadSelectedImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared on every result so that a later retake can launch again.
        mediaStarted = false;
        if (resultCode != RESULT_OK) {
            // キャンセル時
            setResult(RESULT_CANCELED, new Intent());
            closeActivity();
            return;
        }

        // Only the picker (code 0) returns a Uri in data. The camera (code 2) wrote to the
        // imageUri set in launchCamera, so that value is kept.
        if (requestCode == 0) {
            imageUri = data.getData();
        }

        loadSelectedImage();
    }

    /**
     * 撮影画像をギャラリーへコピーしてから cb を実行します。
     *
     * @param cb コピー完了時の処理です
     */
    private void runImageTask(Function0<Unit> cb) {
        try {
            CameraActivity activity = this;
            asyncTask = new CoroutineTask.Builder();
            // The copy runs first and cb runs in the finish step. If building or launching throws,
            // the exception is only logged, cb never runs, and the activity stays open.
            asyncTask.setCondition(() -> activity.copyCapturedImage());
            asyncTask.setOnFinish(() -> finishCopy(cb));
            asyncTask.build().launch();
        } catch (Exception e) {
            Logger.exception(e, e.getMessage());
        }
    }

    private static Unit finishCopy(Function0<Unit> cb) {
        Logger.debug("finish copyToExternalGallery");
        cb.invoke();
        return Unit.INSTANCE;
    }

    private Boolean copyCapturedImage() {
        // Only camera shots are copied, and at most once per image until resetState clears copied;
        // the method returns true in every case.
        if (type.equals("camera") && !copied) {
            copied = true;
            ImageCacheFile.DefaultImageFile defaultFile = ImageCacheFile.DefaultImageFile.INSTANCE;
            File target = TeltariaFileProvider.Companion.getOrCreateCacheFile(this, defaultFile, false);
            // The copy is skipped when the default cache file the camera writes to does not exist.
            if (target.exists()) {
                // The cached EXIF from loadImageFromUri is passed so the gallery copy keeps the
                // photo's metadata.
                saveImage(imageUri);
                System.gc();
            }
        }
        return true;
    }

    private void saveImage(Uri destUri) {
        if (destUri == null) return;
        try {
            TeltariaFileProvider.Companion.insertImageToMediaStore(this, destUri, ExportFileType.Camera, exifInfo);
        } catch (Exception e) {
            Logger.exception(e, e.getMessage());
        }
    }

    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera app writes the full image to this cache Uri, which is why onActivityResult
        // does not read the returned data for code 2.
        imageUri = TeltariaFileProvider.Companion.getCacheUri(
                this, ImageCacheFile.DefaultImageFile.INSTANCE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // If no app handles the intent, the failure is only logged and mediaStarted stays true.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 2);
        } else {
            Logger.error("Failed to launch camera");
        }
    }

    private void launchGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content Uri that can be opened
        // through the ContentResolver.
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 0);
        } else {
            Logger.error("Failed to launch gallery");
        }
    }

    private Unit showPreview() {
        // The task can finish after the activity has closed, so the views are left untouched then.
        if (isFinishing() || isDestroyed()) {
            return Unit.INSTANCE;
        }

        // A null bitmap means decoding failed or the state was reset. The footer then
        // hides, so OK and analyze cannot be pressed.
        if (bitmapRef.get() != null) {
            previewView.setImageBitmap(bitmapRef.get());
            footerLayout.setVisibility(View.VISIBLE);

            // The free analysis image is shown only when meal image analysis is available.
            if (AppContainer.getInstance().getSystemFlags().get().isMealImageAnalysisAvailable())
                freeAnaImageView.setVisibility(View.VISIBLE);
        } else {
            if (type.equals("picker"))
                Logger.error("Unable to display images acquired from gallery");
            else
                Logger.error("Unable to display images acquired from camera");
            footerLayout.setVisibility(View.GONE);
        }
        Logger.debug("finish preview");
        return Unit.INSTANCE;
    }

    private Boolean loadImageFromUri() {
        try {
            // The strong bitmap field keeps the weak reference from being cleared. If decoding
            // throws, bitmap stays null and showPreview hides the footer.
            bitmap = ImageGenerator.loadScaledBitmap(imageUri, getContentResolver());
            bitmapRef = new WeakReference<>(bitmap);
            TeltariaFileProvider.Companion provider = TeltariaFileProvider.Companion;
            ExifInterface raw = provider.getExif(this, imageUri);
            // The scaled bitmap is saved with the original EXIF; exifInfo is then read back from
            // the new file, falling back to the original EXIF when the save returns null.
            File newFile = provider.saveBitmapWithExif(
                    this, ImageCacheFile.PostImageFile.INSTANCE, bitmapRef.get(), raw);
            if (newFile != null) {
                exifInfo = provider.getExif(this, Uri.fromFile(newFile));
            } else {
                exifInfo = raw;
            }
        } catch (Exception e) {
            Logger.exception(e, e.getMessage());
        }
        System.gc();
        return Boolean.TRUE;
    }

    private void loadSelectedImage() {
        // A result arriving after the activity is gone is ignored.
        if (!(new ActivityLiveness()).isActivityAlive(this)) {
            return;
        }
        AppContainer.getInstance().getUserEventLog().get().track(
                AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisFactory.photoAnalysisTop(source, type));
        clearPreviewImage();
        try {
            // Cleared before loading so a failed decode leaves null for showPreview rather than
            // the previous image.
            bitmap = null;
            bitmapRef = new WeakReference<>(null);
            CameraActivity activity = this;
            asyncTask = new CoroutineTask.Builder();
            asyncTask.setCondition(() -> activity.loadImageFromUri());
            asyncTask.setOnFinish(() -> activity.showPreview());
            asyncTask.build().launch();
        } catch (Exception e) {
            Logger.exception(e, e.getMessage());
        }
    }

    private Boolean prepareImageData(AtomicReference<File> imageRef, StringBuilder imageData) {
        if (bitmapRef.get() == null || !bitmapRef.get().isRecycled()) {
            ImageCacheFile.PostImageFile postFile = ImageCacheFile.PostImageFile.INSTANCE;
            TeltariaFileProvider.Companion provider = TeltariaFileProvider.Companion;
            // The bitmap is saved with exifInfo to the post file and Base64-encoded. If saving
            // returns null or encoding is empty, imageData stays empty and the post is sent with
            // empty "data".
            imageRef.set(provider.saveBitmapWithExif(this, postFile, bitmapRef.get(), exifInfo));
            if (imageRef.get() != null) {
                try {
                    String encoded = provider.encodeFileToBase64(imageRef.get());
                    if (!TextUtils.isEmpty(encoded)) {
                        imageData.append(encoded);
                    }
                } catch (Exception e) {
                    Logger.exception(e, e.getMessage());
                }
            }
        }
        return true;
    }

    private Unit postPhotoRecord(AtomicReference<File> imageRef, StringBuilder imageData) {
        // Re-enables the buttons disabled in processImage.
        setButtonsEnabled(true);
        clearPreviewImage();
        // Profile mode never posts: the saved file is returned as a Uri after the gallery copy,
        // even if the activity is finishing.
        if (forProfile) {
            finishWithImage(imageRef.get());
            return Unit.INSTANCE;
        }

        if (isFinishing() || isDestroyed()) {
            return Unit.INSTANCE;
        }

        Bundle data = new Bundle();
        data.putString("method", "post");
        data.putString("action", "/record/add_photo");
        data.putString("yyyymmdd", yyyymmdd);
        data.putString("time", time);
        data.putString("data", imageData.toString());
        // The bundle describes a POST to /record/add_photo with the date, time and Base64 image;
        // onSuccess or onFailure handles the reply.
        postBoolean(true);
        postResult(111, data);

        Logger.debug("finish post prepare");
        return Unit.INSTANCE;
    }

    private void processImage() {
        // The buttons stay disabled until postPhotoRecord runs, so repeated taps cannot start a
        // second encode and post.
        setButtonsEnabled(false);
        StringBuilder imageData = new StringBuilder();
        final AtomicReference<File> imageRef = new AtomicReference<>();

        try {
            CameraActivity activity = this;
            asyncTask = new CoroutineTask.Builder();
            asyncTask.setCondition(() -> activity.prepareImageData(imageRef, imageData));
            asyncTask.setOnFinish(() -> activity.postPhotoRecord(imageRef, imageData));
            asyncTask.build().launch();
        } catch (Exception e) {
            Logger.exception(e, e.getMessage());
        }
    }

    private void finishWithImage(@Nullable File file) {
        CameraActivity activity = this;
        runImageTask(() -> activity.returnImageUri(file));
    }

    private Unit returnImageUri(File imageFile) {
        Intent resultIntent = new Intent();
        Bundle resultData = new Bundle();
        if (imageFile != null) {
            // With no file the bundle is empty, but the result is still RESULT_OK.
            resultData.putParcelable("RESULT_IMAGE_URI", Uri.fromFile(imageFile));
        }
        resultIntent.putExtras(resultData);
        setResult(RESULT_OK, resultIntent);
        closeActivity();
        return Unit.INSTANCE;
    }

    /**
     * Clears everything tied to the current image for a retake or close; the footer becomes
     * INVISIBLE until a new preview loads.
     */
    private void resetState() {
        clearPreviewImage();
        exifInfo = null;
        bitmap = null;
        bitmapRef = new WeakReference<>(null);
        imageUri = null;
        copied = false;
        freeAnaImageView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 状態をリセットしてアクティビティを終了します。
     */
    private void closeActivity() {
        // Resetting before finish recycles the preview bitmap and drops the cached image state.
        resetState();
        finish();
    }

    private void clearPreviewImage() {
        ImageViewKt.recycleImage(previewView);
    }

    private void setButtonsEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
        anaButton.setEnabled(enabled);
    }

    private void onAnalyzeClicked() {
        // 有料会員、無料会員でチェックを行う。その後ダイアログを表示させる
        if (AppContainer.getInstance().getSystemFlags().get().getPremiumStatus().isPaidOrTrial()) {
            forAna = true;
            processImage();

            // Only calledType 1 and 2 log an event; any other value logs nothing.
            switch (this.calledType) {
                case 1:
                    AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.ImageAnalysisHomeEvent());
                    break;
                case 2:
                    AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.ImageAnalysisMenu1Event());
            }
        } else {
            CameraActivity activity = this;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialogPremium)
                    .setMessage(R.string.dialogPremiumMsg)
                    .setPositiveButton(R.string.dialogShowDetail, (dialog, which) -> {
                        activity.onShowDetailClicked(dialog, which);
                    })
                    .setNegativeButton(R.string.dialogCancel, null)
                    .show();
        }
    }

    private void onShowDetailClicked(DialogInterface dialog, int which) {
        Intent in = new Intent(this, TeltariaMainActivity.class);
        in.putExtra("PremiumPurchase", ScreenEntryPoint.FoodPhotoAnalyze);
        // CLEAR_TOP brings an existing main activity in this task forward and closes the
        // activities above it.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    private void onDisableAnaConfirmed(String finalPhotoId, DialogInterface dialog, int which) {
        returnPhotoId(finalPhotoId);
    }

    private void showDisableAnaDialog(String finalPhotoId) {
        CameraActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialogInfoTitle))
                .setMessage(getString(R.string.dialogDisableAna))
                .setPositiveButton(R.string.dialogOK, (dialog, which) -> {
                    activity.onDisableAnaConfirmed(finalPhotoId, dialog, which);
                })
                .setCancelable(false)
                .show();
    }
}
