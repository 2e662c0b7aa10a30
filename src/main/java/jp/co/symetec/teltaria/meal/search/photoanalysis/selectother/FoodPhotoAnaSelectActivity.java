/*
 * Runs a photo-analysis selection screen. onCreate takes the dish data, position and photo id from
 * the launching intent, or from saved state after recreation, and shows a FoodPhotoAnaFragment in
 * R.id.content the first time only. showFragment pushes detail fragments over it. The screen ends
 * through finishWithResult, which returns the chosen menu data, the received position and a
 * keyword flag as RESULT_OK, or RESULT_CANCELED when no menu data is given. A plain finish() takes
 * the cancel path.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.selectother;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dish.PhotoAnaDetailFragment;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

import app.dish.DishData;

import meal.photo.FoodPhotoAnaFragment;

public class FoodPhotoAnaSelectActivity extends BaseDrawerActivity {
    private DishData dishData;
    private int position;
    private String photoId;

    @Override
    public void finish() {
        // Because every plain finish goes through the null branch, a screen closed without a
        // selection reports RESULT_CANCELED.
        finishWithResult(null, false);
    }

    public void finishWithResult(DishData.MenuData menuData, boolean isKeywordSelected) {
        if (menuData == null) {
            setResult(RESULT_CANCELED, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MenuData", menuData);
            // position is the value received at launch (default 0), returned unchanged alongside
            // the selection.
            bundle.putSerializable("position", position);
            bundle.putBoolean("isKeyword", isKeywordSelected);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }

        // super.finish() is called directly; calling this.finish() would re-enter finishWithResult
        // with null and overwrite the result as cancelled.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showFragment(PhotoAnaDetailFragment photoAnaDetailFragment) {
        // Replaces the current content and adds to the back stack, so back pops to the previous
        // fragment with the reverse slide instead of finishing.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.content, photoAnaDetailFragment).addToBackStack(null).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_ana_select);

        if (savedInstanceState == null) {
            dishData = (DishData) getIntent().getSerializableExtra("DishData");
            position = getIntent().getIntExtra("position", 0);
            photoId = getIntent().getStringExtra("photoId");
        } else {
            dishData = (DishData) savedInstanceState.getSerializable("dishData");
            position = savedInstanceState.getInt("position", 0);
            // photoId is always re-read from the intent, which survives recreation.
            photoId = getIntent().getStringExtra("photoId");
        }

        Toolbar tb = (Toolbar) findViewById(R.id.tb);
        setupToolbarWithNavigation(tb, null, 1);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first pops a pushed detail fragment; with none left it ends through
                // finish(), i.e. cancelled.
                onBackPressed();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        // After recreation the fragment manager has already restored the content fragment, so a
        // new one is created only when the container is empty.
        if (fragment == null) {
            Fragment foodFragment = FoodPhotoAnaFragment.newInstance(dishData, photoId, getIntent().getStringExtra("source"), getIntent().getStringExtra("type"));
            fragmentManager.beginTransaction().replace(R.id.content, foodFragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("dishData", dishData);
        outState.putInt("position", position);
        outState.putString("photoId", photoId);
        super.onSaveInstanceState(outState);
    }
}
