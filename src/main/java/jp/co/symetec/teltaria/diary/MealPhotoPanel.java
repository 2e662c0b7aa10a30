/*
 * Builds up to three meal photo tiles (morning, lunch, dinner) and arranges them inside a
 * caller-supplied LinearLayout, with a way to rotate the arrangement. Either bindMeals, which
 * works from MealRecord objects and computes the layout code from the tiles that were built, or
 * bindDiaryData, which works from saved diary data and uses its stored code, fills the three view
 * fields and layoutCode. populateContainer then turns the code into an ordered list of tiles and
 * passes it to addTripleRow or addPairRow. refreshLayout moves layoutCode to the next code in its
 * rotation group, detaches the existing tiles and repopulates, reusing the same tile views.
 */
package jp.co.symetec.teltaria.diary;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bitmap.BitmapLoader;

import com.evrerix.teltaria.domain.models.record.PhotoItemData;
import com.evrerix.teltaria.domain.models.record.meal.MealRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.symetec.teltaria.R;

/**
 * 各餐照片区域的布局管理类。
 * 根据早餐 / 午餐 / 晚餐的照片情况，计算布局编码，并将照片视图排布到容器中。
 */
public class MealPhotoPanel {

    /**
     * Rotation groups used by nextLayoutCode: codes 1 to 6 are the six orderings of three tiles,
     * and each two-element list pairs the two orderings of one two-tile combination, e.g. 7 is
     * dinner then lunch and 11 is lunch then dinner. Codes 0 and 13 to 15 are in no group.
     */
    private static final List<Integer> allLayoutCodes = Arrays.asList(1, 2, 3, 4, 5, 6);
    private static final List<Integer> pairSevenEleven = Arrays.asList(7, 11);
    private static final List<Integer> pairEightTen = Arrays.asList(8, 10);
    private static final List<Integer> pairNineTwelve = Arrays.asList(9, 12);
    /**
     * Codes in this list make addTripleRow stack vertically (big tile on top); codes 4 to 6 lay
     * out horizontally (big tile on the left).
     */
    private static final List<Integer> threeViewCodes = Arrays.asList(1, 2, 3);
    /**
     * The weight 2 against weight 1 gives the primary tile two thirds of the space along the
     * container's axis and the secondary pair one third; the spacer params add a fixed 10-pixel
     * gap.
     */
    private static final LinearLayout.LayoutParams wideHorizontalParams =
            new LinearLayout.LayoutParams(0, MATCH_PARENT, 2.0f);
    private static final LinearLayout.LayoutParams narrowHorizontalParams =
            new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f);
    private static final LinearLayout.LayoutParams horizontalSpacerParams =
            new LinearLayout.LayoutParams(10, MATCH_PARENT);
    private static final LinearLayout.LayoutParams wideVerticalParams =
            new LinearLayout.LayoutParams(MATCH_PARENT, 0, 2.0f);
    private static final LinearLayout.LayoutParams narrowVerticalParams =
            new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f);
    private static final LinearLayout.LayoutParams verticalSpacerParams =
            new LinearLayout.LayoutParams(MATCH_PARENT, 10);
    // 当前布局状态编码
    private int layoutCode = -1;
    private AppCompatActivity activity;
    private LinearLayout container;
    private View placeholderView;
    /**
     * Tiles stay null until a bind method builds them, and are reused as-is across refreshLayout
     * calls.
     */
    private View morningView;
    private View dinnerView;
    private View lunchView;
    /**
     * Records kept so the photo getters can return their lists; the edit button in buildPhotoCell
     * reorders these same lists, so the getters see the current order.
     */
    private MealRecord morningRecord;
    private MealRecord lunchRecord;
    private MealRecord dinnerRecord;

    /**
     * The placeholder may be null; bindMeals checks before hiding it.
     */
    MealPhotoPanel(AppCompatActivity activity, LinearLayout container, View placeholder) {
        this.activity = activity;
        this.container = container;
        this.placeholderView = placeholder;
    }

    // -------------------------------------------------------------------------
    // 照片视图构建
    // -------------------------------------------------------------------------

    /**
     * 根据 MealRecord 中的首张照片，构建附带卡路里标签的照片覆盖视图。
     * <p>
     * 若照片不止一张，同时叠加一个编辑按钮；点击后将当前首图
     * 移至末尾，依次切换可见照片。
     */
    private RelativeLayout buildPhotoCell(int icon, MealRecord record) {
        try {
            // Each photoId names a file in the cache directory with a leading dot, e.g. id "abc"
            // reads "<cacheDir>/.abc". An empty list throws IndexOutOfBoundsException, which the
            // IOException handler does not catch; bindMeals calls this only for non-empty lists.
            String firstPhotoName = record.getPhotos().get(0).photoId;

            // 主图片视图
            final ImageView photo = new ImageView(activity);
            // The tag is reset every time the shown photo changes, so it always names the photo
            // currently displayed.
            photo.setTag(firstPhotoName);
            // try-with-resources closes the stream after decoding; a missing file raises
            // FileNotFoundException, handled below by returning null.
            try (FileInputStream firstStream =
                         new FileInputStream(new File(activity.getCacheDir(), "." + firstPhotoName))) {
                photo.setImageBitmap(BitmapLoader.INSTANCE.decodeStream(firstStream));
            }
            photo.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setOnClickListener(DiaryViewHelper.createFullImageClick(activity));

            // 可选编辑按钮（照片数量不为 1 时才显示）
            ImageView editButton = null;
            // Callers pass only non-empty lists, so this means two or more photos.
            if (record.getPhotos().size() != 1) {
                editButton = new ImageView(activity);
                editButton.setPadding(10, 10, 10, 10);
                editButton.setImageResource(R.drawable.btn_img_edit);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 将当前首张照片移至列表末尾
                        PhotoItemData first = record.getPhotos().get(0);
                        record.getPhotos().remove(0);
                        record.getPhotos().add(first);
                        try {
                            String nextPhotoName = record.getPhotos().get(0).photoId;
                            photo.setTag(nextPhotoName);
                            try (FileInputStream nextStream =
                                         new FileInputStream(new File(activity.getCacheDir(), "." + nextPhotoName))) {
                                photo.setImageBitmap(BitmapLoader.INSTANCE.decodeStream(nextStream));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Children are stacked in add order: the photo at the bottom, the edit button drawn
            // over it at the top-left (it has no position rules), and the calorie label last at
            // the bottom-left.
            RelativeLayout overlay = new RelativeLayout(activity);
            overlay.addView(photo);
            if (editButton != null) {
                overlay.addView(editButton);
            }
            overlay.addView(createCalorieLabel(activity, record.getTotal(), icon));
            return overlay;

        } catch (IOException e) {
            e.printStackTrace();
            // A null tile makes bindMeals treat that meal as having no photo.
            return null;
        }
    }

    /**
     * 根据日记照片列表构建缩略图 + 卡路里标签视图。
     */
    private RelativeLayout buildThumbnailCell(Handler handler, int icon,
            ArrayList<String> photoList, String calories, String cacheDir, int date) {
        // Any exception, including one from an empty photoList, is caught here and yields null.
        try {
            ImageView thumb = new ImageView(activity);
            thumb.setTag(photoList.get(0));
            thumb.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setOnClickListener(DiaryViewHelper.createFullImageClick(activity));
            // The cacheDir argument is whatever the caller passes; bindDiaryData passes the photo
            // URL returned by its lookup helper.
            DiaryViewHelper.loadThumbnail(thumb, photoList.get(0), cacheDir);

            RelativeLayout overlay = new RelativeLayout(activity);
            overlay.addView(thumb);
            overlay.addView(createCalorieLabel(activity, calories, icon));
            return overlay;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建叠加在照片左下角的卡路里文字标签。
     */
    private TextView createCalorieLabel(Context context, String kCalories, int icon) {
        TextView label = new TextView(context);
        label.setPadding(10, 10, 10, 10);
        // The text is the calorie string followed by the localized unit string, e.g. "350" plus
        // the unit.
        label.setText(String.format("%s%s", kCalories, context.getString(R.string.strUnitCalorie)));
        label.setTextColor(context.getResources().getColor(R.color.textWhite));
        // The meal icon is placed to the left of the text.
        label.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        label.setLayoutParams(lp);
        return label;
    }

    // -------------------------------------------------------------------------
    // 布局状态管理
    // -------------------------------------------------------------------------

    /**
     * 根据早 / 午 / 晚三餐是否存在，计算布局状态编码。
     *
     * <pre>
     *   1: 早+午+晚
     *   7: 午+晚   8: 早+晚   9: 早+午
     *   13: 晚    14: 午    15: 早
     *   0: 无餐
     * </pre>
     */
    private int computeLayoutCode(boolean hasMorning, boolean hasLunch, boolean hasDinner) {
        // The checks go from most meals to fewest, so each combination matches exactly once.
        // Example: morning and dinner skip the first two checks and return 8, which
        // populateContainer renders as dinner then morning. Only 1 is returned for three meals;
        // the other triple codes and the second codes of the pairs (10 to 12) are reached through
        // nextLayoutCode or saved diary data.
        if (hasMorning && hasLunch && hasDinner) return 1;
        if (hasLunch && hasDinner)              return 7;
        if (hasMorning && hasDinner)            return 8;
        if (hasMorning && hasLunch)             return 9;
        if (hasDinner)                          return 13;
        if (hasLunch)                           return 14;
        if (hasMorning)                         return 15;
        return 0;
    }

    /** 计算同组内的下一个布局编码；不属于任何组时保持不变。 */
    private int nextLayoutCode() {
        // Example: code 6 is index 5, the last in allLayoutCodes, so it wraps to 1; code 8 becomes
        // 10, and 10 wraps back to 8.
        int currentIndex = -1;
        List<Integer> pairGroup = null;

        if (allLayoutCodes.contains(layoutCode)) {
            currentIndex = allLayoutCodes.indexOf(layoutCode);
            pairGroup = allLayoutCodes;
        } else if (pairSevenEleven.contains(layoutCode)) {
            currentIndex = pairSevenEleven.indexOf(layoutCode);
            pairGroup = pairSevenEleven;
        } else if (pairEightTen.contains(layoutCode)) {
            currentIndex = pairEightTen.indexOf(layoutCode);
            pairGroup = pairEightTen;
        } else if (pairNineTwelve.contains(layoutCode)) {
            currentIndex = pairNineTwelve.indexOf(layoutCode);
            pairGroup = pairNineTwelve;
        }

        // Codes 0, 13 to 15, the initial -1 and any unknown value come back unchanged, which makes
        // refreshLayout do nothing.
        if (currentIndex == -1) {
            return layoutCode;
        }
        if (currentIndex == pairGroup.size() - 1) {
            return pairGroup.get(0);
        }
        return pairGroup.get(currentIndex + 1);
    }

    // -------------------------------------------------------------------------
    // 容器填充
    // -------------------------------------------------------------------------

    /**
     * 根据当前 {@link #layoutCode}，按顺序将存在的餐次视图添加到容器中。
     */
    private void populateContainer() {
        List<View> views = new ArrayList<View>();
        // Each case lists the tiles in display order; for three-tile codes the first entry becomes
        // the large primary tile.
        switch (layoutCode) {
            case 1:  views.add(dinnerView);  views.add(morningView); views.add(lunchView);  break;
            case 2:  views.add(morningView); views.add(lunchView);   views.add(dinnerView); break;
            case 3:  views.add(lunchView);   views.add(dinnerView);  views.add(morningView); break;
            case 4:  views.add(dinnerView);  views.add(lunchView);   views.add(morningView); break;
            case 5:  views.add(morningView); views.add(dinnerView);  views.add(lunchView);  break;
            case 6:  views.add(lunchView);   views.add(morningView); views.add(dinnerView); break;
            case 7:  views.add(dinnerView);  views.add(lunchView);   break;
            case 8:  views.add(dinnerView);  views.add(morningView); break;
            case 9:  views.add(morningView); views.add(lunchView);   break;
            case 10: views.add(morningView); views.add(dinnerView);  break;
            case 11: views.add(lunchView);   views.add(dinnerView);  break;
            case 12: views.add(lunchView);   views.add(morningView); break;
            case 13: views.add(dinnerView);  break;
            case 14: views.add(lunchView);   break;
            case 15: views.add(morningView); break;
            default: break;
        }

        // If adding any tile fails, the whole photo area is hidden. Adding a view that still has a
        // parent throws IllegalStateException, which is why refreshLayout detaches the tiles
        // first.
        try {
            if (views.size() == 3) {
                addTripleRow(views);
            } else {
                addPairRow(views);
            }
        } catch (Exception e) {
            e.printStackTrace();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * One tile goes straight to the final addView; two tiles get the first, a spacer, then the
     * second; an empty list returns without adding anything. The container's current orientation
     * is left unchanged.
     */
    private void addPairRow(List<View> views) {
        switch (views.size()) {
            case 1:
                break;  // Only one item — handled by the separate addView below
            case 2:
                // With two views, size - 2 is index 0.
                container.addView(views.get(views.size() - 2), narrowHorizontalParams);
                container.addView(new Space(activity), horizontalSpacerParams);
                break;
            default:
                return;
        }
        container.addView(views.get(views.size() - 1), narrowHorizontalParams);
    }

    private void addTripleRow(List<View> views) {
        LinearLayout.LayoutParams secondaryParams;

        // For codes 1 to 3 the container is vertical, with the big tile on top taking two thirds
        // of the height and the pair side by side below; for 4 to 6 it is horizontal, with the big
        // tile on the left and the pair stacked on the right.
        boolean isVertical = threeViewCodes.contains(layoutCode);

        if (isVertical) {
            // The pair's axis is perpendicular to the container's, so each of its tiles gets
            // weight 1 along the pair's axis, e.g. a vertical container holds a horizontal pair
            // whose two tiles split the row evenly.
            secondaryParams = narrowHorizontalParams;
        } else {
            secondaryParams = narrowVerticalParams;
        }

        container.setOrientation(isVertical
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        // Primary view (view index 0)
        container.addView(views.get(0), isVertical
                ? wideVerticalParams : wideHorizontalParams);
        container.addView(new Space(activity), isVertical
                ? verticalSpacerParams : horizontalSpacerParams);

        // Secondary pair container
        LinearLayout pair = new LinearLayout(activity);
        pair.setOrientation(isVertical
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        pair.addView(views.get(1), secondaryParams);
        pair.addView(new Space(activity), isVertical
                ? horizontalSpacerParams : verticalSpacerParams);
        pair.addView(views.get(2), secondaryParams);
        // The nested pair takes weight 1 against the primary tile's weight 2 along the container's
        // axis.
        container.addView(pair, isVertical
                ? narrowVerticalParams : narrowHorizontalParams);
    }

    // -------------------------------------------------------------------------
    // 对外接口
    // -------------------------------------------------------------------------

    List<PhotoItemData> getMorningPhotos() {
        // Returns null until bindMeals has run; otherwise returns the record's own list, not a
        // copy.
        return morningRecord == null ? null : morningRecord.getPhotos();
    }

    List<PhotoItemData> getDinnerPhotos() {
        return dinnerRecord == null ? null : dinnerRecord.getPhotos();
    }

    List<PhotoItemData> getLunchPhotos() {
        return lunchRecord == null ? null : lunchRecord.getPhotos();
    }

    int getLayoutCode() {
        return layoutCode;
    }

    /**
     * 切换到同组内的下一个布局组合，并重新填充容器。
     */
    public void refreshLayout() {
        // If the code is in no rotation group, the layout stays as it is and nothing is rebuilt.
        int nextCode = nextLayoutCode();
        if (layoutCode == nextCode) {
            return;
        }
        layoutCode = nextCode;
        // removeAllViews detaches only direct children; tiles inside the nested pair LinearLayout
        // stay attached to it. So each tile is removed from its own parent below before
        // populateContainer adds it again.
        container.removeAllViews();
        if (morningView != null) {
            ViewGroup parent = (ViewGroup) morningView.getParent();
            if (parent != null) {
                parent.removeView(morningView);
            }
        }
        if (lunchView != null) {
            ViewGroup parent = (ViewGroup) lunchView.getParent();
            if (parent != null) {
                parent.removeView(lunchView);
            }
        }
        if (dinnerView != null) {
            ViewGroup parent = (ViewGroup) dinnerView.getParent();
            if (parent != null) {
                parent.removeView(dinnerView);
            }
        }
        populateContainer();
    }

    /**
     * 用日记数据中的照片初始化各餐缩略图视图，并按日记保存的布局编码排布。
     */
    void bindDiaryData(Handler handler, DiaryInitData initData, int month, int day) {
        // Each tile is built only when the corresponding URL helper returns non-null, and that
        // same URL is passed as the cacheDir argument; lunch uses getSecondPhotoUrl and dinner
        // getThirdPhotoUrl.
        if (initData.getFirstPhotoUrl(initData.diaryData.morningPhotos) != null) {
            ArrayList<String> morningPhotos = initData.diaryData.morningPhotos;
            morningView = buildThumbnailCell(handler, R.drawable.icon_big_morning_white,
                    morningPhotos, initData.diaryData.morningCalorie,
                    initData.getFirstPhotoUrl(morningPhotos),
                    DiaryViewHelper.concatDigits(1, month, day));
        }

        if (initData.getSecondPhotoUrl(initData.diaryData.lunchPhotos) != null) {
            ArrayList<String> lunchPhotos = initData.diaryData.lunchPhotos;
            lunchView = buildThumbnailCell(handler, R.drawable.icon_big_lunch_white,
                    lunchPhotos, initData.diaryData.lunchCalorie,
                    initData.getSecondPhotoUrl(lunchPhotos),
                    DiaryViewHelper.concatDigits(2, month, day));
        }

        if (initData.getThirdPhotoUrl(initData.diaryData.dinnerPhotos) != null) {
            ArrayList<String> dinnerPhotos = initData.diaryData.dinnerPhotos;
            dinnerView = buildThumbnailCell(handler, R.drawable.icon_big_dinner_white,
                    dinnerPhotos, initData.diaryData.dinnerCalorie,
                    initData.getThirdPhotoUrl(dinnerPhotos),
                    DiaryViewHelper.concatDigits(3, month, day));
        }

        // The saved code is used as-is rather than recomputed from which tiles were built. Code 0
        // hides only the container; the placeholder is not touched on this path.
        layoutCode = initData.diaryData.photoLayoutCode;
        if (layoutCode == 0) {
            container.setVisibility(View.GONE);
        } else {
            populateContainer();
        }
    }

    /**
     * 用各餐记录中的照片初始化照片视图，并根据三餐是否有照片计算布局编码。
     * 三餐都没有照片时隐藏容器和占位视图。
     */
    void bindMeals(MealRecord morning, MealRecord lunch, MealRecord dinner) {
        // All three records must be non-null, because getPhotos is called on each without a check;
        // they are stored even when they have no photos.
        this.morningRecord = morning;
        this.lunchRecord = lunch;
        this.dinnerRecord = dinner;

        boolean hasMorning = false;
        boolean hasLunch = false;
        boolean hasDinner = false;

        if (morning.getPhotos().size() != 0) {
            morningView = buildPhotoCell(R.drawable.icon_big_morning_white, morning);
            // A meal counts as present only if its tile was actually built, so a photo that fails
            // to load is treated like a meal without photos.
            hasMorning = morningView != null;
        }

        if (lunch.getPhotos().size() != 0) {
            lunchView = buildPhotoCell(R.drawable.icon_big_lunch_white, lunch);
            hasLunch = lunchView != null;
        }

        if (dinner.getPhotos().size() != 0) {
            dinnerView = buildPhotoCell(R.drawable.icon_big_dinner_white, dinner);
            hasDinner = dinnerView != null;
        }

        layoutCode = computeLayoutCode(hasMorning, hasLunch, hasDinner);
        // With no tiles, both the container and the optional placeholder are hidden and nothing is
        // added.
        if (layoutCode == 0) {
            container.setVisibility(View.GONE);
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
        } else {
            populateContainer();
        }
    }
}
