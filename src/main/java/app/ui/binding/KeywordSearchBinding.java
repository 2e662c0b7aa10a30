/*
 * Maps a keyword search layout onto final fields of one object: ten numbered sets of an EditText,
 * an ImageView and an ImageButton, plus a toolbar, a right-hand Button and a search button. Only
 * bind is offered, so the view tree must already exist and its root must be a ConstraintLayout.
 * bind resolves all thirty-three children in a fixed order, stops at the first one that is absent
 * and reports its resource name in a NullPointerException. The private constructor receives each
 * numbered group in string order (1, 10, 2, …, 9) rather than numeric order, so the call in bind
 * and the parameter list must stay in step.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * キーワード検索のレイアウトのバインディングクラス
 *
 */
public final class KeywordSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.btnRight and declared as a plain Button, so any Button subclass in the
     * layout satisfies the assignment.
     */
    @NonNull
    public final Button rightButton;

    /**
     * One of ten ImageButtons whose suffix matches the digit in its layout ID, from cancel1 to
     * cancel10.
     */
    @NonNull
    public final ImageButton cancel1Button;

    /**
     * Declared right after cancel1Button, following the string order of the IDs; field order has
     * no effect on behaviour.
     */
    @NonNull
    public final ImageButton cancel10Button;

    @NonNull
    public final ImageButton cancel2Button;

    @NonNull
    public final ImageButton cancel3Button;

    @NonNull
    public final ImageButton cancel4Button;

    @NonNull
    public final ImageButton cancel5Button;

    @NonNull
    public final ImageButton cancel6Button;

    @NonNull
    public final ImageButton cancel7Button;

    @NonNull
    public final ImageButton cancel8Button;

    @NonNull
    public final ImageButton cancel9Button;

    /**
     * Ten ImageViews numbered like the cancel buttons and keyword inputs, resolved from icon1 to
     * icon10.
     */
    @NonNull
    public final ImageView icon1Image;

    @NonNull
    public final ImageView icon2Image;

    @NonNull
    public final ImageView icon3Image;

    @NonNull
    public final ImageView icon4Image;

    @NonNull
    public final ImageView icon5Image;

    @NonNull
    public final ImageView icon6Image;

    @NonNull
    public final ImageView icon7Image;

    @NonNull
    public final ImageView icon8Image;

    @NonNull
    public final ImageView icon9Image;

    /**
     * Unlike cancel10Button, this tenth icon is declared last; only the constructor's parameter
     * order matters, not the order of field declarations.
     */
    @NonNull
    public final ImageView icon10Image;

    /**
     * Ten EditTexts resolved from keyword1 to keyword10; each is non-null once an instance exists,
     * because bind refuses to construct one otherwise.
     */
    @NonNull
    public final EditText keyword1Input;

    @NonNull
    public final EditText keyword2Input;

    @NonNull
    public final EditText keyword3Input;

    @NonNull
    public final EditText keyword4Input;

    @NonNull
    public final EditText keyword5Input;

    @NonNull
    public final EditText keyword6Input;

    @NonNull
    public final EditText keyword7Input;

    @NonNull
    public final EditText keyword8Input;

    @NonNull
    public final EditText keyword9Input;

    @NonNull
    public final EditText keyword10Input;

    /**
     * An AppCompatButton, a different declared type from rightButton, so the search ID must point
     * at that class or a subclass.
     */
    @NonNull
    public final AppCompatButton searchButton;

    /**
     * The androidx Toolbar, not android.widget.Toolbar; the view under R.id.tb must be this class
     * or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters of one type sit together in 1, 10, 2, …, 9 order. Swapping two ImageButton,
     * ImageView or EditText arguments still compiles, so a misordered call would quietly attach
     * the wrong view to a field.
     */
    private KeywordSearchBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button rightButton,
        @NonNull ImageButton cancel1Button,
        @NonNull ImageButton cancel10Button,
        @NonNull ImageButton cancel2Button,
        @NonNull ImageButton cancel3Button,
        @NonNull ImageButton cancel4Button,
        @NonNull ImageButton cancel5Button,
        @NonNull ImageButton cancel6Button,
        @NonNull ImageButton cancel7Button,
        @NonNull ImageButton cancel8Button,
        @NonNull ImageButton cancel9Button,
        @NonNull ImageView icon1Image,
        @NonNull ImageView icon10Image,
        @NonNull ImageView icon2Image,
        @NonNull ImageView icon3Image,
        @NonNull ImageView icon4Image,
        @NonNull ImageView icon5Image,
        @NonNull ImageView icon6Image,
        @NonNull ImageView icon7Image,
        @NonNull ImageView icon8Image,
        @NonNull ImageView icon9Image,
        @NonNull EditText keyword1Input,
        @NonNull EditText keyword10Input,
        @NonNull EditText keyword2Input,
        @NonNull EditText keyword3Input,
        @NonNull EditText keyword4Input,
        @NonNull EditText keyword5Input,
        @NonNull EditText keyword6Input,
        @NonNull EditText keyword7Input,
        @NonNull EditText keyword8Input,
        @NonNull EditText keyword9Input,
        @NonNull AppCompatButton searchButton,
        @NonNull Toolbar toolbar
    ) {
        // Assignments go by name, so each field gets its own parameter even though the parameter
        // list and the field declarations are ordered differently.
        this.rootView = rootView;
        this.rightButton = rightButton;
        this.cancel1Button = cancel1Button;
        this.cancel10Button = cancel10Button;
        this.cancel2Button = cancel2Button;
        this.cancel3Button = cancel3Button;
        this.cancel4Button = cancel4Button;
        this.cancel5Button = cancel5Button;
        this.cancel6Button = cancel6Button;
        this.cancel7Button = cancel7Button;
        this.cancel8Button = cancel8Button;
        this.cancel9Button = cancel9Button;
        this.icon1Image = icon1Image;
        this.icon2Image = icon2Image;
        this.icon3Image = icon3Image;
        this.icon4Image = icon4Image;
        this.icon5Image = icon5Image;
        this.icon6Image = icon6Image;
        this.icon7Image = icon7Image;
        this.icon8Image = icon8Image;
        this.icon9Image = icon9Image;
        this.icon10Image = icon10Image;
        this.keyword1Input = keyword1Input;
        this.keyword2Input = keyword2Input;
        this.keyword3Input = keyword3Input;
        this.keyword4Input = keyword4Input;
        this.keyword5Input = keyword5Input;
        this.keyword6Input = keyword6Input;
        this.keyword7Input = keyword7Input;
        this.keyword8Input = keyword8Input;
        this.keyword9Input = keyword9Input;
        this.keyword10Input = keyword10Input;
        this.searchButton = searchButton;
        this.toolbar = toolbar;
    }

    /**
     * Returns the ConstraintLayout cast in bind; it is the same object the caller passed in.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires an existing view tree with a ConstraintLayout root; this class never inflates a
     * layout.
     */
    @NonNull
    public static KeywordSearchBinding bind(@NonNull View view) {
        // Set before every search, so at any break it names the view that failed.
        int id;
        // Every lookup breaks to the throw below on null. For example, if all ten cancel buttons
        // exist but icon1 is absent, the search stops there, icon10 and every later ID are never
        // examined, and the message names icon1.
        missingId: {
            // The first lookup; a layout lacking btnRight fails before any numbered view is
            // checked.
            id = R.id.btnRight;
            Button rightButton = ViewBindings.findChildViewById(view, id);
            if (rightButton == null) {
                break missingId;
            }

            // Cancel buttons are searched as 1, 10, then 2 through 9, matching the constructor's
            // parameter order.
            id = R.id.cancel1;
            ImageButton cancel1Button = ViewBindings.findChildViewById(view, id);
            if (cancel1Button == null) {
                break missingId;
            }

            id = R.id.cancel10;
            ImageButton cancel10Button = ViewBindings.findChildViewById(view, id);
            if (cancel10Button == null) {
                break missingId;
            }

            id = R.id.cancel2;
            ImageButton cancel2Button = ViewBindings.findChildViewById(view, id);
            if (cancel2Button == null) {
                break missingId;
            }

            id = R.id.cancel3;
            ImageButton cancel3Button = ViewBindings.findChildViewById(view, id);
            if (cancel3Button == null) {
                break missingId;
            }

            id = R.id.cancel4;
            ImageButton cancel4Button = ViewBindings.findChildViewById(view, id);
            if (cancel4Button == null) {
                break missingId;
            }

            id = R.id.cancel5;
            ImageButton cancel5Button = ViewBindings.findChildViewById(view, id);
            if (cancel5Button == null) {
                break missingId;
            }

            id = R.id.cancel6;
            ImageButton cancel6Button = ViewBindings.findChildViewById(view, id);
            if (cancel6Button == null) {
                break missingId;
            }

            id = R.id.cancel7;
            ImageButton cancel7Button = ViewBindings.findChildViewById(view, id);
            if (cancel7Button == null) {
                break missingId;
            }

            id = R.id.cancel8;
            ImageButton cancel8Button = ViewBindings.findChildViewById(view, id);
            if (cancel8Button == null) {
                break missingId;
            }

            id = R.id.cancel9;
            ImageButton cancel9Button = ViewBindings.findChildViewById(view, id);
            if (cancel9Button == null) {
                break missingId;
            }

            // The icon lookups follow the same 1, 10, 2…9 order, so if both icon10 and icon2 are
            // absent, the report names icon10.
            id = R.id.icon1;
            ImageView icon1Image = ViewBindings.findChildViewById(view, id);
            if (icon1Image == null) {
                break missingId;
            }

            id = R.id.icon10;
            ImageView icon10Image = ViewBindings.findChildViewById(view, id);
            if (icon10Image == null) {
                break missingId;
            }

            id = R.id.icon2;
            ImageView icon2Image = ViewBindings.findChildViewById(view, id);
            if (icon2Image == null) {
                break missingId;
            }

            id = R.id.icon3;
            ImageView icon3Image = ViewBindings.findChildViewById(view, id);
            if (icon3Image == null) {
                break missingId;
            }

            id = R.id.icon4;
            ImageView icon4Image = ViewBindings.findChildViewById(view, id);
            if (icon4Image == null) {
                break missingId;
            }

            id = R.id.icon5;
            ImageView icon5Image = ViewBindings.findChildViewById(view, id);
            if (icon5Image == null) {
                break missingId;
            }

            id = R.id.icon6;
            ImageView icon6Image = ViewBindings.findChildViewById(view, id);
            if (icon6Image == null) {
                break missingId;
            }

            id = R.id.icon7;
            ImageView icon7Image = ViewBindings.findChildViewById(view, id);
            if (icon7Image == null) {
                break missingId;
            }

            id = R.id.icon8;
            ImageView icon8Image = ViewBindings.findChildViewById(view, id);
            if (icon8Image == null) {
                break missingId;
            }

            id = R.id.icon9;
            ImageView icon9Image = ViewBindings.findChildViewById(view, id);
            if (icon9Image == null) {
                break missingId;
            }

            // Keyword inputs also go 1, 10, 2…9; each must resolve to an EditText or a subclass.
            id = R.id.keyword1;
            EditText keyword1Input = ViewBindings.findChildViewById(view, id);
            if (keyword1Input == null) {
                break missingId;
            }

            id = R.id.keyword10;
            EditText keyword10Input = ViewBindings.findChildViewById(view, id);
            if (keyword10Input == null) {
                break missingId;
            }

            id = R.id.keyword2;
            EditText keyword2Input = ViewBindings.findChildViewById(view, id);
            if (keyword2Input == null) {
                break missingId;
            }

            id = R.id.keyword3;
            EditText keyword3Input = ViewBindings.findChildViewById(view, id);
            if (keyword3Input == null) {
                break missingId;
            }

            id = R.id.keyword4;
            EditText keyword4Input = ViewBindings.findChildViewById(view, id);
            if (keyword4Input == null) {
                break missingId;
            }

            id = R.id.keyword5;
            EditText keyword5Input = ViewBindings.findChildViewById(view, id);
            if (keyword5Input == null) {
                break missingId;
            }

            id = R.id.keyword6;
            EditText keyword6Input = ViewBindings.findChildViewById(view, id);
            if (keyword6Input == null) {
                break missingId;
            }

            id = R.id.keyword7;
            EditText keyword7Input = ViewBindings.findChildViewById(view, id);
            if (keyword7Input == null) {
                break missingId;
            }

            id = R.id.keyword8;
            EditText keyword8Input = ViewBindings.findChildViewById(view, id);
            if (keyword8Input == null) {
                break missingId;
            }

            id = R.id.keyword9;
            EditText keyword9Input = ViewBindings.findChildViewById(view, id);
            if (keyword9Input == null) {
                break missingId;
            }

            // Checked only after all thirty numbered views have been found.
            id = R.id.search;
            AppCompatButton searchButton = ViewBindings.findChildViewById(view, id);
            if (searchButton == null) {
                break missingId;
            }

            // The last of the thirty-three lookups; getting past this check means every required
            // child is present.
            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            // The argument order must track the constructor's parameters exactly, because
            // neighbouring same-typed arguments cannot be told apart by the compiler.
            return new KeywordSearchBinding(
                (ConstraintLayout) view,
                rightButton,
                cancel1Button,
                cancel10Button,
                cancel2Button,
                cancel3Button,
                cancel4Button,
                cancel5Button,
                cancel6Button,
                cancel7Button,
                cancel8Button,
                cancel9Button,
                icon1Image,
                icon10Image,
                icon2Image,
                icon3Image,
                icon4Image,
                icon5Image,
                icon6Image,
                icon7Image,
                icon8Image,
                icon9Image,
                keyword1Input,
                keyword10Input,
                keyword2Input,
                keyword3Input,
                keyword4Input,
                keyword5Input,
                keyword6Input,
                keyword7Input,
                keyword8Input,
                keyword9Input,
                searchButton,
                toolbar
            );
        }
        // Builds the message from the failing ID, for example "Missing required view with ID:
        // <package>:id/search" when only the search button is absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
