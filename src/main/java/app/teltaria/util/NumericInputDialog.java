/*
 * Shows a ten-key number entry dialog built from TenKeyDialogBinding and reports the typed value
 * through a ResultListener, a target TextView, or both. Every show method funnels into
 * showNumericDialog, which wires the keys, an optional unit picker, a calorie toggle and a
 * two-field range mode. Boolean view tags, set by applyInputMode and read by getActiveInput,
 * record which field takes key presses. The digit, point, delete and OK handlers consult those
 * tags on each press. In range mode the first OK moves from the first bound to the second, and
 * only the second OK reports both bounds and closes the dialog.
 */
package app.teltaria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dailyrecord.NutritionUnit;

import app.food2.NamedEntity;

import app.ui.binding.TenKeyDialogBinding;

import io.Logger;

import java.util.List;

import jp.co.symetec.teltaria.R;

/**
 * 汎用数値入力ダイアログ
 * dialogの数値入力に利用する
 * 数値入力後のイベントはresultlistenerで返却
 */
public class NumericInputDialog {

    /**
     * Which text field receives key presses: Normal targets tvValue, Range1 the first bound and
     * Range2 the second. applyInputMode records the choice in view tags rather than storing this
     * value anywhere.
     */
    private enum InputMode {
        Normal,
        Range1,
        Range2
    }

    /**
     * Receives the outcome on OK. key is the caller's key echoed back, and result1 is the single
     * value or the first bound. result2 is null outside range mode, and the unit comes from the
     * tvUse tag.
     */
    public interface ResultListener {
        void onResult(String key, String result1, String result2, NutritionUnit nutritionUnit);
    }

    /**
     * Called on OK with the unit entity stored in tvUnit2's tag, and only when a unit is selected.
     */
    public interface UnitSelectListener<UnitId, Unit extends NamedEntity<UnitId>> {
        void onUnitSelected(Unit unit);
    }

    /**
     * Created on first request by getClearClickListener and then shared by every caller.
     */
    private static View.OnClickListener clearClickListener;

    /**
     * Selects which field receives the key input and updates the range cursors.
     */
    private static void applyInputMode(TenKeyDialogBinding fragmentBinding,  InputMode inputMode) {
        // Each mode sets exactly one of the three Boolean tags to true, which is what
        // getActiveInput reads. Normal leaves the range cursors and the btnOk2 icon as they are.
        switch (inputMode) {
            case Normal: {
                fragmentBinding.tvValue.setTag(true);
                fragmentBinding.rangeValue1.setTag(false);
                fragmentBinding.rangeValue2.setTag(false);
                break;
            }
            case Range1: {
                // active range 1
                fragmentBinding.tvValue.setTag(false);
                fragmentBinding.rangeValue1.setTag(true);
                fragmentBinding.rangeValue2.setTag(false);
                fragmentBinding.rangeCursor1.setVisibility(View.VISIBLE);
                fragmentBinding.rangeCursor2.setVisibility(View.GONE);
                // Only the icon changes here: next while the second bound is empty, otherwise ok.
                // okListener moves to Range2 whenever the first bound is active, regardless of the
                // icon.
                if (TextUtils.isEmpty(fragmentBinding.rangeValue2.getText()))
                    fragmentBinding.btnOk2.setImageResource(R.drawable.tenkey_next);
                else
                    fragmentBinding.btnOk2.setImageResource(R.drawable.tenkey_ok);
                break;
            }
            case Range2: {
                // active range 2
                fragmentBinding.tvValue.setTag(false);
                fragmentBinding.rangeValue1.setTag(false);
                fragmentBinding.rangeValue2.setTag(true);
                fragmentBinding.rangeCursor1.setVisibility(View.GONE);
                fragmentBinding.rangeCursor2.setVisibility(View.VISIBLE);
                // The second bound is the last step, so its icon is always ok.
                fragmentBinding.btnOk2.setImageResource(R.drawable.tenkey_ok);
                break;
            }
        }
    }

    /**
     * Checks the tags in the order tvValue, rangeValue1, rangeValue2 and returns the first one set
     * to true. A null tag, as before applyInputMode first runs, or all tags false falls back to
     * tvValue.
     */
    private static TextView getActiveInput(TenKeyDialogBinding fragmentBinding) {
        if (fragmentBinding.tvValue.getTag() != null && ((Boolean)fragmentBinding.tvValue.getTag()))
            return fragmentBinding.tvValue;
        if (fragmentBinding.rangeValue1.getTag() != null && ((Boolean)fragmentBinding.rangeValue1.getTag()))
            return fragmentBinding.rangeValue1;
        if (fragmentBinding.rangeValue2.getTag() != null && ((Boolean)fragmentBinding.rangeValue2.getTag()))
            return fragmentBinding.rangeValue2;
        return fragmentBinding.tvValue;
    }

    /**
     * The ten digit handlers differ only in the digit they pass. The active field is looked up on
     * every press, so after a mode switch the next digit goes to the newly active field.
     */
    private static void appendDigit0(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"0");
    }

    private static void appendDigit1(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"1");
    }

    private static void appendDigit2(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"2");
    }

    private static void appendDigit3(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"3");
    }

    private static void appendDigit4(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"4");
    }

    private static void appendDigit5(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"5");
    }

    private static void appendDigit6(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"6");
    }

    private static void appendDigit7(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"7");
    }

    private static void appendDigit8(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"8");
    }

    private static void appendDigit9(final TenKeyDialogBinding fragmentBinding,final View v) {
        appendDigit(getActiveInput(fragmentBinding),"9");
    }

    /**
     * Appends a new digit to the previous ones.
     *
     * @param text the textview with the previous number.
     * @param digit a new digit.
     */
    private static void appendDigit(final TextView text, final String digit) {
        String tempText = text.getText().toString();

        // a lone zero is replaced by the new digit
        if ("0".equals(tempText))
            tempText = "";

        // The six-character cap includes any decimal point, and a digit past it is dropped without
        // notice. Examples: "0." then 5 gives "0.5", since only an exact "0" is cleared; "0" then
        // 0 stays "0"; "123456" then 7 stays "123456".
        if (tempText.length() < 6)
            tempText += digit;

        text.setText(tempText);
    }

    /**
     * Appends a . to the previous number.
     */
    private static void appendDecimalPoint(final TenKeyDialogBinding fragmentBinding,final View v) {
        final TextView tv = getActiveInput(fragmentBinding);
        String tempText = tv.getText().toString();
        // A point is added only below the cap and only once per number: "12" becomes "12.",
        // "12345" becomes "12345." and fills the cap, and "1.5" is left unchanged. From "0" the
        // result is "0.", which appendDigit no longer clears.
        if (tempText.length() < 6 && !tempText.contains("."))
            tv.setText(String.format("%s.", tempText));
    }

    /**
     * Deletes a digit from the previous number.
     */
    private static void deleteLastDigit(final TenKeyDialogBinding fragmentBinding,final View v) {
        final TextView tv = getActiveInput(fragmentBinding);
        final String tempText = tv.getText().toString();
        // Deleting the last remaining character leaves "0" rather than an empty field, the lone
        // zero that appendDigit replaces. For example, "7" becomes "0" and "12." becomes "12".
        if (tempText.length() == 1)
            tv.setText("0");
        else
            tv.setText(tempText.substring(0, tempText.length() - 1));
    }

    /**
     * Opens a second dialog with a wheel over unitNames, whose indexes line up with unitList. The
     * chosen entity is only stored in tvUnit2; nothing is reported until the main dialog's OK
     * passes that tag to unitSelectListener.
     */
    private static void showUnitPicker(final AlertDialog dialog, final String[] unitNames,final List unitList,final TenKeyDialogBinding fragmentBinding,final View v) {
        final NumberPicker numberPicker = new NumberPicker(dialog.getContext());
        numberPicker.setDisplayedValues(unitNames);
        numberPicker.setMinValue(0);
        // Indexes run from 0 to size - 1; this picker is opened only from the listener set up when
        // unitList has at least one entry.
        numberPicker.setMaxValue(unitList.size()-1);
        // select previously selected value
        int selPos = 0;
        // With no stored unit, or when no entry matches it, the wheel stays on index 0.
        if (fragmentBinding.tvUnit2.getTag() != null){
            NamedEntity sel = (NamedEntity) fragmentBinding.tvUnit2.getTag();
            for (int i = 0; i < unitList.size(); i++) {
                // == covers the same id object and two null ids, and equals covers equal non-null
                // ids, such as boxed numbers that are different objects.
                if (((NamedEntity) unitList.get(i)).getId() == sel.getId() || (sel.getId() != null && sel.getId().equals(((NamedEntity) unitList.get(i)).getId()))) {
                    selPos = i;
                    numberPicker.setValue(selPos);
                    break;
                }
            }
        }
        // Cancel leaves tvUnit2's tag and text as they were; OK replaces both with the entity at
        // the wheel's current index.
        new AlertDialog.Builder(dialog.getContext())
                .setTitle(R.string.unit)
                .setView(numberPicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final NamedEntity sel = (NamedEntity) unitList.get(numberPicker.getValue());
                        fragmentBinding.tvUnit2.setTag(sel);
                        fragmentBinding.tvUnit2.setText(sel.getName());
                    }
                })
                .show();
    }

    /**
     * Whole-number entry with value as the heading and the work amount text as unit label. With no
     * toggles btnOk1 is the OK key, and the typed text goes to the listener as result1.
     */
    public static void showWorkAmountDialog(Context ctx, String value, ResultListener resultListener) {
        showNumericDialog(ctx, value, null, null, ctx.getString(R.string.strWorkAmount), -1, null, null, resultListener, null, null, null, false, false, false, false);
    }

    /**
     * Same as the work amount dialog except for the unit label.
     */
    public static void showWorkAmountWalkDialog(Context ctx, String value, ResultListener resultListener) {
        showNumericDialog(ctx, value, null, null,  ctx.getString(R.string.strWorkAmountWalk), -1, null, null, resultListener, null, null, null, false, false, false, false);
    }

    /**
     * Fixed heading and description with the calorie unit label; the description title stays
     * hidden because defaultCalKcal is false.
     */
    public static void showBasicMetabolismDialog(Context ctx, ResultListener resultListener) {
        showNumericDialog(ctx, ctx.getString(R.string.basicMetabolism), null, ctx.getString(R.string.calcMetaboDesc), ctx.getString(R.string.strUnitCalorie), -1, null, null, resultListener, null, null, null,  false, false, false, false);
    }

    /**
     * Decimal entry: with useFloat true the point key and btnOk3 keep their layout visibility, and
     * unit is shown as the label.
     */
    public static void showValueDialog(Context ctx, String value, String unit, ResultListener resultListener) {
        showNumericDialog(ctx, value, null, null, unit, -1, null, null, resultListener, null, null, null, false, false, false, true);
    }

    /**
     * No listener: on OK the typed text is written straight into textView, then the dialog closes.
     */
    public static void showDialogWithTargetView(Context ctx, String value, String unit, TextView textView) {
        showNumericDialog(ctx, value, null, null, unit, -1, null, textView, null, null, null, null, false, false, false, false);
    }

    /**
     * Writes the result into textView like showDialogWithTargetView, with caption as the
     * description and the strUnitMmhg label.
     */
    public static void showBloodPressureDialog(Context ctx, String value, String caption, TextView textView) {
        showNumericDialog(ctx, value, null, caption, ctx.getString(R.string.strUnitMmhg), -1, null, textView, null, null, null, null,false, false, false, false);
    }

    /**
     * value fills tvTitle, name fills tvName, desc fills the description box and effect is the
     * unit label. unit selects the initial unitList entry by id, and currentValue pre-fills
     * tvValue only if it parses as a float. resultListener, textView and unitSelectListener may
     * each be null, and every non-null one is served on the final OK. The four flags enable the
     * calorie toggle, range mode, the description title and decimal entry.
     */
    public static<QuantityUnitId, QuantityUnit extends NamedEntity<QuantityUnitId>> void showNumericDialog(Context ctx, String value, @Nullable String name, @Nullable String desc, String effect, QuantityUnitId unit, @Nullable String currentValue,
                                                              @Nullable TextView textView, @Nullable ResultListener resultListener, @Nullable String key,
                                                                 @Nullable UnitSelectListener<QuantityUnitId, QuantityUnit> unitSelectListener, @Nullable List<QuantityUnit> unitList,
                                                                 boolean enableCalorie, boolean enableRange, boolean defaultCalKcal, boolean useFloat) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        TenKeyDialogBinding fragmentBinding = TenKeyDialogBinding.inflate(LayoutInflater.from(ctx));

        View view = fragmentBinding.getRoot();

        builder.setView(view);

        // The dialog is created before the views are wired because the unit picker, OK and close
        // listeners all capture it.
        final AlertDialog dialog = builder.create();

        // ウィンドウ背景を透明にする
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // name may be null; TextView.setText(null) shows empty text.
        fragmentBinding.tvName.setText(name);
        fragmentBinding.tvTitle.setText(value);
        fragmentBinding.tvUnit.setText(effect);
        // The description block is shown only for a non-empty desc, and its title only when
        // defaultCalKcal is true. For an empty desc the block keeps its layout visibility.
        if (!TextUtils.isEmpty(desc)) {
            fragmentBinding.llDesc.setVisibility(View.VISIBLE);
            fragmentBinding.tvDesc.setText(desc);
            fragmentBinding.tvDescTitle.setVisibility( defaultCalKcal ? View.VISIBLE : View.GONE);
        }
        // The unit row appears only for a non-empty list. unitNames keeps the list order, so
        // picker index i maps back to unitList.get(i).
        if (unitList != null && unitList.size() > 0) {
            fragmentBinding.flUnit.setVisibility(View.VISIBLE);
            String[] unitNames = new String[unitList.size()];
            for (int j = 0; j < unitList.size(); j++){
                NamedEntity unitSet = unitList.get(j);
                unitNames[j] = unitSet.getName();
                // Ids match by equals. If several entries match, the last wins. If
                // none match, tvUnit2 has no tag and OK reports no unit.
                if (unitSet.getId() == unit || (unitSet.getId() != null && unitSet.getId().equals(unit))) {
                    fragmentBinding.tvUnit2.setText(unitSet.getName());
                    fragmentBinding.tvUnit2.setTag(unitSet);
                }
            }
            // 単位プルダウン
            fragmentBinding.tvUnit2.setOnClickListener(v -> showUnitPicker(dialog, unitNames, unitList,  fragmentBinding,  v));
        }

        // Without decimal entry the point key and btnOk3 are hidden. btnOk1 becomes the OK key
        // only when neither toggle is on; otherwise whiteSpace fills its slot and btnOk2, shown in
        // the toggle blocks below, serves as OK.
        if (!useFloat) {
            fragmentBinding.btnDot.setVisibility(View.GONE);
            fragmentBinding.btnOk3.setVisibility(View.GONE);
            if (!enableCalorie && !enableRange)
                fragmentBinding.btnOk1.setVisibility(View.VISIBLE);
            else
                fragmentBinding.whiteSpace.setVisibility(View.VISIBLE);
        }

        // OK passes this tag to NutritionUnit.fromCode, so it must stay an Integer 0 or 1.
        fragmentBinding.tvUse.setTag(0); // colo
        // flUse's Boolean tag tracks the calorie toggle and starts false. Each tap flips it,
        // resets tvValue to "0" and swaps tvUnit and tvUse. While on, tvUnit shows the calorie
        // unit and tvUse holds 1; while off, tvUnit shows effect again and tvUse holds 0. This
        // toggle does not reset the range bounds.
        if (enableCalorie) {
            fragmentBinding.flUse.setTag(false);
            fragmentBinding.flUse.setVisibility(View.VISIBLE);
            fragmentBinding.flUse.setOnClickListener(v -> {
                boolean bFlg = !(Boolean) fragmentBinding.flUse.getTag();
                // reset display value
                fragmentBinding.tvValue.setText("0");

                if (bFlg) {
                    fragmentBinding.tvUnit.setText(R.string.strUnitCalorie);
                    fragmentBinding.tvUse.setText(R.string.dialogUseAmount);
                    fragmentBinding.tvUse.setTag(1); // amount
                } else {
                    fragmentBinding.tvUnit.setText(effect);
                    fragmentBinding.tvUse.setText(R.string.dialogUseCol);
                    fragmentBinding.tvUse.setTag(0); // colo
                }
                fragmentBinding.flUse.setTag(bFlg);
            });

            // With the toggle row present, btnOk2 is the OK key and btnOk3 is hidden, even for
            // decimal entry.
            fragmentBinding.btnOk2.setVisibility(View.VISIBLE);
            fragmentBinding.btnOk3.setVisibility(View.GONE);
        }
        // Runs unconditionally so the active-field tags exist before any key is pressed; the range
        // toggle switches modes later.
        applyInputMode(fragmentBinding, InputMode.Normal);
        // flRange's Boolean tag tracks range mode and starts false. Every tap resets all three
        // values to "0" and swaps which fields are visible. Turned on, the two bounds replace
        // tvValue and input starts at the first bound; turned off, tvValue returns in Normal mode.
        if (enableRange) {
            fragmentBinding.flRange.setTag(false);
            fragmentBinding.flRange.setVisibility(View.VISIBLE);
            fragmentBinding.flRange.setOnClickListener(v -> {
                boolean bFlg = !(Boolean) fragmentBinding.flRange.getTag();
                // reset display value
                fragmentBinding.tvValue.setText("0");
                fragmentBinding.rangeValue1.setText("0");
                fragmentBinding.rangeValue2.setText("0");

                if (bFlg) {
                    applyInputMode(fragmentBinding, InputMode.Range1);
                    fragmentBinding.tvRange.setText(R.string.dialogConst);
                    fragmentBinding.rangeCenter.setVisibility(View.VISIBLE);
                    fragmentBinding.rangeValue1.setVisibility(View.VISIBLE);
                    fragmentBinding.rangeValue2.setVisibility(View.VISIBLE);
                    fragmentBinding.rangeCursor1.setVisibility(View.VISIBLE);
                    fragmentBinding.rangeCursor2.setVisibility(View.GONE);
                    fragmentBinding.rangeUnit1.setVisibility(View.VISIBLE);
                    fragmentBinding.rangeUnit2.setVisibility(View.VISIBLE);
                    fragmentBinding.rangeCursor1.setVisibility(View.VISIBLE);
                    fragmentBinding.rangeCursor2.setVisibility(View.GONE);
                    fragmentBinding.tvValue.setVisibility(View.GONE);
                    fragmentBinding.tvUnit.setVisibility(View.GONE);
                } else {
                    applyInputMode(fragmentBinding, InputMode.Normal);
                    fragmentBinding.tvRange.setText(R.string.dialogRange);
                    fragmentBinding.rangeCenter.setVisibility(View.GONE);
                    fragmentBinding.rangeValue1.setVisibility(View.GONE);
                    fragmentBinding.rangeValue2.setVisibility(View.GONE);
                    fragmentBinding.rangeCursor1.setVisibility(View.GONE);
                    fragmentBinding.rangeCursor2.setVisibility(View.GONE);
                    fragmentBinding.rangeUnit1.setVisibility(View.GONE);
                    fragmentBinding.rangeUnit2.setVisibility(View.GONE);
                    fragmentBinding.tvValue.setVisibility(View.VISIBLE);
                    fragmentBinding.tvUnit.setVisibility(View.VISIBLE);
                }
                // This runs after applyInputMode and overrides its icon. On entering range mode,
                // applyInputMode(Range1) picks ok because rangeValue2 was just set to "0", and
                // this line turns the icon back to next.
                fragmentBinding.btnOk2.setImageResource(bFlg ? R.drawable.tenkey_next : R.drawable.tenkey_ok);
                fragmentBinding.flRange.setTag(bFlg);
            });
            // Tapping a bound makes it the active field. If the first bound is tapped again after
            // moving on, the next OK steps to the second bound once more.
            fragmentBinding.rangeValue1.setOnClickListener(v -> applyInputMode(fragmentBinding, InputMode.Range1));
            fragmentBinding.rangeValue2.setOnClickListener(v -> applyInputMode(fragmentBinding, InputMode.Range2));

            // Both bound labels take effect. The calorie toggle changes only tvUnit, so these
            // labels keep effect either way.
            fragmentBinding.rangeUnit1.setText(effect);
            fragmentBinding.rangeUnit2.setText(effect);

            fragmentBinding.btnOk2.setVisibility(View.VISIBLE);
            fragmentBinding.btnOk3.setVisibility(View.GONE);
        }

        // set current value if supplied
        try {
            // The parse only checks the text, and the string is shown as given, so "12.50" stays
            // "12.50". A value that fails to parse, such as "abc", is logged and tvValue keeps its
            // layout text. A pre-filled value of six or more characters blocks further digits
            // until some are deleted.
            if(!TextUtils.isEmpty(currentValue)) {
                Float f = Float.parseFloat(currentValue); // to verify if value can be float
                fragmentBinding.tvValue.setText(currentValue);
            }
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }

        // Digit keys all go through getActiveInput, so in range mode they type into whichever
        // bound is active.
        fragmentBinding.btn0.setOnClickListener(v -> appendDigit0(fragmentBinding, v));

        fragmentBinding.btn1.setOnClickListener(v -> appendDigit1(fragmentBinding, v));

        fragmentBinding.btn2.setOnClickListener(v -> appendDigit2(fragmentBinding, v));

        fragmentBinding.btn3.setOnClickListener(v -> appendDigit3(fragmentBinding, v));

        fragmentBinding.btn4.setOnClickListener(v -> appendDigit4(fragmentBinding, v));

        fragmentBinding.btn5.setOnClickListener(v -> appendDigit5(fragmentBinding, v));

        fragmentBinding.btn6.setOnClickListener(v -> appendDigit6(fragmentBinding, v));

        fragmentBinding.btn7.setOnClickListener(v -> appendDigit7(fragmentBinding, v));

        fragmentBinding.btn8.setOnClickListener(v -> appendDigit8(fragmentBinding, v));

        fragmentBinding.btn9.setOnClickListener(v -> appendDigit9(fragmentBinding, v));

        // The point key is hidden when useFloat is false; delete works on the active field in
        // every mode.
        fragmentBinding.btnDot.setOnClickListener(v -> appendDecimalPoint(fragmentBinding, v));
        fragmentBinding.btnDelete.setOnClickListener(v -> deleteLastDigit(fragmentBinding, v));

        // In range mode the first OK only moves from the first bound to the second: typing 10, OK,
        // 20, OK reports result1 "10" and result2 "20". Otherwise result2 is null, and the unit
        // code is 0 unless the calorie toggle is on. Text is passed raw, so "12." reaches the
        // listener as is.
        View.OnClickListener okListener = v -> {
            final TextView activeInput = getActiveInput(fragmentBinding);
            if (activeInput == fragmentBinding.rangeValue1) {
                applyInputMode(fragmentBinding, InputMode.Range2);
            } else {
                if (resultListener != null) {
                    if (activeInput == fragmentBinding.tvValue) {
                        resultListener.onResult(key, fragmentBinding.tvValue.getText().toString(), null, NutritionUnit.Companion.fromCode((Integer) fragmentBinding.tvUse.getTag()));
                    } else {
                        resultListener.onResult(key, fragmentBinding.rangeValue1.getText().toString(), fragmentBinding.rangeValue2.getText().toString(), NutritionUnit.Companion.fromCode((Integer) fragmentBinding.tvUse.getTag()));
                    }
                }
                // The unit is reported only when one was matched or picked; an unmatched initial
                // id leaves the tag null and skips this call.
                if (unitSelectListener != null && fragmentBinding.tvUnit2.getTag() != null) {
                    unitSelectListener.onUnitSelected((QuantityUnit) fragmentBinding.tvUnit2.getTag());
                }
                // textView receives tvValue's text, not the range bounds.
                if (textView != null) {
                    textView.setText(fragmentBinding.tvValue.getText().toString());
                }
                // Dismissal comes last, after every callback has run.
                dialog.dismiss();
            }
        };
        // All three OK keys share one listener; which of them is visible depends on the flags
        // handled above.
        fragmentBinding.btnOk1.setOnClickListener(okListener);
        fragmentBinding.btnOk2.setOnClickListener(okListener);
        fragmentBinding.btnOk3.setOnClickListener(okListener);
        // Closing reports nothing to any listener or to textView.
        fragmentBinding.close.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Decimal calorie entry that starts at "0". It uses a fixed heading, value in tvName, title as
     * the description with its title line shown, caption as the unit label, and key echoed back.
     */
    public static void showCalorieDialog(Context ctx, String value, String title, String caption, ResultListener resultListener, String key) {
        showNumericDialog(ctx, ctx.getString(R.string.calcCalory), value, title, caption, -1, "0", null, resultListener, key, null, null, false, false, true, true);
    }

    /**
     * Same as showCalorieDialog, but defaultFlag decides whether the calorie toggle row is
     * offered.
     */
    public static void showCalorieDialogWithFlag(Context ctx, String value, String title, String caption, ResultListener resultListener, String key, boolean defaultFlag) {
        showNumericDialog(ctx, ctx.getString(R.string.calcCalory), value, title, caption, -1, "0", null, resultListener, key, null, null, defaultFlag, false, true, true);
    }

    /**
     * Whole-number entry with the calorie toggle offered. btnOk1 stays hidden, whiteSpace takes
     * its slot and btnOk2 is the OK key. The unit is built from code 1 if the toggle is on at OK,
     * else 0.
     */
    public static void showStepOrCalorieDialog(Context ctx, String value, ResultListener resultListener) {
        showNumericDialog(ctx, ctx.getString(R.string.dialogWorkAmountStepOrCalorie), value, null, ctx.getString(R.string.strWorkAmountWalk), -1, null, null, resultListener, null, null, null, true, false, false, false);
    }

    /**
     * Decimal entry with the strUnitKg label and no toggles.
     */
    public static void showWeightDialog(Context ctx, String value, ResultListener resultListener) {
        showNumericDialog(ctx, value, null, null, ctx.getString(R.string.strUnitKg), -1, null, null, resultListener, null, null, null, false, false, false, true);
    }

    /**
     * Like showStepOrCalorieDialog, with the minutes-or-calorie heading and the work amount label.
     */
    public static void showMinutesOrCalorieDialog(Context ctx, String value, ResultListener resultListener) {
        showNumericDialog(ctx, ctx.getString(R.string.dialogWorkAmountMinutesOrCalorie), value, null, ctx.getString(R.string.strWorkAmount), -1, null, null, resultListener, null, null, null, true, false, false, false);
    }

    /**
     * Returns one listener shared by every caller, created on first use. It expects the clicked
     * view's parent to be a ViewGroup whose child at index 1 is an EditText, and it empties that
     * field. The casts rely on that layout.
     */
    public static View.OnClickListener getClearClickListener() {
        if (clearClickListener == null)
            clearClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText et = (EditText) ((ViewGroup) v.getParent()).getChildAt(1);
                    et.setText(null);
                }
            };
        return clearClickListener;
    }
}
