/*
 * Turns a profile item's view tree, already inflated by the caller, into a typed holder. bind
 * looks up 26 child views by id in a fixed order, and it looks up each one only after the one
 * before it was found. It then passes them, together with the root, to the private constructor.
 * The object that results exposes the children as public final fields, and getRoot returns the
 * root. Nothing is inflated here, so the tree the caller supplies must already contain every
 * listed id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

/**
 * Holds direct references to the root and every listed child of a profile layout, so callers avoid
 * repeated findViewById lookups. Every field is set once by bind and is never null afterwards. The
 * root must be a LinearLayout.
 */
public final class DiaryUserDetailItemBinding implements ViewBinding {
    /**
     * Unlike the children, the root field is private, so callers reach it only through getRoot.
     * getRoot returns it typed as LinearLayout, not as a plain View.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * areaFight, areaFollow, areaFollower and areaUseful are the first four lookups in bind, in
     * that order. A layout that lacks one of them is therefore reported before any other missing
     * view.
     */
    @NonNull
    public final LinearLayout areaFight;

    @NonNull
    public final LinearLayout areaFollow;

    @NonNull
    public final LinearLayout areaFollower;

    @NonNull
    public final LinearLayout areaUseful;

    @NonNull
    public final TextView body;

    /**
     * btnArea is the only child typed as ConstraintLayout. The layout must use that class, or a
     * subclass of it, under this id, even though the root itself is a LinearLayout.
     */
    @NonNull
    public final ConstraintLayout btnArea;

    /**
     * btnBlock, btnFollow and btnReport must be MaterialButton in the layout, while btnGraph and
     * more are ImageButton. If the layout changes the widget class under one of these ids, the
     * cast in bind fails.
     */
    @NonNull
    public final MaterialButton btnBlock;

    @NonNull
    public final MaterialButton btnFollow;

    @NonNull
    public final ImageButton btnGraph;

    @NonNull
    public final MaterialButton btnReport;

    @NonNull
    public final TextView goal;

    @NonNull
    public final TextView info;

    @NonNull
    public final ImageButton more;

    /**
     * moreArea is a separate view from the more button, and bind requires both ids to be present.
     */
    @NonNull
    public final LinearLayout moreArea;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView now;

    /**
     * The four num fields are typed as TextView, so the cast in bind accepts any TextView subclass
     * under these ids.
     */
    @NonNull
    public final TextView numFight;

    @NonNull
    public final TextView numFollow;

    @NonNull
    public final TextView numFollower;

    @NonNull
    public final TextView numUseful;

    @NonNull
    public final TextView point;

    /**
     * Because ImageButton extends ImageView, an ImageButton under the profileIcon id would also
     * pass the cast in bind.
     */
    @NonNull
    public final ImageView profileIcon;

    @NonNull
    public final TextView result;

    @NonNull
    public final TextView start;

    /**
     * weightLayout1 and weightLayout2 are the last two lookups. A missing one is reported only
     * when every earlier view is present.
     */
    @NonNull
    public final LinearLayout weightLayout1;

    @NonNull
    public final LinearLayout weightLayout2;

    /**
     * Private so that instances come only from bind, which checks that every view exists before
     * any field is set.
     */
    private DiaryUserDetailItemBinding(@NonNull LinearLayout rootLayout,
                            @NonNull LinearLayout areaFight,
                            @NonNull LinearLayout areaFollow,
                            @NonNull LinearLayout areaFollower,
                            @NonNull LinearLayout areaUseful,
                            @NonNull TextView body,
                            @NonNull ConstraintLayout btnArea,
                            @NonNull MaterialButton btnBlock,
                            @NonNull MaterialButton btnFollow,
                            @NonNull ImageButton btnGraph,
                            @NonNull MaterialButton btnReport,
                            @NonNull TextView goal,
                            @NonNull TextView info,
                            @NonNull ImageButton more,
                            @NonNull LinearLayout moreArea,
                            @NonNull TextView name,
                            @NonNull TextView now,
                            @NonNull TextView numFight,
                            @NonNull TextView numFollow,
                            @NonNull TextView numFollower,
                            @NonNull TextView numUseful,
                            @NonNull TextView point,
                            @NonNull ImageView profileIcon,
                            @NonNull TextView result,
                            @NonNull TextView start,
                            @NonNull LinearLayout weightLayout1,
                            @NonNull LinearLayout weightLayout2) {
        // Each assignment stores the reference passed in. A field and the matching view in the
        // tree are the same object, so changes made through a field appear in the displayed
        // layout.
        this.rootLayout = rootLayout;
        this.areaFight = areaFight;
        this.areaFollow = areaFollow;
        this.areaFollower = areaFollower;
        this.areaUseful = areaUseful;
        this.body = body;
        this.btnArea = btnArea;
        this.btnBlock = btnBlock;
        this.btnFollow = btnFollow;
        this.btnGraph = btnGraph;
        this.btnReport = btnReport;
        this.goal = goal;
        this.info = info;
        this.more = more;
        this.moreArea = moreArea;
        this.name = name;
        this.now = now;
        this.numFight = numFight;
        this.numFollow = numFollow;
        this.numFollower = numFollower;
        this.numUseful = numUseful;
        this.point = point;
        this.profileIcon = profileIcon;
        this.result = result;
        this.start = start;
        this.weightLayout1 = weightLayout1;
        this.weightLayout2 = weightLayout2;
    }

    /**
     * Looks up each required child under rootView and returns a binding only when all of them are
     * present. The first view that cannot be found stops the search, and the method throws instead
     * of returning a partly filled binding.
     */
    @NonNull
    public static DiaryUserDetailItemBinding bind(@NonNull View rootView) {
        // The variable id always holds the last id that was looked up. After a failed lookup it
        // still points at the missing view, so the exception below can name that view. The order
        // of the lookups decides which id is reported when several views are missing.
        int id = R.id.areaFight;
        // Each cast expects the view under that id to be of the declared type. A view of another
        // type under the same id fails here with ClassCastException, not with the missing-view
        // error.
        LinearLayout areaFight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // When any condition in this chain is false, every deeper block is skipped at once and
        // control falls through to the code after the outermost brace. That path is the only one
        // that leads to the throw.
        if (areaFight != null) {
            id = R.id.areaFollow;
            LinearLayout areaFollow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (areaFollow != null) {
                id = R.id.areaFollower;
                LinearLayout areaFollower = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (areaFollower != null) {
                    id = R.id.areaUseful;
                    LinearLayout areaUseful = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (areaUseful != null) {
                        id = R.id.body;
                        TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (body != null) {
                            id = R.id.btnArea;
                            ConstraintLayout btnArea = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            // For example, if body is present but btnArea is not, id equals
                            // R.id.btnArea when this check fails. The exception then names
                            // btnArea, even if goal or start are also missing.
                            if (btnArea != null) {
                                id = R.id.btnBlock;
                                MaterialButton btnBlock = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                if (btnBlock != null) {
                                    id = R.id.btnFollow;
                                    MaterialButton btnFollow = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                    if (btnFollow != null) {
                                        id = R.id.btnGraph;
                                        ImageButton btnGraph = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                        if (btnGraph != null) {
                                            id = R.id.btnReport;
                                            MaterialButton btnReport = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                            if (btnReport != null) {
                                                id = R.id.goal;
                                                TextView goal = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (goal != null) {
                                                    id = R.id.info;
                                                    TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (info != null) {
                                                        id = R.id.more;
                                                        ImageButton more = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                        if (more != null) {
                                                            id = R.id.moreArea;
                                                            LinearLayout moreArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (moreArea != null) {
                                                                id = R.id.name;
                                                                TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (name != null) {
                                                                    id = R.id.now;
                                                                    TextView now = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (now != null) {
                                                                        id = R.id.numFight;
                                                                        TextView numFight = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (numFight != null) {
                                                                            id = R.id.numFollow;
                                                                            TextView numFollow = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (numFollow != null) {
                                                                                id = R.id.numFollower;
                                                                                TextView numFollower = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (numFollower != null) {
                                                                                    id = R.id.numUseful;
                                                                                    TextView numUseful = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (numUseful != null) {
                                                                                        id = R.id.point;
                                                                                        TextView point = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (point != null) {
                                                                                            id = R.id.profileIcon;
                                                                                            ImageView profileIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (profileIcon != null) {
                                                                                                id = R.id.result;
                                                                                                TextView result = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (result != null) {
                                                                                                // The indentation stops growing here, but the blocks
                                                                                                // are still nested. start is looked up only when
                                                                                                // result was found, and so on down to weightLayout2.
                                                                                                id = R.id.start;
                                                                                                TextView start = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (start != null) {
                                                                                                id = R.id.weightLayout1;
                                                                                                LinearLayout weightLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (weightLayout1 != null) {
                                                                                                id = R.id.weightLayout2;
                                                                                                LinearLayout weightLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                // This is the 26th and last null check, so the
                                                                                                // return inside it runs only when every lookup above
                                                                                                // it has returned a view.
                                                                                                if (weightLayout2 != null) {
                                                                                                    // The root is cast only after every child has been
                                                                                                    // found. A root that is not a LinearLayout therefore
                                                                                                    // fails here with ClassCastException.
                                                                                                    return new DiaryUserDetailItemBinding((LinearLayout) rootView, areaFight, areaFollow, areaFollower, areaUseful, body, btnArea, btnBlock, btnFollow, btnGraph, btnReport, goal, info, more, moreArea, name, now, numFight, numFollow, numFollower, numUseful, point, profileIcon, result, start, weightLayout1, weightLayout2);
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

        // This point is reached only when some lookup returned null. getResourceName turns the id
        // into a readable name such as package:id/more. It throws Resources.NotFoundException if
        // the id is not known to the resources.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message names the first missing view, so a layout that lacks several views reports
        // only one of them per run.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same root view that was passed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // rootLayout is final and set once in the constructor, so every call on the same binding
        // returns the same LinearLayout.
        return this.rootLayout;
    }
}
