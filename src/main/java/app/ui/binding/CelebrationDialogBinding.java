/*
 * Gives typed access to the views of a celebration dialog layout that the caller has already
 * inflated. bind locates each of the nine required children under the given root. The resulting
 * holder exposes them as final public fields alongside the root returned by getRoot. Binding is
 * all-or-nothing: it returns a complete holder or throws, naming the first child it could not
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

public final class CelebrationDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView background;

    /**
     * Typed as ImageButton, while ok is a MaterialButton. bind casts to these declared types, so
     * changing a widget's class in the layout requires changing the matching field type here too.
     */
    @NonNull
    public final ImageButton cancel;

    @NonNull
    public final ImageView confettiLactation;

    @NonNull
    public final ImageView confettiPregnant;

    @NonNull
    public final TextView message;

    @NonNull
    public final ImageView miku;

    @NonNull
    public final MaterialButton ok;

    @NonNull
    public final ImageView stage;

    @NonNull
    public final ImageView title;

    private CelebrationDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView background, @NonNull ImageButton cancel,
            @NonNull ImageView confettiLactation, @NonNull ImageView confettiPregnant,
            @NonNull TextView message, @NonNull ImageView miku, @NonNull MaterialButton ok,
            @NonNull ImageView stage, @NonNull ImageView title) {
        this.rootView = rootView;
        this.background = background;
        this.cancel = cancel;
        this.confettiLactation = confettiLactation;
        this.confettiPregnant = confettiPregnant;
        this.message = message;
        this.miku = miku;
        this.ok = ok;
        this.stage = stage;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CelebrationDialogBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Breaking out of this labeled block skips construction and keeps id pointing at the
        // failed lookup. The order of the checks below decides which name appears when several
        // children are missing: if background and title are both absent, background is named.
        missingId: {
            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.cancel;
            ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            // Both confetti images are required children. A layout lacking either ID makes bind
            // throw rather than leave the field null.
            id = R.id.confettiLactation;
            ImageView confettiLactation = ViewBindings.findChildViewById(rootView, id);
            if (confettiLactation == null) {
                break missingId;
            }

            id = R.id.confettiPregnant;
            ImageView confettiPregnant = ViewBindings.findChildViewById(rootView, id);
            if (confettiPregnant == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.miku;
            ImageView miku = ViewBindings.findChildViewById(rootView, id);
            if (miku == null) {
                break missingId;
            }

            id = R.id.ok;
            MaterialButton ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.stage;
            ImageView stage = ViewBindings.findChildViewById(rootView, id);
            if (stage == null) {
                break missingId;
            }

            id = R.id.title;
            ImageView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast comes last. A root that is not a ConstraintLayout passes every child
            // lookup first and then fails with ClassCastException, not with the missing-view
            // exception.
            return new CelebrationDialogBinding((ConstraintLayout) rootView, background, cancel,
                    confettiLactation, confettiPregnant, message, miku, ok, stage, title);
        }
        // The name comes back as package:type/entry. A missing title, for example, produces a
        // message ending in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
