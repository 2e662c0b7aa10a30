/*
 * Shows one day's recorded workouts with their total calories, and lets the user change an item's
 * amount or delete it. onCreateView reads the date that newInstance stored, gets a view model for
 * that date, observes its work data and delete results, then asks it to load. Each table row is
 * rebuilt from workItems, and a row's amount and delete views take the item's list index as their
 * view id so click handlers can find the item again. Edits and deletes go to the view model, while
 * the add and complete buttons are passed to the host, which must implement WorkCheckTopCallback.
 */
package jp.co.symetec.teltaria.search.work;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evrerix.teltaria.domain.models.record.WorkData;
import com.evrerix.teltaria.domain.models.record.WorkItemData;

import app.ads.AdViewFactory;
import app.ads.AdVisibilityHelper;
import app.ads.config.AdFooterType;
import app.teltaria.util.NumericInputDialog;
import app.dailyrecord.NutritionUnit;
import app.dailyrecord2.InfoFragment;
import app.date.DateStamp;
import app.livedata.EventObserver;
import app.ui.binding.MealItemBinding;
import app.workout.UnitType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.symetec.teltaria.R;

import kotlin.Unit;

public class WorkCheckTopFragment extends InfoFragment implements View.OnClickListener {

    public interface WorkCheckTopCallback {
        void onAddWorkClicked();

        void onCompleteClicked();
    }

    private WorkCheckViewModel viewModel;
    private WorkCheckTopCallback callback;
    private TextView totalCalorieView;
    private TableLayout workListLayout;
    private View addWorkButton;
    private View completeButton;

    /**
     * Items in the order renderWorkList last drew them; row view ids are indexes into this list,
     * so it must match the rows on screen. It stays null until the first data or delete result
     * arrives.
     */
    private List<WorkItemData> workItems;

    public WorkCheckTopFragment() {
        // Required empty public constructor
    }

    /**
     * The date string is stored under KEY_YYYYMMDD, and onCreateView reads it back from there and
     * parses it with DateStamp.
     */
    public static WorkCheckTopFragment newInstance(String date) {
        Bundle args = new Bundle();
        args.putString("KEY_YYYYMMDD", date);

        WorkCheckTopFragment workCheckTopFragment = new WorkCheckTopFragment();
        workCheckTopFragment.setArguments(args);
        return workCheckTopFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the callback fails here at attach time with a clearer
            // message, rather than later on the first button click.
            callback = (WorkCheckTopCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implements WorkCheckTopCallback");
        }
    }

    @Override
    public void onClick(View view) {
        // Compares by reference with the stored buttons, so clicks from any other view are
        // ignored.
        if (view == addWorkButton) {
            callback.onAddWorkClicked();
        } else if (view == completeButton) {
            callback.onCompleteClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assumes the fragment was built by newInstance; without arguments getArguments returns
        // null and this line throws.
        final String yyyymmdd = getArguments().getString("KEY_YYYYMMDD");
        DateStamp date = new DateStamp(yyyymmdd);
        viewModel = WorkCheckViewModelKt.provideWorkCheckViewModelForFragment(this, date);

        View view = inflater.inflate(R.layout.fragment_work_check_top, container, false);
        totalCalorieView = view.findViewById(R.id.work_total_calorie);
        workListLayout = view.findViewById(R.id.chk_work_list);
        addWorkButton = view.findViewById(R.id.btn_add_work);
        addWorkButton.setOnClickListener(this);

        completeButton = view.findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(this);

        AdVisibilityHelper.showAdIfEnabled(view.findViewById(R.id.layoutAd), this::bindAd);

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.getWorkData().observe(getViewLifecycleOwner(), this::showWorkData);
        viewModel.getDeleteSummary().observe(getViewLifecycleOwner(), new EventObserver<>(this::onItemRemoved));

        // Loading starts after the observers are registered, so the result reaches showWorkData.
        viewModel.loadDailyWorkData();

        return view;
    }

    /**
     * Returns Unit because it is passed where a Kotlin function is expected; the same holds for
     * onItemRemoved.
     */
    private Unit bindAd(View view) {
        AdViewFactory.INSTANCE.createAdViewForFragment(this, new AdFooterType()).attachToView(view);
        return Unit.INSTANCE;
    }

    private Unit onItemRemoved(WorkCheckViewModel.ItemCalorySummary summary) {
        removeWorkItem(summary);
        return Unit.INSTANCE;
    }

    void showWorkData(WorkData workData) {
        totalCalorieView.setText(workData.totalCalorie);

        workItems = workData.items;
        renderWorkList();
    }

    /**
     * Removes the item locally instead of reloading, then redraws so the row ids match the new
     * indexes; for items a, b, c with b deleted, c moves from id 2 to id 1. The total is taken
     * from the summary, not summed again here.
     */
    private void removeWorkItem(WorkCheckViewModel.ItemCalorySummary summary) {
        String targetId = summary.getItemId();

        List<WorkItemData> workItemList = new ArrayList<>();
        for (int i = 0; i < workItems.size(); i++) {
            if (!targetId.equals(workItems.get(i).id)) {
                workItemList.add(workItems.get(i));
            }
        }

        workItems = workItemList;
        renderWorkList();
        totalCalorieView.setText(summary.getTotalCalory());
    }

    private void renderWorkList() {
        // Returns early when no data has arrived yet.
        if (workItems == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clears both the rows and the dividers added by earlier renders.
        workListLayout.removeAllViewsInLayout();

        if (workItems.size() == 0) {
            workListLayout.setVisibility(View.GONE);
        }

        for (int i = 0; i < workItems.size(); i++) {
            WorkItemData item = workItems.get(i);

            View itemView = inflater.inflate(R.layout.item_check_list_row, null);
            MealItemBinding binding = MealItemBinding.bind(itemView);

            binding.name.setText(item.name);
            binding.calorie.setText(String.format(Locale.US, "%s%s", item.calorie, getResources().getString(R.string.strUnitCalorie)));
            // Stores the row index so showEntryDialog can look up the item.
            binding.amount.setId(i);

            String cont = "";
            // An unknown or missing unit code counts as minutes.
            switch (UnitType.UnitTypeLookup.parseOrDefault(item.unitCode)) {
                case Steps:
                    cont = getString(R.string.strWorkAmountWalk);
                    break;
                case Minutes:
                    cont = getString(R.string.strWorkAmount);
                    break;
                case Calorie:
                    cont = getString(R.string.strUnitCalorie);
                    break;
                default:
                    break;
            }

            binding.amount.setText(String.format("%s%s", item.amount, cont));

            // A record type of "1" hides the amount and adds no click handler, so the amount of
            // that row cannot be edited.
            if (item.recordType.equals("1")) {
                binding.amount.setVisibility(View.GONE);
            } else {
                binding.amount.setVisibility(View.VISIBLE);
                binding.amount.setOnClickListener(v -> showEntryDialog(v));
            }

            binding.delete.setId(i);
            binding.delete.setOnClickListener(v -> toggleItem(v));

            TableRow row = new TableRow(getActivity());
            workListLayout.addView(row);
            row.addView(itemView);

            // Adds a divider directly to the table after each row.
            inflater.inflate(R.layout.view_list_divider, workListLayout, true);
        }
    }

    /**
     * The first and third dialog values are not used; choosing Amount saves steps, and any other
     * unit saves calories.
     */
    private void saveStepsOrCalorie(String key, String first, String amount, String third, NutritionUnit unit) {
        viewModel.editWorkAmount(key, unit == NutritionUnit.Amount ? UnitType.Steps : UnitType.Calorie, amount);
    }

    private void saveMinutesOrCalorie(String key, String first, String amount, String third, NutritionUnit unit) {
        viewModel.editWorkAmount(key, unit == NutritionUnit.Amount ? UnitType.Minutes : UnitType.Calorie, amount);
    }

    private void showEntryDialog(View view) {
        WorkItemData item = workItems.get(view.getId());
        String key = item.id;

        // A work type of "0" opens the steps-or-calorie dialog and any other value opens the
        // minutes-or-calorie dialog; the key is captured at this point so the save goes to this
        // item's id.
        if (item.workType.equals("0")) {
            NumericInputDialog.showStepOrCalorieDialog(getActivity(), item.name,
                    (first, amount, third, unit) -> saveStepsOrCalorie(key, first, amount, third, unit));
        } else {
            NumericInputDialog.showMinutesOrCalorieDialog(getActivity(), item.name,
                    (first, amount, third, unit) -> saveMinutesOrCalorie(key, first, amount, third, unit));
        }
    }

    private void toggleItem(View view) {
        // Only sends the request; the list changes when the view model posts a delete summary to
        // onItemRemoved.
        viewModel.deleteWork(workItems.get(view.getId()).id, workItems.get(view.getId()).recordType);
    }
}
