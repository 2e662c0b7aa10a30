/*
 * Produces a binding whose ConstraintLayout root holds one required CardView. It can inflate the
 * layout resource and bind the result, or bind a view tree the caller already has. Both paths end
 * in bind, which returns a filled instance or throws a NullPointerException carrying the resource
 * name of the absent card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * 目標設定案内画面レイアウトのバインディングクラス
 *
 */
public final class GoalSettingCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView settingCard;

    private GoalSettingCardBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull CardView settingCard
    ) {
        this.rootView = rootView;
        this.settingCard = settingCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoalSettingCardBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater receives parent only for layout parameters; attaching is left to the
        // explicit addView below so that the returned root is always the inflated view itself.
        View root = inflater.inflate(R.layout.tutorial_goal_setting, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GoalSettingCardBinding bind(@NonNull View rootView) {
        int id;
        // If R.id.setting has no matching descendant, id already holds that ID when the break
        // lands on the throw.
        missingId: {
            id = R.id.setting;
            CardView settingCard = ViewBindings.findChildViewById(rootView, id);
            if (settingCard == null) {
                break missingId;
            }

            // The cast assumes the bound root is a ConstraintLayout; a different root type fails
            // with ClassCastException.
            return new GoalSettingCardBinding((ConstraintLayout) rootView, settingCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
