/*
 * Gives typed access to every view of a nutrient-entry form whose root is a ConstraintLayout, so
 * callers can read and set the form's views without repeated id lookups. The static bind method is
 * the only code that creates an instance. It looks up 112 child views one after another by their
 * R.id values, and only when all are present does it pass them, with the root, to the private
 * constructor. The first lookup that returns null ends the chain, and bind then throws a
 * NullPointerException that names that id's resource. getRoot hands back the root passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. All 113 fields are
 * final and set once in the constructor, so a binding keeps pointing at the same view objects for
 * its whole life. If a view is later removed or replaced in the hierarchy, the field still refers
 * to the old object.
 */
public final class NutrientFormBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy, kept private and exposed only through getRoot. Unlike every
     * other field it is not looked up by id: it is the rootView object given to bind, cast to
     * ConstraintLayout after all child lookups succeed.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Lookup 1 of 112 in bind, so a layout that lacks it fails before any other child is searched
     * for. It is declared as Space, and only a Space or a subclass of it satisfies the lookup.
     */
    @NonNull
    public final Space bottomSpace;

    /**
     * Lookup 2 in bind. It is typed as AppCompatButton, a subclass of Button, so both the ordinary
     * Button methods and the compat tint setters are reachable without a cast.
     */
    @NonNull
    public final AppCompatButton btnNext;

    /**
     * Input of the calcium group. Like 23 other groups in this binding, it is made of an EditText,
     * a View suffixed Divider and two TextViews suffixed End and Start. It is lookup 3 in bind,
     * and any EditText subclass satisfies it.
     */
    @NonNull
    public final EditText calcium;

    /**
     * Declared as plain View, so any view class under this id passes the lookup. bind searches for
     * it as lookup 4, only after the calcium input was found.
     */
    @NonNull
    public final View calciumDivider;

    /**
     * Lookup 5. Within every group the End text view is searched before the Start one, because
     * bind runs through the ids in alphabetical order of the field names, the same order in which
     * the fields are declared.
     */
    @NonNull
    public final TextView calciumEnd;

    /**
     * Lookup 6 and the last view of the calcium group. If only this view were absent, bind would
     * already have found five children and would still throw, naming this id.
     */
    @NonNull
    public final TextView calciumStart;

    /**
     * Input of the carbohydrate group and lookup 7. Because the lookups run alphabetically, this
     * group's four views are searched right after the calcium group's four.
     */
    @NonNull
    public final EditText carbohydrate;

    /**
     * Divider of the carbohydrate group, lookup 8. It is typed as View, so it is never a source of
     * ClassCastException in bind.
     */
    @NonNull
    public final View carbohydrateDivider;

    /**
     * Lookup 9. It is a TextView of the same type as its Start neighbour, so the compiler cannot
     * catch the two being swapped in the constructor call.
     */
    @NonNull
    public final TextView carbohydrateEnd;

    /**
     * Lookup 10, closing the carbohydrate group.
     */
    @NonNull
    public final TextView carbohydrateStart;

    /**
     * Input of the cholesterol group, lookup 11. This group has only the input and its End and
     * Start text views; no divider field exists for it, so the group adds three lookups instead of
     * four.
     */
    @NonNull
    public final EditText cholesterol;

    /**
     * Lookup 12. It directly follows the cholesterol input, since the cholesterol group has no
     * divider to look up in between.
     */
    @NonNull
    public final TextView cholesterolEnd;

    /**
     * Lookup 13, the last cholesterol view. It is followed by content, because "content" sorts
     * after "cholesterolStart".
     */
    @NonNull
    public final TextView cholesterolStart;

    /**
     * A nested ConstraintLayout, lookup 14. A view with this id that is a different layout class
     * makes bind throw ClassCastException rather than the missing-view exception. The field gives
     * direct access to the container without going through the root.
     */
    @NonNull
    public final ConstraintLayout content;

    /**
     * Input of the energy group, lookup 15. A missing energy view is reported only if the 14 views
     * before it were all found.
     */
    @NonNull
    public final EditText energy;

    /**
     * Divider of the energy group, lookup 16.
     */
    @NonNull
    public final View energyDivider;

    /**
     * Lookup 17. It is one of 51 TextView fields, so type alone does not tell it apart from its
     * neighbours in the constructor's parameter list.
     */
    @NonNull
    public final TextView energyEnd;

    /**
     * Lookup 18, the last energy view.
     */
    @NonNull
    public final TextView energyStart;

    /**
     * Stand-alone TextView, lookup 19. It belongs to no group; it sits between the energy and fat
     * groups only because of alphabetical order.
     */
    @NonNull
    public final TextView explainMessage;

    /**
     * Input of the fat group, lookup 20. Worked example: if both this view and zinc are absent,
     * lookup 20 fails first, the exception names fat, and zinc is never searched for.
     */
    @NonNull
    public final EditText fat;

    /**
     * Divider of the fat group, lookup 21.
     */
    @NonNull
    public final View fatDivider;

    /**
     * Lookup 22, the End text view of the fat group.
     */
    @NonNull
    public final TextView fatEnd;

    /**
     * Lookup 23, the Start text view that closes the fat group.
     */
    @NonNull
    public final TextView fatStart;

    /**
     * Input of the fiber group, lookup 24.
     */
    @NonNull
    public final EditText fiber;

    /**
     * Divider of the fiber group, lookup 25. Typed as View like every divider, so its layout may
     * use any view class.
     */
    @NonNull
    public final View fiberDivider;

    /**
     * Lookup 26, the End text view of the fiber group.
     */
    @NonNull
    public final TextView fiberEnd;

    /**
     * Lookup 27, closing the fiber group.
     */
    @NonNull
    public final TextView fiberStart;

    /**
     * Input of the folate group, lookup 28.
     */
    @NonNull
    public final EditText folate;

    /**
     * Divider of the folate group, lookup 29.
     */
    @NonNull
    public final View folateDivider;

    /**
     * Lookup 30, the End text view of the folate group.
     */
    @NonNull
    public final TextView folateEnd;

    /**
     * Lookup 31, the last folate view before the two food-name views.
     */
    @NonNull
    public final TextView folateStart;

    /**
     * Stand-alone TextView, lookup 32. Unlike the 26 EditText fields, it is typed for display, and
     * setting its text needs no input handling.
     */
    @NonNull
    public final TextView foodName;

    /**
     * Second nested ConstraintLayout, lookup 33. It is searched right after foodName because
     * "foodNameLayout" extends that name.
     */
    @NonNull
    public final ConstraintLayout foodNameLayout;

    /**
     * Declared as plain View, lookup 34. Only its presence under this id is required, not any
     * particular class.
     */
    @NonNull
    public final View frame;

    /**
     * Lookup 35. It is the only ImageView field.
     */
    @NonNull
    public final ImageView icon;

    /**
     * Input of the iron group, lookup 36.
     */
    @NonNull
    public final EditText iron;

    /**
     * Divider of the iron group, lookup 37.
     */
    @NonNull
    public final View ironDivider;

    /**
     * Lookup 38, the End text view of the iron group.
     */
    @NonNull
    public final TextView ironEnd;

    /**
     * Lookup 39, closing the iron group.
     */
    @NonNull
    public final TextView ironStart;

    /**
     * Input of the magnesium group, lookup 40.
     */
    @NonNull
    public final EditText magnesium;

    /**
     * Divider of the magnesium group, lookup 41.
     */
    @NonNull
    public final View magnesiumDivider;

    /**
     * Lookup 42, the End text view of the magnesium group.
     */
    @NonNull
    public final TextView magnesiumEnd;

    /**
     * Lookup 43, closing the magnesium group.
     */
    @NonNull
    public final TextView magnesiumStart;

    /**
     * Input of the niacin group, lookup 44.
     */
    @NonNull
    public final EditText niacin;

    /**
     * Divider of the niacin group, lookup 45.
     */
    @NonNull
    public final View niacinDivider;

    /**
     * Lookup 46, the End text view of the niacin group.
     */
    @NonNull
    public final TextView niacinEnd;

    /**
     * Lookup 47, closing the niacin group.
     */
    @NonNull
    public final TextView niacinStart;

    /**
     * Input of the potassium group, lookup 48.
     */
    @NonNull
    public final EditText potassium;

    /**
     * Divider of the potassium group, lookup 49.
     */
    @NonNull
    public final View potassiumDivider;

    /**
     * Lookup 50, the End text view of the potassium group.
     */
    @NonNull
    public final TextView potassiumEnd;

    /**
     * Lookup 51, closing the potassium group.
     */
    @NonNull
    public final TextView potassiumStart;

    /**
     * Input of the protein group, lookup 52.
     */
    @NonNull
    public final EditText protein;

    /**
     * Divider of the protein group, lookup 53.
     */
    @NonNull
    public final View proteinDivider;

    /**
     * Lookup 54, the End text view of the protein group.
     */
    @NonNull
    public final TextView proteinEnd;

    /**
     * Lookup 55, closing the protein group.
     */
    @NonNull
    public final TextView proteinStart;

    /**
     * Lookup 56. Its field name differs from its resource id, which is quantity_edit. A failure
     * here is therefore reported with the entry name quantity_edit, not quantityEdit.
     */
    @NonNull
    public final EditText quantityEdit;

    /**
     * Lookup 57. It belongs to the quantity group, which has four views and no divider: the input,
     * End, Start and Unit.
     */
    @NonNull
    public final TextView quantityEnd;

    /**
     * Lookup 58, the Start text view of the quantity group.
     */
    @NonNull
    public final TextView quantityStart;

    /**
     * Lookup 59 and the fourth quantity view. No other group has a fourth text view like this one.
     */
    @NonNull
    public final TextView quantityUnit;

    /**
     * Input of the salt group, lookup 60.
     */
    @NonNull
    public final EditText salt;

    /**
     * Divider of the salt group, lookup 61.
     */
    @NonNull
    public final View saltDivider;

    /**
     * Lookup 62, the End text view of the salt group.
     */
    @NonNull
    public final TextView saltEnd;

    /**
     * Lookup 63, closing the salt group.
     */
    @NonNull
    public final TextView saltStart;

    /**
     * Input of the saturated group, lookup 64. It comes after salt because "sal" sorts before
     * "sat".
     */
    @NonNull
    public final EditText saturated;

    /**
     * Divider of the saturated group, lookup 65.
     */
    @NonNull
    public final View saturatedDivider;

    /**
     * Lookup 66, the End text view of the saturated group.
     */
    @NonNull
    public final TextView saturatedEnd;

    /**
     * Lookup 67, closing the saturated group.
     */
    @NonNull
    public final TextView saturatedStart;

    /**
     * Input of the sodium group, lookup 68.
     */
    @NonNull
    public final EditText sodium;

    /**
     * Divider of the sodium group, lookup 69.
     */
    @NonNull
    public final View sodiumDivider;

    /**
     * Lookup 70, the End text view of the sodium group.
     */
    @NonNull
    public final TextView sodiumEnd;

    /**
     * Lookup 71, closing the sodium group.
     */
    @NonNull
    public final TextView sodiumStart;

    /**
     * Lookup 72. It is typed as the AppCompat Toolbar, which is a different class from the
     * platform android.widget.Toolbar. A platform Toolbar under this id would fail the cast in
     * bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Input of the toushitsu group, lookup 73. It follows toolbar because "too" sorts before
     * "tou".
     */
    @NonNull
    public final EditText toushitsu;

    /**
     * Divider of the toushitsu group, lookup 74.
     */
    @NonNull
    public final View toushitsuDivider;

    /**
     * Lookup 75, the End text view of the toushitsu group.
     */
    @NonNull
    public final TextView toushitsuEnd;

    /**
     * Lookup 76, closing the toushitsu group.
     */
    @NonNull
    public final TextView toushitsuStart;

    /**
     * Input of the vitaminA group, lookup 77. It is the first of eight vitamin groups, which
     * together take lookups 77 to 108.
     */
    @NonNull
    public final EditText vitaminA;

    /**
     * Divider of the vitaminA group, lookup 78.
     */
    @NonNull
    public final View vitaminADivider;

    /**
     * Lookup 79, the End text view of the vitaminA group.
     */
    @NonNull
    public final TextView vitaminAEnd;

    /**
     * Lookup 80, closing the vitaminA group.
     */
    @NonNull
    public final TextView vitaminAStart;

    /**
     * Input of the vitaminB1 group, lookup 81. Its other three views are not searched next. The
     * whole vitaminB12 group comes first, because the character 2 sorts before D, E and S.
     */
    @NonNull
    public final EditText vitaminB1;

    /**
     * Lookup 82, placed between the vitaminB1 input and that group's divider by the alphabetical
     * order. The two groups are therefore interleaved in both the field list and the constructor.
     */
    @NonNull
    public final EditText vitaminB12;

    /**
     * Divider of the vitaminB12 group, lookup 83.
     */
    @NonNull
    public final View vitaminB12Divider;

    /**
     * Lookup 84, the End text view of the vitaminB12 group.
     */
    @NonNull
    public final TextView vitaminB12End;

    /**
     * Lookup 85, closing the vitaminB12 group before the lookups return to vitaminB1.
     */
    @NonNull
    public final TextView vitaminB12Start;

    /**
     * Divider of the vitaminB1 group, lookup 86. It is five lookups after its own input, because
     * the vitaminB12 group sits in between.
     */
    @NonNull
    public final View vitaminB1Divider;

    /**
     * Lookup 87, the End text view of the vitaminB1 group.
     */
    @NonNull
    public final TextView vitaminB1End;

    /**
     * Lookup 88, closing the vitaminB1 group.
     */
    @NonNull
    public final TextView vitaminB1Start;

    /**
     * Input of the vitaminB2 group, lookup 89.
     */
    @NonNull
    public final EditText vitaminB2;

    /**
     * Divider of the vitaminB2 group, lookup 90.
     */
    @NonNull
    public final View vitaminB2Divider;

    /**
     * Lookup 91, the End text view of the vitaminB2 group.
     */
    @NonNull
    public final TextView vitaminB2End;

    /**
     * Lookup 92, closing the vitaminB2 group.
     */
    @NonNull
    public final TextView vitaminB2Start;

    /**
     * Input of the vitaminB6 group, lookup 93.
     */
    @NonNull
    public final EditText vitaminB6;

    /**
     * Divider of the vitaminB6 group, lookup 94.
     */
    @NonNull
    public final View vitaminB6Divider;

    /**
     * Lookup 95, the End text view of the vitaminB6 group.
     */
    @NonNull
    public final TextView vitaminB6End;

    /**
     * Lookup 96, closing the vitaminB6 group.
     */
    @NonNull
    public final TextView vitaminB6Start;

    /**
     * Input of the vitaminC group, lookup 97.
     */
    @NonNull
    public final EditText vitaminC;

    /**
     * Divider of the vitaminC group, lookup 98.
     */
    @NonNull
    public final View vitaminCDivider;

    /**
     * Lookup 99, the End text view of the vitaminC group.
     */
    @NonNull
    public final TextView vitaminCEnd;

    /**
     * Lookup 100, closing the vitaminC group.
     */
    @NonNull
    public final TextView vitaminCStart;

    /**
     * Input of the vitaminD group, lookup 101.
     */
    @NonNull
    public final EditText vitaminD;

    /**
     * Divider of the vitaminD group, lookup 102.
     */
    @NonNull
    public final View vitaminDDivider;

    /**
     * Lookup 103, the End text view of the vitaminD group.
     */
    @NonNull
    public final TextView vitaminDEnd;

    /**
     * Lookup 104, closing the vitaminD group.
     */
    @NonNull
    public final TextView vitaminDStart;

    /**
     * Input of the vitaminE group, lookup 105.
     */
    @NonNull
    public final EditText vitaminE;

    /**
     * Divider of the vitaminE group, lookup 106.
     */
    @NonNull
    public final View vitaminEDivider;

    /**
     * Lookup 107, the End text view of the vitaminE group.
     */
    @NonNull
    public final TextView vitaminEEnd;

    /**
     * Lookup 108, closing the vitaminE group.
     */
    @NonNull
    public final TextView vitaminEStart;

    /**
     * Input of the zinc group, lookup 109, and the last of the 26 EditText fields.
     */
    @NonNull
    public final EditText zinc;

    /**
     * Divider of the zinc group, lookup 110.
     */
    @NonNull
    public final View zincDivider;

    /**
     * Lookup 111, the End text view of the zinc group.
     */
    @NonNull
    public final TextView zincEnd;

    /**
     * Lookup 112, the final child lookup. Only when this view is found does bind construct the
     * binding.
     */
    @NonNull
    public final TextView zincStart;

    private NutrientFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull Space bottomSpace,
            @NonNull AppCompatButton btnNext, @NonNull EditText calcium,
            @NonNull View calciumDivider, @NonNull TextView calciumEnd,
            @NonNull TextView calciumStart, @NonNull EditText carbohydrate,
            @NonNull View carbohydrateDivider, @NonNull TextView carbohydrateEnd,
            @NonNull TextView carbohydrateStart, @NonNull EditText cholesterol,
            @NonNull TextView cholesterolEnd, @NonNull TextView cholesterolStart,
            @NonNull ConstraintLayout content, @NonNull EditText energy,
            @NonNull View energyDivider, @NonNull TextView energyEnd,
            @NonNull TextView energyStart, @NonNull TextView explainMessage, @NonNull EditText fat,
            @NonNull View fatDivider, @NonNull TextView fatEnd, @NonNull TextView fatStart,
            @NonNull EditText fiber, @NonNull View fiberDivider, @NonNull TextView fiberEnd,
            @NonNull TextView fiberStart, @NonNull EditText folate, @NonNull View folateDivider,
            @NonNull TextView folateEnd, @NonNull TextView folateStart, @NonNull TextView foodName,
            @NonNull ConstraintLayout foodNameLayout, @NonNull View frame, @NonNull ImageView icon,
            @NonNull EditText iron, @NonNull View ironDivider, @NonNull TextView ironEnd,
            @NonNull TextView ironStart, @NonNull EditText magnesium,
            @NonNull View magnesiumDivider, @NonNull TextView magnesiumEnd,
            @NonNull TextView magnesiumStart, @NonNull EditText niacin, @NonNull View niacinDivider,
            @NonNull TextView niacinEnd, @NonNull TextView niacinStart,
            @NonNull EditText potassium, @NonNull View potassiumDivider,
            @NonNull TextView potassiumEnd, @NonNull TextView potassiumStart,
            @NonNull EditText protein, @NonNull View proteinDivider, @NonNull TextView proteinEnd,
            @NonNull TextView proteinStart, @NonNull EditText quantityEdit,
            @NonNull TextView quantityEnd, @NonNull TextView quantityStart,
            @NonNull TextView quantityUnit, @NonNull EditText salt, @NonNull View saltDivider,
            @NonNull TextView saltEnd, @NonNull TextView saltStart, @NonNull EditText saturated,
            @NonNull View saturatedDivider, @NonNull TextView saturatedEnd,
            @NonNull TextView saturatedStart, @NonNull EditText sodium, @NonNull View sodiumDivider,
            @NonNull TextView sodiumEnd, @NonNull TextView sodiumStart, @NonNull Toolbar toolbar,
            @NonNull EditText toushitsu, @NonNull View toushitsuDivider,
            @NonNull TextView toushitsuEnd, @NonNull TextView toushitsuStart,
            @NonNull EditText vitaminA, @NonNull View vitaminADivider,
            @NonNull TextView vitaminAEnd, @NonNull TextView vitaminAStart,
            @NonNull EditText vitaminB1, @NonNull EditText vitaminB12,
            @NonNull View vitaminB12Divider, @NonNull TextView vitaminB12End,
            @NonNull TextView vitaminB12Start, @NonNull View vitaminB1Divider,
            @NonNull TextView vitaminB1End, @NonNull TextView vitaminB1Start,
            @NonNull EditText vitaminB2, @NonNull View vitaminB2Divider,
            @NonNull TextView vitaminB2End, @NonNull TextView vitaminB2Start,
            @NonNull EditText vitaminB6, @NonNull View vitaminB6Divider,
            @NonNull TextView vitaminB6End, @NonNull TextView vitaminB6Start,
            @NonNull EditText vitaminC, @NonNull View vitaminCDivider,
            @NonNull TextView vitaminCEnd, @NonNull TextView vitaminCStart,
            @NonNull EditText vitaminD, @NonNull View vitaminDDivider,
            @NonNull TextView vitaminDEnd, @NonNull TextView vitaminDStart,
            @NonNull EditText vitaminE, @NonNull View vitaminEDivider,
            @NonNull TextView vitaminEEnd, @NonNull TextView vitaminEStart,
            @NonNull EditText zinc, @NonNull View zincDivider, @NonNull TextView zincEnd,
            @NonNull TextView zincStart) {
        // Assignments follow the parameter order: rootLayout first, then the child views
        // alphabetically. A new view must go in the same position in the field list, the
        // parameters, this block and the argument list in bind. Arguments are matched only by
        // position, and many neighbouring parameters share a type. For example, swapping
        // calciumEnd and calciumStart at the call would still compile but bind each field to the
        // other view.
        this.rootLayout = rootLayout;
        this.bottomSpace = bottomSpace;
        this.btnNext = btnNext;
        // Each child field from here on receives the exact view object bind found, so changes made
        // through the binding show up directly on the on-screen view.
        this.calcium = calcium;
        this.calciumDivider = calciumDivider;
        this.calciumEnd = calciumEnd;
        this.calciumStart = calciumStart;
        this.carbohydrate = carbohydrate;
        this.carbohydrateDivider = carbohydrateDivider;
        this.carbohydrateEnd = carbohydrateEnd;
        this.carbohydrateStart = carbohydrateStart;
        // The cholesterol assignments run straight from the input to End and Start, matching the
        // missing divider parameter. Adding a divider later means a new field, parameter,
        // assignment and lookup.
        this.cholesterol = cholesterol;
        this.cholesterolEnd = cholesterolEnd;
        this.cholesterolStart = cholesterolStart;
        this.content = content;
        this.energy = energy;
        this.energyDivider = energyDivider;
        this.energyEnd = energyEnd;
        this.energyStart = energyStart;
        this.explainMessage = explainMessage;
        this.fat = fat;
        this.fatDivider = fatDivider;
        this.fatEnd = fatEnd;
        this.fatStart = fatStart;
        this.fiber = fiber;
        this.fiberDivider = fiberDivider;
        this.fiberEnd = fiberEnd;
        this.fiberStart = fiberStart;
        this.folate = folate;
        this.folateDivider = folateDivider;
        this.folateEnd = folateEnd;
        this.folateStart = folateStart;
        this.foodName = foodName;
        this.foodNameLayout = foodNameLayout;
        this.frame = frame;
        this.icon = icon;
        this.iron = iron;
        this.ironDivider = ironDivider;
        this.ironEnd = ironEnd;
        this.ironStart = ironStart;
        this.magnesium = magnesium;
        this.magnesiumDivider = magnesiumDivider;
        this.magnesiumEnd = magnesiumEnd;
        this.magnesiumStart = magnesiumStart;
        this.niacin = niacin;
        this.niacinDivider = niacinDivider;
        this.niacinEnd = niacinEnd;
        this.niacinStart = niacinStart;
        this.potassium = potassium;
        this.potassiumDivider = potassiumDivider;
        this.potassiumEnd = potassiumEnd;
        this.potassiumStart = potassiumStart;
        this.protein = protein;
        this.proteinDivider = proteinDivider;
        this.proteinEnd = proteinEnd;
        this.proteinStart = proteinStart;
        // The quantity group is assigned as four consecutive fields, and quantityUnit is its only
        // member without a counterpart in other groups.
        this.quantityEdit = quantityEdit;
        this.quantityEnd = quantityEnd;
        this.quantityStart = quantityStart;
        this.quantityUnit = quantityUnit;
        this.salt = salt;
        this.saltDivider = saltDivider;
        this.saltEnd = saltEnd;
        this.saltStart = saltStart;
        this.saturated = saturated;
        this.saturatedDivider = saturatedDivider;
        this.saturatedEnd = saturatedEnd;
        this.saturatedStart = saturatedStart;
        this.sodium = sodium;
        this.sodiumDivider = sodiumDivider;
        this.sodiumEnd = sodiumEnd;
        this.sodiumStart = sodiumStart;
        this.toolbar = toolbar;
        this.toushitsu = toushitsu;
        this.toushitsuDivider = toushitsuDivider;
        this.toushitsuEnd = toushitsuEnd;
        this.toushitsuStart = toushitsuStart;
        this.vitaminA = vitaminA;
        this.vitaminADivider = vitaminADivider;
        this.vitaminAEnd = vitaminAEnd;
        this.vitaminAStart = vitaminAStart;
        // The vitaminB1 and vitaminB12 assignments are interleaved in the same alphabetical order
        // used by bind. Keep this order when editing either group so the positional argument list
        // still lines up.
        this.vitaminB1 = vitaminB1;
        this.vitaminB12 = vitaminB12;
        this.vitaminB12Divider = vitaminB12Divider;
        this.vitaminB12End = vitaminB12End;
        this.vitaminB12Start = vitaminB12Start;
        this.vitaminB1Divider = vitaminB1Divider;
        this.vitaminB1End = vitaminB1End;
        this.vitaminB1Start = vitaminB1Start;
        this.vitaminB2 = vitaminB2;
        this.vitaminB2Divider = vitaminB2Divider;
        this.vitaminB2End = vitaminB2End;
        this.vitaminB2Start = vitaminB2Start;
        this.vitaminB6 = vitaminB6;
        this.vitaminB6Divider = vitaminB6Divider;
        this.vitaminB6End = vitaminB6End;
        this.vitaminB6Start = vitaminB6Start;
        this.vitaminC = vitaminC;
        this.vitaminCDivider = vitaminCDivider;
        this.vitaminCEnd = vitaminCEnd;
        this.vitaminCStart = vitaminCStart;
        this.vitaminD = vitaminD;
        this.vitaminDDivider = vitaminDDivider;
        this.vitaminDEnd = vitaminDEnd;
        this.vitaminDStart = vitaminDStart;
        this.vitaminE = vitaminE;
        this.vitaminEDivider = vitaminEDivider;
        this.vitaminEEnd = vitaminEEnd;
        this.vitaminEStart = vitaminEStart;
        // The zinc fields are the last assignments, matching their place as lookups 109 to 112.
        this.zinc = zinc;
        this.zincDivider = zincDivider;
        this.zincEnd = zincEnd;
        this.zincStart = zincStart;
    }

    /**
     * Satisfies ViewBinding.getRoot by returning the private root field. The return type is
     * narrowed to ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object that was passed to bind, not a copy or a newly looked-up view.
        return rootLayout;
    }

    /**
     * Builds a binding over an already inflated hierarchy whose root must be a ConstraintLayout.
     * Each view is located with ViewBindings.findChildViewById, which returns null when no view
     * under rootView carries the id. A missing view ends in a NullPointerException naming its
     * resource. A view that exists but has the wrong class ends in a ClassCastException, because
     * the library's generic result is cast to each local's declared type. A root that is not a
     * ConstraintLayout also fails, but only after all 112 lookups succeed.
     */
    @NonNull
    public static NutrientFormBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is set before every search, so when a null
        // check fails it still holds exactly the id that was not found, and the code after the
        // block can name it.
        int id;
        // Every null check that fails skips the rest of its branch and falls out of this labelled
        // block. The only statement inside that leaves the method is the innermost return, so
        // falling out of the block always leads to the exception below.
        missingId: {
            // The chain starts with bottomSpace. Each later lookup is nested inside the success
            // branch of the one before, so a failure at lookup k means lookups k+1 to 112 never
            // run.
            id = R.id.bottomSpace;
            Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace != null) {
                // The button must be found second. The nesting means only the first absent id is
                // ever reported, even when several are absent.
                id = R.id.btnNext;
                AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
                if (btnNext != null) {
                    // The calcium group's four views, lookups 3 to 6, are searched here in the
                    // order input, Divider, End, Start. Every later four-view group repeats that
                    // pattern.
                    id = R.id.calcium;
                    EditText calcium = ViewBindings.findChildViewById(rootView, id);
                    if (calcium != null) {
                        // A divider lookup accepts any View class, so it can fail only by being
                        // absent.
                        id = R.id.calciumDivider;
                        View calciumDivider = ViewBindings.findChildViewById(rootView, id);
                        if (calciumDivider != null) {
                            id = R.id.calciumEnd;
                            TextView calciumEnd = ViewBindings.findChildViewById(rootView, id);
                            if (calciumEnd != null) {
                                id = R.id.calciumStart;
                                TextView calciumStart = ViewBindings.findChildViewById(rootView, id);
                                if (calciumStart != null) {
                                    // Lookups 7 to 10 cover the carbohydrate group. A view present
                                    // under the right id but declared elsewhere as a different
                                    // class would throw ClassCastException here rather than reach
                                    // the null check.
                                    id = R.id.carbohydrate;
                                    EditText carbohydrate = ViewBindings.findChildViewById(rootView, id);
                                    if (carbohydrate != null) {
                                        id = R.id.carbohydrateDivider;
                                        View carbohydrateDivider = ViewBindings.findChildViewById(rootView, id);
                                        if (carbohydrateDivider != null) {
                                            id = R.id.carbohydrateEnd;
                                            TextView carbohydrateEnd = ViewBindings.findChildViewById(rootView, id);
                                            if (carbohydrateEnd != null) {
                                                id = R.id.carbohydrateStart;
                                                TextView carbohydrateStart = ViewBindings.findChildViewById(rootView, id);
                                                if (carbohydrateStart != null) {
                                                    // The cholesterol group takes three lookups, 11 to
                                                    // 13. Unlike most groups there is no divider search
                                                    // between the input and its End text view.
                                                    id = R.id.cholesterol;
                                                    EditText cholesterol = ViewBindings.findChildViewById(rootView, id);
                                                    if (cholesterol != null) {
                                                        id = R.id.cholesterolEnd;
                                                        TextView cholesterolEnd = ViewBindings.findChildViewById(rootView, id);
                                                        if (cholesterolEnd != null) {
                                                            id = R.id.cholesterolStart;
                                                            TextView cholesterolStart = ViewBindings.findChildViewById(rootView, id);
                                                            if (cholesterolStart != null) {
                                                                // The nested content layout must be a
                                                                // ConstraintLayout. The cast from the library's
                                                                // generic return happens on assignment, before the
                                                                // null check.
                                                                id = R.id.content;
                                                                ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
                                                                if (content != null) {
                                                                    // Lookups 15 to 18 cover the energy group.
                                                                    id = R.id.energy;
                                                                    EditText energy = ViewBindings.findChildViewById(rootView, id);
                                                                    if (energy != null) {
                                                                        id = R.id.energyDivider;
                                                                        View energyDivider = ViewBindings.findChildViewById(rootView, id);
                                                                        if (energyDivider != null) {
                                                                            id = R.id.energyEnd;
                                                                            TextView energyEnd = ViewBindings.findChildViewById(rootView, id);
                                                                            if (energyEnd != null) {
                                                                                id = R.id.energyStart;
                                                                                TextView energyStart = ViewBindings.findChildViewById(rootView, id);
                                                                                if (energyStart != null) {
                                                                                    // The one stand-alone message view, lookup 19, sits
                                                                                    // between the energy and fat groups in the chain.
                                                                                    id = R.id.explainMessage;
                                                                                    TextView explainMessage = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (explainMessage != null) {
                                                                                        // Lookups 20 to 23 cover the fat group.
                                                                                        id = R.id.fat;
                                                                                        EditText fat = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (fat != null) {
                                                                                            id = R.id.fatDivider;
                                                                                            View fatDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (fatDivider != null) {
                                                                                                id = R.id.fatEnd;
                                                                                                TextView fatEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (fatEnd != null) {
                                                                                                    id = R.id.fatStart;
                                                                                                    TextView fatStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (fatStart != null) {
                                                                                                        // Lookups 24 to 27 cover the fiber group.
                                                                                                        id = R.id.fiber;
                                                                                                        EditText fiber = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (fiber != null) {
                                                                                                            id = R.id.fiberDivider;
                                                                                                            View fiberDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (fiberDivider != null) {
                                                                                                                id = R.id.fiberEnd;
                                                                                                                TextView fiberEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (fiberEnd != null) {
                                                                                                                    id = R.id.fiberStart;
                                                                                                                    TextView fiberStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (fiberStart != null) {
                                                                                                                        // Lookups 28 to 31 cover the folate group.
                                                                                                                        id = R.id.folate;
                                                                                                                        EditText folate = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (folate != null) {
                                                                                                                            id = R.id.folateDivider;
                                                                                                                            View folateDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (folateDivider != null) {
                                                                                                                                id = R.id.folateEnd;
                                                                                                                                TextView folateEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (folateEnd != null) {
                                                                                                                                    id = R.id.folateStart;
                                                                                                                                    TextView folateStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (folateStart != null) {
                                                                                                                                        // The food-name text view and its ConstraintLayout
                                                                                                                                        // container are lookups 32 and 33. The container
                                                                                                                                        // must be a ConstraintLayout or a subclass of it.
                                                                                                                                        id = R.id.foodName;
                                                                                                                                        TextView foodName = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (foodName != null) {
                                                                                                                                            id = R.id.foodNameLayout;
                                                                                                                                            ConstraintLayout foodNameLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (foodNameLayout != null) {
                                                                                                                                                // The frame lookup, number 34, accepts any View
                                                                                                                                                // class, like the dividers.
                                                                                                                                                id = R.id.frame;
                                                                                                                                                View frame = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (frame != null) {
                                                                                                                                                    // The view found for icon must be an ImageView or a subclass of it.
                                                                                                                                                    id = R.id.icon;
                                                                                                                                                    ImageView icon = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (icon != null) {
                                                                                                                                                        // Lookups 36 to 39 cover the iron group, which
                                                                                                                                                        // follows icon.
                                                                                                                                                        id = R.id.iron;
                                                                                                                                                        EditText iron = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (iron != null) {
                                                                                                                                                            id = R.id.ironDivider;
                                                                                                                                                            View ironDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (ironDivider != null) {
                                                                                                                                                                id = R.id.ironEnd;
                                                                                                                                                                TextView ironEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (ironEnd != null) {
                                                                                                                                                                    id = R.id.ironStart;
                                                                                                                                                                    TextView ironStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (ironStart != null) {
                                                                                                                                                                        // Lookups 40 to 43 cover the magnesium group.
                                                                                                                                                                        id = R.id.magnesium;
                                                                                                                                                                        EditText magnesium = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (magnesium != null) {
                                                                                                                                                                            id = R.id.magnesiumDivider;
                                                                                                                                                                            View magnesiumDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (magnesiumDivider != null) {
                                                                                                                                                                                id = R.id.magnesiumEnd;
                                                                                                                                                                                TextView magnesiumEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (magnesiumEnd != null) {
                                                                                                                                                                                    id = R.id.magnesiumStart;
                                                                                                                                                                                    TextView magnesiumStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (magnesiumStart != null) {
                                                                                                                                                                                        // Lookups 44 to 47 cover the niacin group.
                                                                                                                                                                                        id = R.id.niacin;
                                                                                                                                                                                        EditText niacin = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (niacin != null) {
                                                                                                                                                                                            id = R.id.niacinDivider;
                                                                                                                                                                                            View niacinDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (niacinDivider != null) {
                                                                                                                                                                                                id = R.id.niacinEnd;
                                                                                                                                                                                                TextView niacinEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (niacinEnd != null) {
                                                                                                                                                                                                    id = R.id.niacinStart;
                                                                                                                                                                                                    TextView niacinStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (niacinStart != null) {
                                                                                                                                                                                                        // Lookups 48 to 51 cover the potassium group.
                                                                                                                                                                                                        id = R.id.potassium;
                                                                                                                                                                                                        EditText potassium = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (potassium != null) {
                                                                                                                                                                                                            id = R.id.potassiumDivider;
                                                                                                                                                                                                            View potassiumDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (potassiumDivider != null) {
                                                                                                                                                                                                                id = R.id.potassiumEnd;
                                                                                                                                                                                                                TextView potassiumEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (potassiumEnd != null) {
                                                                                                                                                                                                                    id = R.id.potassiumStart;
                                                                                                                                                                                                                    TextView potassiumStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (potassiumStart != null) {
                                                                                                                                                                                                                        // Lookups 52 to 55 cover the protein group.
                                                                                                                                                                                                                        id = R.id.protein;
                                                                                                                                                                                                                        EditText protein = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (protein != null) {
                                                                                                                                                                                                                            id = R.id.proteinDivider;
                                                                                                                                                                                                                            View proteinDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (proteinDivider != null) {
                                                                                                                                                                                                                                id = R.id.proteinEnd;
                                                                                                                                                                                                                                TextView proteinEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (proteinEnd != null) {
                                                                                                                                                                                                                                    id = R.id.proteinStart;
                                                                                                                                                                                                                                    TextView proteinStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (proteinStart != null) {
                                                                                                                                                                                                                                        // This is the one lookup whose resource id uses an
                                                                                                                                                                                                                                        // underscore and differs from its field name.
                                                                                                                                                                                                                                        // Renaming either side does not rename the other.
                                                                                                                                                                                                                                        id = R.id.quantity_edit;
                                                                                                                                                                                                                                        EditText quantityEdit = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (quantityEdit != null) {
                                                                                                                                                                                                                                            // The quantity group's text views follow as lookups
                                                                                                                                                                                                                                            // 57 to 59, with Unit searched last. No divider is
                                                                                                                                                                                                                                            // searched for this group.
                                                                                                                                                                                                                                            id = R.id.quantityEnd;
                                                                                                                                                                                                                                            TextView quantityEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (quantityEnd != null) {
                                                                                                                                                                                                                                                id = R.id.quantityStart;
                                                                                                                                                                                                                                                TextView quantityStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (quantityStart != null) {
                                                                                                                                                                                                                                                    id = R.id.quantityUnit;
                                                                                                                                                                                                                                                    TextView quantityUnit = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (quantityUnit != null) {
                                                                                                                                                                                                                                                        // Lookups 60 to 63 cover the salt group.
                                                                                                                                                                                                                                                        id = R.id.salt;
                                                                                                                                                                                                                                                        EditText salt = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (salt != null) {
                                                                                                                                                                                                                                                            id = R.id.saltDivider;
                                                                                                                                                                                                                                                            View saltDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (saltDivider != null) {
                                                                                                                                                                                                                                                                id = R.id.saltEnd;
                                                                                                                                                                                                                                                                TextView saltEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (saltEnd != null) {
                                                                                                                                                                                                                                                                    id = R.id.saltStart;
                                                                                                                                                                                                                                                                    TextView saltStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (saltStart != null) {
                                                                                                                                                                                                                                                                        // Lookups 64 to 67 cover the saturated group.
                                                                                                                                                                                                                                                                        id = R.id.saturated;
                                                                                                                                                                                                                                                                        EditText saturated = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (saturated != null) {
                                                                                                                                                                                                                                                                            id = R.id.saturatedDivider;
                                                                                                                                                                                                                                                                            View saturatedDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (saturatedDivider != null) {
                                                                                                                                                                                                                                                                                id = R.id.saturatedEnd;
                                                                                                                                                                                                                                                                                TextView saturatedEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (saturatedEnd != null) {
                                                                                                                                                                                                                                                                                    id = R.id.saturatedStart;
                                                                                                                                                                                                                                                                                    TextView saturatedStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (saturatedStart != null) {
                                                                                                                                                                                                                                                                                        // Lookups 68 to 71 cover the sodium group.
                                                                                                                                                                                                                                                                                        id = R.id.sodium;
                                                                                                                                                                                                                                                                                        EditText sodium = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (sodium != null) {
                                                                                                                                                                                                                                                                                            id = R.id.sodiumDivider;
                                                                                                                                                                                                                                                                                            View sodiumDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            if (sodiumDivider != null) {
                                                                                                                                                                                                                                                                                                id = R.id.sodiumEnd;
                                                                                                                                                                                                                                                                                                TextView sodiumEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                if (sodiumEnd != null) {
                                                                                                                                                                                                                                                                                                    id = R.id.sodiumStart;
                                                                                                                                                                                                                                                                                                    TextView sodiumStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                    if (sodiumStart != null) {
                                                                                                                                                                                                                                                                                                        // The toolbar, lookup 72, must be the AppCompat
                                                                                                                                                                                                                                                                                                        // Toolbar type imported above. A view of an
                                                                                                                                                                                                                                                                                                        // unrelated Toolbar class under this id causes a
                                                                                                                                                                                                                                                                                                        // ClassCastException.
                                                                                                                                                                                                                                                                                                        id = R.id.toolbar;
                                                                                                                                                                                                                                                                                                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                        if (toolbar != null) {
                                                                                                                                                                                                                                                                                                            // Lookups 73 to 76 cover the toushitsu group.
                                                                                                                                                                                                                                                                                                            id = R.id.toushitsu;
                                                                                                                                                                                                                                                                                                            EditText toushitsu = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                            if (toushitsu != null) {
                                                                                                                                                                                                                                                                                                                id = R.id.toushitsuDivider;
                                                                                                                                                                                                                                                                                                                View toushitsuDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                if (toushitsuDivider != null) {
                                                                                                                                                                                                                                                                                                                    id = R.id.toushitsuEnd;
                                                                                                                                                                                                                                                                                                                    TextView toushitsuEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                    if (toushitsuEnd != null) {
                                                                                                                                                                                                                                                                                                                        id = R.id.toushitsuStart;
                                                                                                                                                                                                                                                                                                                        TextView toushitsuStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                        if (toushitsuStart != null) {
                                                                                                                                                                                                                                                                                                                            // Lookups 77 to 80 cover the vitaminA group,
                                                                                                                                                                                                                                                                                                                            // starting the run of vitamin groups that ends at
                                                                                                                                                                                                                                                                                                                            // lookup 108.
                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminA;
                                                                                                                                                                                                                                                                                                                            EditText vitaminA = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                            if (vitaminA != null) {
                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminADivider;
                                                                                                                                                                                                                                                                                                                                View vitaminADivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                if (vitaminADivider != null) {
                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminAEnd;
                                                                                                                                                                                                                                                                                                                                    TextView vitaminAEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                    if (vitaminAEnd != null) {
                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminAStart;
                                                                                                                                                                                                                                                                                                                                        TextView vitaminAStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                        if (vitaminAStart != null) {
                                                                                                                                                                                                                                                                                                                                            // After the vitaminB1 input, the chain moves to the
                                                                                                                                                                                                                                                                                                                                            // whole vitaminB12 group as lookups 82 to 85. It
                                                                                                                                                                                                                                                                                                                                            // then returns to the vitaminB1 divider and labels.
                                                                                                                                                                                                                                                                                                                                            // If vitaminB12End were missing, the exception would
                                                                                                                                                                                                                                                                                                                                            // name it even though vitaminB1Divider had not yet
                                                                                                                                                                                                                                                                                                                                            // been searched.
                                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminB1;
                                                                                                                                                                                                                                                                                                                                            EditText vitaminB1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                            if (vitaminB1 != null) {
                                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminB12;
                                                                                                                                                                                                                                                                                                                                                EditText vitaminB12 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                if (vitaminB12 != null) {
                                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminB12Divider;
                                                                                                                                                                                                                                                                                                                                                    View vitaminB12Divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                    if (vitaminB12Divider != null) {
                                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminB12End;
                                                                                                                                                                                                                                                                                                                                                        TextView vitaminB12End = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                        if (vitaminB12End != null) {
                                                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminB12Start;
                                                                                                                                                                                                                                                                                                                                                            TextView vitaminB12Start = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                            if (vitaminB12Start != null) {
                                                                                                                                                                                                                                                                                                                                                                // The vitaminB1 group resumes here with lookups 86
                                                                                                                                                                                                                                                                                                                                                                // to 88.
                                                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminB1Divider;
                                                                                                                                                                                                                                                                                                                                                                View vitaminB1Divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                if (vitaminB1Divider != null) {
                                                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminB1End;
                                                                                                                                                                                                                                                                                                                                                                    TextView vitaminB1End = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                    if (vitaminB1End != null) {
                                                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminB1Start;
                                                                                                                                                                                                                                                                                                                                                                        TextView vitaminB1Start = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                        if (vitaminB1Start != null) {
                                                                                                                                                                                                                                                                                                                                                                            // Lookups 89 to 92 cover the vitaminB2 group.
                                                                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminB2;
                                                                                                                                                                                                                                                                                                                                                                            EditText vitaminB2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                            if (vitaminB2 != null) {
                                                                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminB2Divider;
                                                                                                                                                                                                                                                                                                                                                                                View vitaminB2Divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                if (vitaminB2Divider != null) {
                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminB2End;
                                                                                                                                                                                                                                                                                                                                                                                    TextView vitaminB2End = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                    if (vitaminB2End != null) {
                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminB2Start;
                                                                                                                                                                                                                                                                                                                                                                                        TextView vitaminB2Start = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                        if (vitaminB2Start != null) {
                                                                                                                                                                                                                                                                                                                                                                                            // Lookups 93 to 96 cover the vitaminB6 group.
                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminB6;
                                                                                                                                                                                                                                                                                                                                                                                            EditText vitaminB6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                            if (vitaminB6 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminB6Divider;
                                                                                                                                                                                                                                                                                                                                                                                                View vitaminB6Divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                if (vitaminB6Divider != null) {
                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminB6End;
                                                                                                                                                                                                                                                                                                                                                                                                    TextView vitaminB6End = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                    if (vitaminB6End != null) {
                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminB6Start;
                                                                                                                                                                                                                                                                                                                                                                                                        TextView vitaminB6Start = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                        if (vitaminB6Start != null) {
                                                                                                                                                                                                                                                                                                                                                                                                            // Lookups 97 to 100 cover the vitaminC group.
                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminC;
                                                                                                                                                                                                                                                                                                                                                                                                            EditText vitaminC = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                            if (vitaminC != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminCDivider;
                                                                                                                                                                                                                                                                                                                                                                                                                View vitaminCDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                if (vitaminCDivider != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminCEnd;
                                                                                                                                                                                                                                                                                                                                                                                                                    TextView vitaminCEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                    if (vitaminCEnd != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminCStart;
                                                                                                                                                                                                                                                                                                                                                                                                                        TextView vitaminCStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                        if (vitaminCStart != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                            // Lookups 101 to 104 cover the vitaminD group.
                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminD;
                                                                                                                                                                                                                                                                                                                                                                                                                            EditText vitaminD = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                            if (vitaminD != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminDDivider;
                                                                                                                                                                                                                                                                                                                                                                                                                                View vitaminDDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                if (vitaminDDivider != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminDEnd;
                                                                                                                                                                                                                                                                                                                                                                                                                                    TextView vitaminDEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                    if (vitaminDEnd != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminDStart;
                                                                                                                                                                                                                                                                                                                                                                                                                                        TextView vitaminDStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                        if (vitaminDStart != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                            // Lookups 105 to 108 cover the vitaminE group.
                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.vitaminE;
                                                                                                                                                                                                                                                                                                                                                                                                                                            EditText vitaminE = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                            if (vitaminE != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.vitaminEDivider;
                                                                                                                                                                                                                                                                                                                                                                                                                                                View vitaminEDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                if (vitaminEDivider != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.vitaminEEnd;
                                                                                                                                                                                                                                                                                                                                                                                                                                                    TextView vitaminEEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (vitaminEEnd != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.vitaminEStart;
                                                                                                                                                                                                                                                                                                                                                                                                                                                        TextView vitaminEStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (vitaminEStart != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                            // Lookups 109 to 112 cover the zinc group, the last
                                                                                                                                                                                                                                                                                                                                                                                                                                                            // in the chain.
                                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.zinc;
                                                                                                                                                                                                                                                                                                                                                                                                                                                            EditText zinc = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (zinc != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.zincDivider;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                View zincDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (zincDivider != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.zincEnd;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    TextView zincEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (zincEnd != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // The final lookup. If it succeeds, every one of the
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // 112 children is known to be non-null.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.zincStart;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        TextView zincStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (zincStart != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // The root is cast to ConstraintLayout only here,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // after all child lookups. A hierarchy with every
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // child present but a different root class therefore
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // fails with ClassCastException at this point, not
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // with the missing-view message. The arguments must
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // stay in the constructor's positional order.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            return new NutrientFormBinding((ConstraintLayout) rootView, bottomSpace,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    btnNext, calcium, calciumDivider, calciumEnd,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    calciumStart, carbohydrate, carbohydrateDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    carbohydrateEnd, carbohydrateStart, cholesterol,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    cholesterolEnd, cholesterolStart, content, energy,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    energyDivider, energyEnd, energyStart,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    explainMessage, fat, fatDivider, fatEnd, fatStart,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    fiber, fiberDivider, fiberEnd, fiberStart, folate,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    folateDivider, folateEnd, folateStart, foodName,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    foodNameLayout, frame, icon, iron, ironDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ironEnd, ironStart, magnesium, magnesiumDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    magnesiumEnd, magnesiumStart, niacin, niacinDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    niacinEnd, niacinStart, potassium, potassiumDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    potassiumEnd, potassiumStart, protein, proteinDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    proteinEnd, proteinStart, quantityEdit, quantityEnd,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    quantityStart, quantityUnit, salt, saltDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    saltEnd, saltStart, saturated, saturatedDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    saturatedEnd, saturatedStart, sodium, sodiumDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    sodiumEnd, sodiumStart, toolbar, toushitsu,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    toushitsuDivider, toushitsuEnd, toushitsuStart,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminA, vitaminADivider, vitaminAEnd,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminAStart, vitaminB1, vitaminB12,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminB12Divider, vitaminB12End, vitaminB12Start,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminB1Divider, vitaminB1End, vitaminB1Start,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminB2, vitaminB2Divider, vitaminB2End,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminB2Start, vitaminB6, vitaminB6Divider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminB6End, vitaminB6Start, vitaminC,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminCDivider, vitaminCEnd, vitaminCStart,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminD, vitaminDDivider, vitaminDEnd,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminDStart, vitaminE, vitaminEDivider,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    vitaminEEnd, vitaminEStart, zinc,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    zincDivider, zincEnd, zincStart);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id holding the failed value.
        // getResourceName returns the full name in the form package:id/entry. If zincStart is
        // absent, for example, the message ends with id/zincStart; a missing quantityEdit shows
        // id/quantity_edit.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the absent view as a NullPointerException carrying the resource name, so callers
        // see which id the layout lacks instead of a later null dereference. bind never returns
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
