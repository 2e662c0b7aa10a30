/*
 * Exposes the views of a balance rating card: a help button, a message text, a list area and five
 * included item layouts, each wrapped in its own InadequateItemBinding. bind checks the children
 * in a fixed order and wraps each included layout through InadequateItemBinding.bind as soon as
 * its container view is found. It constructs this binding only at the end. The root view doubles
 * as the rating card, so root and ratingCard refer to one object. There is no inflate method here,
 * so the caller must supply an inflated tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RatingBalanceBinding implements ViewBinding {
    /**
     * Same object as ratingCard; bind casts the given root for both rather than looking up a
     * child.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final TextView balanceHelpButton;

    @NonNull
    public final CardView ratingCard;

    @NonNull
    public final LinearLayout ratingList;

    /**
     * These are nested bindings for included layouts; each is built from the view found under its
     * own id, so its fields refer only to views inside that included tree.
     */
    @NonNull
    public final InadequateItemBinding dairyProductsStar;

    @NonNull
    public final InadequateItemBinding fruitStar;

    @NonNull
    public final InadequateItemBinding mainDishStar;

    @NonNull
    public final InadequateItemBinding sideDishStar;

    @NonNull
    public final InadequateItemBinding stapleStar;

    @NonNull
    public final TextView balanceMessage;

    private RatingBalanceBinding(@NonNull CardView rootView, @NonNull TextView balanceHelpButton,
                                 @NonNull CardView ratingCard, @NonNull LinearLayout ratingList,
                                 @NonNull InadequateItemBinding dairyProductsStar, @NonNull InadequateItemBinding fruitStar,
                                 @NonNull InadequateItemBinding mainDishStar, @NonNull InadequateItemBinding sideDishStar,
                                 @NonNull InadequateItemBinding stapleStar, @NonNull TextView balanceMessage) {
        this.root = rootView;
        this.balanceHelpButton = balanceHelpButton;
        this.ratingCard = ratingCard;
        this.ratingList = ratingList;
        this.dairyProductsStar = dairyProductsStar;
        this.fruitStar = fruitStar;
        this.mainDishStar = mainDishStar;
        this.sideDishStar = sideDishStar;
        this.stapleStar = stapleStar;
        this.balanceMessage = balanceMessage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static RatingBalanceBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the shared throw below can name it.
        int id;
        missingId: {
            id = R.id.btnBalanceHelp;
            TextView balanceHelpButton = ViewBindings.findChildViewById(rootView, id);
            if (balanceHelpButton == null) {
                break missingId;
            }

            // The card is the root itself, not a child, so it gets no null check; a root of
            // another class fails here with ClassCastException rather than with the missing-view
            // message.
            CardView ratingCard = (CardView) rootView;

            id = R.id.ratingListArea;
            LinearLayout ratingList = ViewBindings.findChildViewById(rootView, id);
            if (ratingList == null) {
                break missingId;
            }

            id = R.id.starDairyProductsBinding;
            // This is fetched as a plain View because only its presence is checked here.
            // InadequateItemBinding.bind then looks inside it, and whatever that call does with a
            // malformed included layout happens before the later ids are checked.
            View starDairyProductsBinding = ViewBindings.findChildViewById(rootView, id);
            if (starDairyProductsBinding == null) {
                break missingId;
            }
            InadequateItemBinding dairyProductsStar = InadequateItemBinding.bind(starDairyProductsBinding);

            id = R.id.starFruitBinding;
            View starFruitBinding = ViewBindings.findChildViewById(rootView, id);
            if (starFruitBinding == null) {
                break missingId;
            }
            InadequateItemBinding fruitStar = InadequateItemBinding.bind(starFruitBinding);

            id = R.id.starMainDishBinding;
            View starMainDishBinding = ViewBindings.findChildViewById(rootView, id);
            if (starMainDishBinding == null) {
                break missingId;
            }
            InadequateItemBinding mainDishStar = InadequateItemBinding.bind(starMainDishBinding);

            id = R.id.starSideDishBinding;
            View starSideDishBinding = ViewBindings.findChildViewById(rootView, id);
            if (starSideDishBinding == null) {
                break missingId;
            }
            InadequateItemBinding sideDishStar = InadequateItemBinding.bind(starSideDishBinding);

            id = R.id.starStapleBinding;
            View starStapleBinding = ViewBindings.findChildViewById(rootView, id);
            if (starStapleBinding == null) {
                break missingId;
            }
            InadequateItemBinding stapleStar = InadequateItemBinding.bind(starStapleBinding);

            // tvBalanceMesg is checked last, so when several ids are missing, an earlier one such
            // as btnBalanceHelp is the one reported.
            id = R.id.tvBalanceMesg;
            TextView balanceMessage = ViewBindings.findChildViewById(rootView, id);
            if (balanceMessage == null) {
                break missingId;
            }

            // The same root object goes in twice, once as the root and once through ratingCard, so
            // getRoot and ratingCard return the same view.
            return new RatingBalanceBinding((CardView) rootView, balanceHelpButton, ratingCard, ratingList,
                    dairyProductsStar, fruitStar, mainDishStar, sideDishStar, stapleStar, balanceMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
