/*
 * Binds a barcode sheet layout that the caller has already inflated. bind walks the given root,
 * fetches each required child by ID, and packs them with the root into one holder whose fields
 * callers use directly. Binding either returns a fully populated holder or throws, naming the
 * first child it could not find. Lookups run in a fixed sequence, so that sequence also fixes
 * which failure is reported when several children are missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class BarcodeSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView barcodeFragmentView;

    @NonNull
    public final ConstraintLayout bottomSheet;

    @NonNull
    public final AppCompatButton btnNext;

    @NonNull
    public final View btnNextBg;

    @NonNull
    public final TextView countText;

    @NonNull
    public final Guideline gl;

    @NonNull
    public final TextView helpText;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final ImageView modalSlidableSignifier;

    @NonNull
    public final ConstraintLayout sheetCLayout;

    @NonNull
    public final CoordinatorLayout sheetParent;

    @NonNull
    public final Space sp;

    @NonNull
    public final Toolbar tb;

    @NonNull
    public final TextView tvTop;

    /**
     * Parameters follow the field order. Several share a type: three are ConstraintLayout, three
     * are TextView and two are ImageView. The compiler therefore cannot catch two of them passed
     * in swapped positions.
     */
    private BarcodeSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView barcodeFragmentView,
            @NonNull ConstraintLayout bottomSheet, @NonNull AppCompatButton btnNext,
            @NonNull View btnNextBg, @NonNull TextView countText, @NonNull Guideline gl,
            @NonNull TextView helpText, @NonNull ImageView iv, @NonNull RecyclerView listView,
            @NonNull ImageView modalSlidableSignifier, @NonNull ConstraintLayout sheetCLayout,
            @NonNull CoordinatorLayout sheetParent, @NonNull Space sp, @NonNull Toolbar tb,
            @NonNull TextView tvTop) {
        this.rootView = rootView;
        this.barcodeFragmentView = barcodeFragmentView;
        this.bottomSheet = bottomSheet;
        this.btnNext = btnNext;
        this.btnNextBg = btnNextBg;
        this.countText = countText;
        this.gl = gl;
        this.helpText = helpText;
        this.iv = iv;
        this.listView = listView;
        this.modalSlidableSignifier = modalSlidableSignifier;
        this.sheetCLayout = sheetCLayout;
        this.sheetParent = sheetParent;
        this.sp = sp;
        this.tb = tb;
        this.tvTop = tvTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BarcodeSheetBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Breaking out of this labeled block abandons construction and leaves id set to the
        // resource whose lookup failed. The code after the block turns that id into the error
        // message.
        missingId: {
            id = R.id.barcodeFragmentView;
            // Each assignment from findChildViewById carries an implicit cast to the declared
            // type. A child with the right ID but a different class fails with ClassCastException
            // instead of reaching the missing-view path.
            FragmentContainerView barcodeFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeFragmentView == null) {
                break missingId;
            }

            // The resource name is snake_case while the field is bottomSheet. The exception
            // reports the resource name, so a failure here mentions bottom_sheet, not the field.
            id = R.id.bottom_sheet;
            ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.btnNext;
            AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnNextBg;
            View btnNextBg = ViewBindings.findChildViewById(rootView, id);
            if (btnNextBg == null) {
                break missingId;
            }

            id = R.id.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.gl;
            Guideline gl = ViewBindings.findChildViewById(rootView, id);
            if (gl == null) {
                break missingId;
            }

            id = R.id.helpText;
            TextView helpText = ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            // The list in the layout must be a RecyclerView.
            id = R.id.listView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.modal_slidable_signifier;
            ImageView modalSlidableSignifier = ViewBindings.findChildViewById(rootView, id);
            if (modalSlidableSignifier == null) {
                break missingId;
            }

            // The root view itself is also exposed as the sheet layout.
            ConstraintLayout sheetCLayout = (ConstraintLayout) rootView;

            // Looked up only after the root cast. If the root is not a ConstraintLayout, a missing
            // sheet_parent is never reported, because the cast fails first.
            id = R.id.sheet_parent;
            CoordinatorLayout sheetParent = ViewBindings.findChildViewById(rootView, id);
            if (sheetParent == null) {
                break missingId;
            }

            id = R.id.sp;
            Space sp = ViewBindings.findChildViewById(rootView, id);
            if (sp == null) {
                break missingId;
            }

            id = R.id.tb;
            Toolbar tb = ViewBindings.findChildViewById(rootView, id);
            if (tb == null) {
                break missingId;
            }

            id = R.id.tvTop;
            TextView tvTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTop == null) {
                break missingId;
            }

            // sheetCLayout fills both the root argument and the sheetCLayout argument, so
            // getRoot() and the sheetCLayout field return the same instance. Changes to one are
            // visible through the other.
            return new BarcodeSheetBinding(sheetCLayout, barcodeFragmentView,
                    bottomSheet, btnNext, btnNextBg, countText, gl, helpText, iv, listView,
                    modalSlidableSignifier, sheetCLayout, sheetParent, sp, tb, tvTop);
        }
        // getResourceName returns the full package:type/entry form. A missing listView, for
        // example, gives a message ending in id/listView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
