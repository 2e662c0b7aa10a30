/*
 * Gives typed access to every view in the food detail layout. That covers the name and brand, the
 * energy, protein, lipid and carbohydrate rows, the nutrient graph parts, the portion guideline,
 * spacer views, the help and add buttons and the toolbar. The inflate overloads build the tree
 * from R.layout.activity_look_up_detail and pass it to bind, which can also be called on a tree
 * inflated elsewhere. bind looks up 37 child views in a fixed order and constructs the binding
 * only when every one is found, so an instance never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.co.symetec.teltaria.R;

public final class LookUpDetailBinding implements ViewBinding {

    /**
     * This is the inflated root itself; bind never looks it up by id, it only casts the view it
     * was given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton addFood;

    @NonNull
    public final TextView brandName;

    @NonNull
    public final MaterialCardView card;

    /**
     * Typed as a plain View, so the layout can use any widget class here without the lookup
     * failing; the same holds for footerBackground and space1 to space6.
     */
    @NonNull
    public final View divider;

    /**
     * Protein, lipid and carbohydrate each have the same quartet of icon, label, amount and unit
     * TextViews, while energy has only amount and unit.
     */
    @NonNull
    public final TextView foodCarbohydrateAmount;

    @NonNull
    public final TextView foodCarbohydrateIcon;

    @NonNull
    public final TextView foodCarbohydrateText;

    @NonNull
    public final TextView foodCarbohydrateUnit;

    @NonNull
    public final TextView foodEnergyAmount;

    @NonNull
    public final TextView foodEnergyUnit;

    @NonNull
    public final TextView foodLipidAmount;

    @NonNull
    public final TextView foodLipidIcon;

    @NonNull
    public final TextView foodLipidText;

    @NonNull
    public final TextView foodLipidUnit;

    @NonNull
    public final TextView foodName;

    @NonNull
    public final TextView foodProteinAmount;

    @NonNull
    public final TextView foodProteinIcon;

    @NonNull
    public final TextView foodProteinText;

    @NonNull
    public final TextView foodProteinUnit;

    @NonNull
    public final View footerBackground;

    /**
     * graphAreaSpace and nutrientGraphSpace must be android.widget.Space, which takes up room but
     * draws nothing, unlike the numbered spaces, which accept any View.
     */
    @NonNull
    public final Space graphAreaSpace;

    @NonNull
    public final ImageButton help;

    @NonNull
    public final TextView nutrientGraphAmount;

    @NonNull
    public final TextView nutrientGraphBase;

    @NonNull
    public final ImageView nutrientGraphBaseLine;

    @NonNull
    public final LinearLayout nutrientGraphParent;

    @NonNull
    public final Space nutrientGraphSpace;

    @NonNull
    public final TextView nutrientGraphTitle;

    @NonNull
    public final TextView portionGuideline;

    @NonNull
    public final TextView portionGuidelineTitle;

    @NonNull
    public final View space1;

    @NonNull
    public final View space2;

    @NonNull
    public final View space3;

    @NonNull
    public final View space4;

    @NonNull
    public final View space5;

    @NonNull
    public final View space6;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Every argument is positional and most share the TextView type, so swapping two in the call
     * at the end of bind still compiles but wires the wrong views; this parameter order must match
     * that call.
     */
    private LookUpDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton addFood,
                                @NonNull TextView brandName, @NonNull MaterialCardView card, @NonNull View divider,
                                @NonNull TextView foodCarbohydrateAmount, @NonNull TextView foodCarbohydrateIcon,
                                @NonNull TextView foodCarbohydrateText, @NonNull TextView foodCarbohydrateUnit,
                                @NonNull TextView foodEnergyAmount, @NonNull TextView foodEnergyUnit, @NonNull TextView foodLipidAmount,
                                @NonNull TextView foodLipidIcon, @NonNull TextView foodLipidText,
                                @NonNull TextView foodLipidUnit, @NonNull TextView foodName, @NonNull TextView foodProteinAmount,
                                @NonNull TextView foodProteinIcon, @NonNull TextView foodProteinText,
                                @NonNull TextView foodProteinUnit, @NonNull View footerBackground, @NonNull Space graphAreaSpace,
                                @NonNull ImageButton help, @NonNull TextView nutrientGraphAmount, @NonNull TextView nutrientGraphBase,
                                @NonNull ImageView nutrientGraphBaseLine, @NonNull LinearLayout nutrientGraphParent,
                                @NonNull Space nutrientGraphSpace, @NonNull TextView nutrientGraphTitle,
                                @NonNull TextView portionGuideline, @NonNull TextView portionGuidelineTitle,
                                @NonNull View space1, @NonNull View space2, @NonNull View space3, @NonNull View space4,
                                @NonNull View space5, @NonNull View space6, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.addFood = addFood;
        this.brandName = brandName;
        this.card = card;
        this.divider = divider;
        this.foodCarbohydrateAmount = foodCarbohydrateAmount;
        this.foodCarbohydrateIcon = foodCarbohydrateIcon;
        this.foodCarbohydrateText = foodCarbohydrateText;
        this.foodCarbohydrateUnit = foodCarbohydrateUnit;
        this.foodEnergyAmount = foodEnergyAmount;
        this.foodEnergyUnit = foodEnergyUnit;
        this.foodLipidAmount = foodLipidAmount;
        this.foodLipidIcon = foodLipidIcon;
        this.foodLipidText = foodLipidText;
        this.foodLipidUnit = foodLipidUnit;
        this.foodName = foodName;
        this.foodProteinAmount = foodProteinAmount;
        this.foodProteinIcon = foodProteinIcon;
        this.foodProteinText = foodProteinText;
        this.foodProteinUnit = foodProteinUnit;
        this.footerBackground = footerBackground;
        this.graphAreaSpace = graphAreaSpace;
        this.help = help;
        this.nutrientGraphAmount = nutrientGraphAmount;
        this.nutrientGraphBase = nutrientGraphBase;
        this.nutrientGraphBaseLine = nutrientGraphBaseLine;
        this.nutrientGraphParent = nutrientGraphParent;
        this.nutrientGraphSpace = nutrientGraphSpace;
        this.nutrientGraphTitle = nutrientGraphTitle;
        this.portionGuideline = portionGuideline;
        this.portionGuidelineTitle = portionGuidelineTitle;
        this.space1 = space1;
        this.space2 = space2;
        this.space3 = space3;
        this.space4 = space4;
        this.space5 = space5;
        this.space6 = space6;
        this.toolbar = toolbar;
    }

    /**
     * Returns the view bind received, typed as ConstraintLayout, for callers that need the whole
     * tree.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no parent: the root gets no layout params from a parent and stays detached
     * until the caller adds it.
     */
    @NonNull
    public static LookUpDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LookUpDetailBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout params are generated for that parent type, but
        // attaching is done by addView below; with attachToParent true the parent must be non-null
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_look_up_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs the same checks as for a tree inflated elsewhere, so a layout that lacks an id
        // fails right after inflation.
        return bind(root);
    }

    @NonNull
    public static LookUpDetailBinding bind(@NonNull View rootView) {
        // id always holds the id last tried; after a break, the code following the labeled block
        // turns it into a resource name for the exception.
        int id;
        // The labeled block lets each failed lookup jump to one shared error path instead of
        // repeating the throw. The lookups run in alphabetical id order, so the first missing id
        // in that order is the one reported. For example, if addFood and brandName exist but card
        // does not, the break at the card check leaves id at R.id.card and the message names that
        // resource.
        missingId: {
            id = R.id.addFood;
            // findChildViewById returns the type the variable asks for. A view with this id but an
            // unrelated class passes nowhere near the null check: it fails with ClassCastException
            // at this assignment instead.
            AppCompatButton addFood = ViewBindings.findChildViewById(rootView, id);
            if (addFood == null) {
                break missingId;
            }

            id = R.id.brandName;
            TextView brandName = ViewBindings.findChildViewById(rootView, id);
            if (brandName == null) {
                break missingId;
            }

            id = R.id.card;
            // The layout must use MaterialCardView or a subclass for this assignment to hold.
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.foodCarbohydrateAmount;
            TextView foodCarbohydrateAmount = ViewBindings.findChildViewById(rootView, id);
            if (foodCarbohydrateAmount == null) {
                break missingId;
            }

            id = R.id.foodCarbohydrateIcon;
            TextView foodCarbohydrateIcon = ViewBindings.findChildViewById(rootView, id);
            if (foodCarbohydrateIcon == null) {
                break missingId;
            }

            id = R.id.foodCarbohydrateText;
            TextView foodCarbohydrateText = ViewBindings.findChildViewById(rootView, id);
            if (foodCarbohydrateText == null) {
                break missingId;
            }

            id = R.id.foodCarbohydrateUnit;
            TextView foodCarbohydrateUnit = ViewBindings.findChildViewById(rootView, id);
            if (foodCarbohydrateUnit == null) {
                break missingId;
            }

            id = R.id.foodEnergyAmount;
            TextView foodEnergyAmount = ViewBindings.findChildViewById(rootView, id);
            if (foodEnergyAmount == null) {
                break missingId;
            }

            id = R.id.foodEnergyUnit;
            TextView foodEnergyUnit = ViewBindings.findChildViewById(rootView, id);
            if (foodEnergyUnit == null) {
                break missingId;
            }

            id = R.id.foodLipidAmount;
            TextView foodLipidAmount = ViewBindings.findChildViewById(rootView, id);
            if (foodLipidAmount == null) {
                break missingId;
            }

            id = R.id.foodLipidIcon;
            TextView foodLipidIcon = ViewBindings.findChildViewById(rootView, id);
            if (foodLipidIcon == null) {
                break missingId;
            }

            id = R.id.foodLipidText;
            TextView foodLipidText = ViewBindings.findChildViewById(rootView, id);
            if (foodLipidText == null) {
                break missingId;
            }

            id = R.id.foodLipidUnit;
            TextView foodLipidUnit = ViewBindings.findChildViewById(rootView, id);
            if (foodLipidUnit == null) {
                break missingId;
            }

            // foodName sits between the lipid and protein checks only because the checks follow id
            // order; reordering them changes only which missing id is reported first.
            id = R.id.foodName;
            TextView foodName = ViewBindings.findChildViewById(rootView, id);
            if (foodName == null) {
                break missingId;
            }

            id = R.id.foodProteinAmount;
            TextView foodProteinAmount = ViewBindings.findChildViewById(rootView, id);
            if (foodProteinAmount == null) {
                break missingId;
            }

            id = R.id.foodProteinIcon;
            TextView foodProteinIcon = ViewBindings.findChildViewById(rootView, id);
            if (foodProteinIcon == null) {
                break missingId;
            }

            id = R.id.foodProteinText;
            TextView foodProteinText = ViewBindings.findChildViewById(rootView, id);
            if (foodProteinText == null) {
                break missingId;
            }

            id = R.id.foodProteinUnit;
            TextView foodProteinUnit = ViewBindings.findChildViewById(rootView, id);
            if (foodProteinUnit == null) {
                break missingId;
            }

            id = R.id.footerBackground;
            View footerBackground = ViewBindings.findChildViewById(rootView, id);
            if (footerBackground == null) {
                break missingId;
            }

            id = R.id.graphAreaSpace;
            Space graphAreaSpace = ViewBindings.findChildViewById(rootView, id);
            if (graphAreaSpace == null) {
                break missingId;
            }

            id = R.id.help;
            // help must be an ImageButton; a plain ImageView with this id would fail the cast at
            // this assignment.
            ImageButton help = ViewBindings.findChildViewById(rootView, id);
            if (help == null) {
                break missingId;
            }

            id = R.id.nutrientGraphAmount;
            TextView nutrientGraphAmount = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphAmount == null) {
                break missingId;
            }

            id = R.id.nutrientGraphBase;
            TextView nutrientGraphBase = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphBase == null) {
                break missingId;
            }

            id = R.id.nutrientGraphBaseLine;
            ImageView nutrientGraphBaseLine = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphBaseLine == null) {
                break missingId;
            }

            id = R.id.nutrientGraphParent;
            // Typed as LinearLayout rather than View, so changing this container to another class
            // in the layout fails here with ClassCastException even though the id is present.
            LinearLayout nutrientGraphParent = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphParent == null) {
                break missingId;
            }

            id = R.id.nutrientGraphSpace;
            Space nutrientGraphSpace = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphSpace == null) {
                break missingId;
            }

            id = R.id.nutrientGraphTitle;
            TextView nutrientGraphTitle = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphTitle == null) {
                break missingId;
            }

            id = R.id.portionGuideline;
            TextView portionGuideline = ViewBindings.findChildViewById(rootView, id);
            if (portionGuideline == null) {
                break missingId;
            }

            id = R.id.portionGuidelineTitle;
            TextView portionGuidelineTitle = ViewBindings.findChildViewById(rootView, id);
            if (portionGuidelineTitle == null) {
                break missingId;
            }

            id = R.id.space1;
            // space1 to space6 are checked one by one like any other view, so each must exist in
            // the layout even though they are only plain Views.
            View space1 = ViewBindings.findChildViewById(rootView, id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space2;
            View space2 = ViewBindings.findChildViewById(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            id = R.id.space3;
            View space3 = ViewBindings.findChildViewById(rootView, id);
            if (space3 == null) {
                break missingId;
            }

            id = R.id.space4;
            View space4 = ViewBindings.findChildViewById(rootView, id);
            if (space4 == null) {
                break missingId;
            }

            id = R.id.space5;
            View space5 = ViewBindings.findChildViewById(rootView, id);
            if (space5 == null) {
                break missingId;
            }

            id = R.id.space6;
            View space6 = ViewBindings.findChildViewById(rootView, id);
            if (space6 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // This is the AndroidX appcompat Toolbar, not android.widget.Toolbar; the layout
            // element must be that class for the assignment to succeed.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // This is reached only when all 37 lookups returned non-null. The root cast to
            // ConstraintLayout is the last check, and a root of another class fails with
            // ClassCastException instead of the missing-view message.
            return new LookUpDetailBinding((ConstraintLayout) rootView, addFood, brandName, card, divider,
                    foodCarbohydrateAmount, foodCarbohydrateIcon, foodCarbohydrateText, foodCarbohydrateUnit,
                    foodEnergyAmount, foodEnergyUnit, foodLipidAmount, foodLipidIcon, foodLipidText,
                    foodLipidUnit, foodName, foodProteinAmount, foodProteinIcon, foodProteinText,
                    foodProteinUnit, footerBackground, graphAreaSpace, help, nutrientGraphAmount, nutrientGraphBase,
                    nutrientGraphBaseLine, nutrientGraphParent, nutrientGraphSpace, nutrientGraphTitle,
                    portionGuideline, portionGuidelineTitle, space1, space2, space3, space4, space5, space6,
                    toolbar);
        }
        // getResourceName turns the numeric id into its package:type/name form so the message is
        // readable. Control gets here only through a break, so id is always one whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces from bind, before any caller can touch a field, rather than later
        // at first use of a null view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
