/*
 * Shows one day's blood-pressure record: morning and night summary values, one row per entry with
 * an edit button on editable rows, and a button to add. Adding or editing opens
 * PressureEditFragment over R.id.container. Its listener callbacks merge the server result into
 * pressureData, re-render, and pop the editor. State comes from the intent or saved state, and
 * finish returns RESULT_OK with a "reload" flag that becomes 1 after any add, edit or delete.
 */
package jp.co.symetec.teltaria.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.ads.config.AdFooterType;
import app.ads.AdViewFactory;
import app.ads.AdVisibilityHelper;
import app.bodyshape.BloodPressureSource;
import app.dailyrecord.BloodPressure;
import app.di.AppContainer;
import app.googlefit2.HealthConnectClientManager;

import io.Logger;

import java.text.ParseException;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

import date.DateFormatter;

import kotlin.Unit;

public class PressureInfoActivity extends BaseDrawerActivity implements View.OnClickListener, PressureEditFragment.PressureEditListener {
    /**
     * Starts from the intent's "reload" (default 0); copyPressureData sets it to 1.
     */
    private int reloadFlag;
    private String date;
    private BloodPressure pressureData;
    /**
     * Controls only whether the Health Connect settings button is visible.
     */
    private boolean healthConnectInstalled;

    @Override
    public void finish() {
        Bundle bundle = new Bundle();
        bundle.putInt("reload", reloadFlag);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result is always RESULT_OK, even with no change; the caller must read "reload".
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressureinfo);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            reloadFlag = intent.getIntExtra("reload", 0);
            date = intent.getStringExtra("yyyymmdd");
            pressureData = (BloodPressure) intent.getSerializableExtra("dataPressure");
            healthConnectInstalled = intent.getBooleanExtra("isHealthConnectInstalled", false);
        } else {
            reloadFlag = savedInstanceState.getInt("reload");
            date = savedInstanceState.getString("yyyymmdd");
            pressureData = (BloodPressure) savedInstanceState.getSerializable("dataPressure");
            healthConnectInstalled = savedInstanceState.getBoolean("isHealthConnectInstalled");
        }

        try {
            Toolbar tb = (Toolbar) findViewById(R.id.tb);
            if (tb != null) {
                // The title is the formatted date plus the label, or just the label when date is
                // empty. If formatDate throws, setup is skipped and the ParseException is logged.
                setupToolbarWithNavigation(tb, (TextUtils.isEmpty(date) ? "" : DateFormatter.formatDate(date) + " ") + getResources().getString(R.string.strMedical), 1);
                if (TextUtils.isEmpty(date)) {
                    Throwable err = new Throwable("yyyymmdd == null");
                    Logger.logError(err, err.getMessage());
                }
            }
        } catch (ParseException e) {
            Logger.logError(e, e.getMessage());
        }

        // pressureData must be non-null here, so the launching intent has to carry "dataPressure".
        renderPressureData();
        findViewById(R.id.btnOk).setOnClickListener(this);

        // onAdClicked returns Unit because it is passed where a Kotlin function type is expected.
        AdVisibilityHelper.showAdIfEnabled(findViewById(R.id.layoutAd), view -> onAdClicked(view));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("reload", reloadFlag);
        outState.putString("yyyymmdd", date);
        outState.putSerializable("dataPressure", pressureData);
        outState.putBoolean("isHealthConnectInstalled", healthConnectInstalled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                openPressureEditor(null);
                break;
        }
    }

    // Takes over the summary values and marks the caller for reloading
    private void copyPressureData(BloodPressure data) {
        // Only summary fields are copied here; each callback updates the entries list itself.
        reloadFlag = 1;

        pressureData.summary = data.summary;
        pressureData.morningSystolic = data.morningSystolic;
        pressureData.morningDiastolic = data.morningDiastolic;
        pressureData.nightSystolic = data.nightSystolic;
        pressureData.nightDiastolic = data.nightDiastolic;
    }

    @Override
    public void onPressureDeleted(BloodPressure data, String keyTime) {
        copyPressureData(data);

        // Removes the first entry with a matching itemId. If none matches, the list is unchanged
        // but the summary is still updated.
        for (int i = 0; i < pressureData.entries.size(); i++) {
            if (pressureData.entries.get(i).itemId.equals(keyTime)) {
                pressureData.entries.remove(i);
                break;
            }
        }
        renderPressureData();
        // Pops the editor fragment pushed by openPressureEditor.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPressureUpdated(BloodPressure data) {
        copyPressureData(data);

        // The response's first entry is the edited one, put back at the same index so row order is
        // kept.
        BloodPressure.PressureEntry dd = data.entries.get(0);
        for (int i = 0; i < pressureData.entries.size(); i++) {
            if (pressureData.entries.get(i).itemId.equals(dd.itemId)) {
                pressureData.entries.remove(i);
                pressureData.entries.add(i, dd);
                break;
            }
        }
        renderPressureData();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPressureAdded(BloodPressure data) {
        copyPressureData(data);

        // A new entry is appended at the end with no re-sorting.
        pressureData.entries.add(data.entries.get(0));
        renderPressureData();
        getSupportFragmentManager().popBackStack();
    }

    private Unit onAdClicked(View view) {
        AdViewFactory.INSTANCE.createAdViewForActivity(this, new AdFooterType()).attachToView(view);
        return Unit.INSTANCE;
    }

    private void renderPressureData() {
        ((TextView) findViewById(R.id.tvMorningSystolic)).setText(TextUtils.isEmpty(pressureData.morningSystolic) ? "-" : pressureData.morningSystolic);
        ((TextView) findViewById(R.id.tvMorningDiastolic)).setText(TextUtils.isEmpty(pressureData.morningDiastolic) ? "-" : pressureData.morningDiastolic);
        ((TextView) findViewById(R.id.tvNightSystolic)).setText(TextUtils.isEmpty(pressureData.nightSystolic) ? "-" : pressureData.nightSystolic);
        ((TextView) findViewById(R.id.tvNightDiastolic)).setText(TextUtils.isEmpty(pressureData.nightDiastolic) ? "-" : pressureData.nightDiastolic);

        LinearLayout llData = (LinearLayout) findViewById(R.id.llData);
        // Rendering runs after every change, so old rows are cleared first to avoid duplicates.
        llData.removeAllViews();
        LayoutInflater layoutInflater = getLayoutInflater();

        boolean showHealthDataSourceInfo = false;
        for (BloodPressure.PressureEntry dd : pressureData.entries) {
            View itemView = layoutInflater.inflate(R.layout.blood_pressure_item, llData, false);
            ((TextView) itemView.findViewById(R.id.tvTime)).setText(dd.getTimeText());
            ((TextView) itemView.findViewById(R.id.tvSystolic)).setText(dd.systolic);
            ((TextView) itemView.findViewById(R.id.tvDiastolic)).setText(dd.diastolic);

            // Non-editable rows keep their default edit button with no click handler.
            if (dd.editable) {
                View goTo = itemView.findViewById(R.id.btnEdit);
                goTo.setBackgroundResource(R.drawable.edit_on);
                // The tag carries the entry to onEditClicked.
                goTo.setTag(dd);
                goTo.setOnClickListener(view -> onEditClicked(view));
            }

            llData.addView(itemView);
            // The source enum's value string is parsed to an int for comparison. One Health
            // Connect entry is enough to show the description.
            if (dd.dataSource == Integer.parseInt(BloodPressureSource.HealthConnect.getValue())) {
                showHealthDataSourceInfo = true;
            }
        }

        findViewById(R.id.healthconnect_datasource_description_container).setVisibility(showHealthDataSourceInfo ? View.VISIBLE : View.GONE);
        // The settings button shows only when the launcher reported Health Connect as installed.
        findViewById(R.id.healthconnect_datasource_description_container).findViewById(R.id.healthconnect_datasource_setting_button).setVisibility(healthConnectInstalled ? View.VISIBLE : View.GONE);
        findViewById(R.id.healthconnect_datasource_description_container).findViewById(R.id.healthconnect_datasource_setting_button).setOnClickListener(view -> onHealthConnectSettingClicked(view));
    }

    private void onEditClicked(View view) {
        BloodPressure.PressureEntry dd = (BloodPressure.PressureEntry) view.getTag();
        openPressureEditor(dd);
    }

    private void onHealthConnectSettingClicked(View view) {
        openHealthConnectSettings();
    }

    private void openHealthConnectSettings() {
        Intent healthConnectSettingsIntent = HealthConnectClientManager.Companion.createSettingsIntent(this, AppContainer.getInstance().systemFlags.get());
        // A null intent means the settings screen is not opened.
        if (healthConnectSettingsIntent != null) {
            startActivity(healthConnectSettingsIntent);
        }
    }

    private void openPressureEditor(BloodPressure.PressureEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putString("yyyymmdd", date);
        // A null entry opens the editor in add mode.
        bundle.putSerializable("dd", entry);
        PressureEditFragment pressureEditFragment = new PressureEditFragment();
        pressureEditFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Skips the transaction once the manager is destroyed. commitAllowingStateLoss avoids an
        // exception if state was already saved, but such a transaction may not survive recreation.
        if (!fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in_alpha, R.anim.contain, R.anim.contain, R.anim.fade_out_alpha).replace(R.id.container, pressureEditFragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }
}
