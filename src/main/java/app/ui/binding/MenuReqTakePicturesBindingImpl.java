/*
 * Maps a 21-slot view array from the inflated layout, hands most slots to the superclass
 * constructor, and registers four included child bindings. It forwards invalidation, pending-state
 * checks, the lifecycle owner and execution to those four children. Changes reported by the
 * children set bits 0 to 3 in mDirtyFlags, and invalidateAll sets bit 4. executeBindings takes and
 * clears the flags under the object's lock, loads three string resources into the card labels only
 * when bit 4 is set, then runs every child's pending bindings. The binding declares no variables,
 * so setVariable keeps nothing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.symetec.teltaria.R;

public class MenuReqTakePicturesBindingImpl extends MenuReqTakePicturesBinding {

    /**
     * Slot 1 holds three card includes placed at slots 3, 4 and 5, and slot 2 holds one label
     * include at slot 6. The 21 is the total slot count, the same number passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 7 through 20. Slots 0 to 6 are not listed here: they are the
     * root, the two inner layouts and the four includes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(1, 
            new String[] {"view_menu_req_take_pictures_card", "view_menu_req_take_pictures_card", "view_menu_req_take_pictures_card"},
            new int[] {3, 4, 5},
            new int[] {R.layout.view_menu_req_take_pictures_card,
                R.layout.view_menu_req_take_pictures_card,
                R.layout.view_menu_req_take_pictures_card});
        sIncludes.setIncludes(2, 
            new String[] {"view_menu_req_take_pictures_retake_label"},
            new int[] {6},
            new int[] {R.layout.view_menu_req_take_pictures_retake_label});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.barcodeRecognizeCard, 8);
        sViewsWithIds.put(R.id.barCodeRecognizeLabel, 9);
        sViewsWithIds.put(R.id.janCodeSeparator, 10);
        sViewsWithIds.put(R.id.recognizedJanCode, 11);
        sViewsWithIds.put(R.id.bottomSpace, 12);
        sViewsWithIds.put(R.id.btnNext, 13);
        sViewsWithIds.put(R.id.childFragmentContainerBg, 14);
        sViewsWithIds.put(R.id.childFragmentContainer, 15);
        sViewsWithIds.put(R.id.skipPhotoButton, 16);
        sViewsWithIds.put(R.id.takePictureButtonCustom, 17);
        sViewsWithIds.put(R.id.showGalleryPhotoButton, 18);
        sViewsWithIds.put(R.id.cameraMessageArea, 19);
        sViewsWithIds.put(R.id.cameraMessage, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Like mboundView1 just above, this container is kept only so the constructor can clear its
     * tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public MenuReqTakePicturesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the 21-element array using sIncludes and
        // sViewsWithIds before the private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private MenuReqTakePicturesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of locally observed fields, matching the four included bindings that
        // onFieldChange tracks as ids 0 to 3.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (SingleTextBinding) bindings[6]
            , (android.widget.Space) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.fragment.app.FragmentContainerView) bindings[15]
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (TextDataBinding) bindings[5]
            , (android.view.View) bindings[10]
            , (TextDataBinding) bindings[4]
            , (TextDataBinding) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (android.widget.ImageButton) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        // setContainedBinding registers each included binding as a child of this one. The tags
        // left on the views by mapping are cleared with setTag(null).
        setContainedBinding(this.headerBar);
        this.bottomLayout.setTag(null);
        setContainedBinding(this.leftItem);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.centerItem);
        setContainedBinding(this.rightItem);
        // setRootTag stores this binding on the root view, and invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR: any pending child-change bits are
                // replaced by bit 4, which executeBindings treats as a full refresh.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated too, so the next pass rebinds the whole included tree, not
        // only this level.
        rightItem.invalidateAll();
        centerItem.invalidateAll();
        leftItem.invalidateAll();
        headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first under the lock, then asks each child outside it; the result
        // is true if any level still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rightItem.hasPendingBindings()) {
            return true;
        }
        if (centerItem.hasPendingBindings()) {
            return true;
        }
        if (leftItem.hasPendingBindings()) {
            return true;
        }
        if (headerBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables in this layout, any id is answered with true and the value is not
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to each included binding so that all four children use the same owner as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        rightItem.setLifecycleOwner(lifecycleOwner);
        centerItem.setLifecycleOwner(lifecycleOwner);
        leftItem.setLifecycleOwner(lifecycleOwner);
        headerBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to each observed child, and unknown ids return
        // false so no rebind is requested. For example, the retake label is slot 1 and sets bit
        // 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstCard((TextDataBinding) object, fieldId);
            case 1 :
                return onChangeRetakeLabel((SingleTextBinding) object, fieldId);
            case 2 :
                return onChangeSecondCard((TextDataBinding) object, fieldId);
            case 3 :
                return onChangeThirdCard((TextDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstCard(TextDataBinding FirstCard, int fieldId) {
        // Field id 0 is the library's id for a change of the whole object. Only that id marks this
        // binding dirty; any other property id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRetakeLabel(SingleTextBinding RetakeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondCard(TextDataBinding SecondCard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdCard(TextDataBinding ThirdCard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a change reported during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String menuReqTakePicturesLeftPreviewLabel = null;
        java.lang.String menuReqTakePicturesCenterPreviewLabel = null;
        java.lang.String menuReqTakePicturesRightPreviewLabel = null;

        // Only bit 4 triggers the label work. For example, flags of 0x10 after construction load
        // and set all three labels, while flags of 0x1 from a first-card change skip this and only
        // run the children below.
        if ((dirtyFlags & 0x10L) != 0) {
            menuReqTakePicturesLeftPreviewLabel = getRoot().getResources().getString(R.string.menu_req_ingredient_preview_label);
            menuReqTakePicturesCenterPreviewLabel = getRoot().getResources().getString(R.string.menu_req_nutrition_preview_label);
            menuReqTakePicturesRightPreviewLabel = getRoot().getResources().getString(R.string.menu_req_package_preview_label);
        }
        // Uses the same test as above, so the three locals are non-null whenever they are applied.
        if ((dirtyFlags & 0x10L) != 0) {

            this.leftItem.setLabel(menuReqTakePicturesLeftPreviewLabel);
            this.centerItem.setLabel(menuReqTakePicturesCenterPreviewLabel);
            this.rightItem.setLabel(menuReqTakePicturesRightPreviewLabel);
        }
        // The children are executed on every pass whatever bits were set, so their own pending
        // changes are applied.
        executeBindingsOn(rightItem);
        executeBindingsOn(centerItem);
        executeBindingsOn(leftItem);
        executeBindingsOn(headerBar);
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x10. Every
     * read and write of this field happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): FirstCard
        flag 1 (0x2L): RetakeLabel
        flag 2 (0x4L): SecondCard
        flag 3 (0x8L): ThirdCard
        flag 4 (0x10L): set by invalidateAll
    flag mapping end*/
}
