/*
 * Holds typed references to the views of the activity_my_recipe_register layout, so callers can
 * use them without repeated id lookups. Callers get an instance from an inflate method, which
 * inflates the layout and passes its root to bind, or by calling bind directly on a view already
 * inflated from that layout. bind resolves each id in a fixed order and wraps the counter include
 * in MaterialCountBinding. It then hands every reference to the private constructor, so each
 * looked-up view in a returned instance is non-null. If any id is not found, bind throws before an
 * instance exists, and the message names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Nothing outside bind can construct this class, so an instance only exists after all of bind's
 * lookups have succeeded. The public fields are final and cannot be reassigned after construction.
 */
public final class ActivityMyRecipeRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as rootLayout because bind
   * passes the cast rootView for both.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton btnCancel1;

  @NonNull
  public final ImageButton btnCancel10;

  @NonNull
  public final ImageButton btnCancel2;

  @NonNull
  public final ImageButton btnCancel3;

  @NonNull
  public final ImageButton btnCancel4;

  @NonNull
  public final ImageButton btnCancel5;

  @NonNull
  public final ImageButton btnCancel6;

  @NonNull
  public final ImageButton btnCancel7;

  @NonNull
  public final ImageButton btnCancel8;

  @NonNull
  public final ImageButton btnCancel9;

  @NonNull
  public final AppCompatButton btnCheck;

  @NonNull
  public final Button btnRight;

  /**
   * Not a view but a nested binding for the included layout found under the id
   * counterMaterialBinding; the children of that include are resolved by
   * MaterialCountBinding.bind, not here.
   */
  @NonNull
  public final MaterialCountBinding counter;

  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et10;

  @NonNull
  public final EditText et2;

  @NonNull
  public final EditText et3;

  @NonNull
  public final EditText et4;

  @NonNull
  public final EditText et5;

  @NonNull
  public final EditText et6;

  @NonNull
  public final EditText et7;

  @NonNull
  public final EditText et8;

  @NonNull
  public final EditText et9;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llKeyword;

  @NonNull
  public final ListView lv;

  @NonNull
  public final RadioButton rbFood;

  @NonNull
  public final RadioButton rbMenu;

  @NonNull
  public final RadioButton rbWebRecipe;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final RelativeLayout rlFooter;

  /**
   * Refers to the root view itself rather than to a child, so it is identical to the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton search;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final Toolbar tb;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvTop;

  /**
   * The container and the three TextViews after it are each looked up from the root independently,
   * not from one another, so each must exist somewhere beneath the root.
   */
  @NonNull
  public final ConstraintLayout webRecipeExplain;

  @NonNull
  public final TextView webRecipeExplain1;

  @NonNull
  public final TextView webRecipeExplain2;

  @NonNull
  public final TextView webRecipeExplain3;

  @NonNull
  public final TextView webRecipeHelp;

  /**
   * Only bind calls this, passing values in parameter order. btnCancel10 and et10 sit right after
   * their 1 counterparts and share their types, so a reordering here or in bind would compile but
   * silently store the wrong view in a field.
   */
  private ActivityMyRecipeRegisterBinding(@NonNull ConstraintLayout root,
      @NonNull ImageButton btnCancel1, @NonNull ImageButton btnCancel10,
      @NonNull ImageButton btnCancel2, @NonNull ImageButton btnCancel3,
      @NonNull ImageButton btnCancel4, @NonNull ImageButton btnCancel5,
      @NonNull ImageButton btnCancel6, @NonNull ImageButton btnCancel7,
      @NonNull ImageButton btnCancel8, @NonNull ImageButton btnCancel9,
      @NonNull AppCompatButton btnCheck, @NonNull Button btnRight,
      @NonNull MaterialCountBinding counter, @NonNull EditText et1, @NonNull EditText et10,
      @NonNull EditText et2, @NonNull EditText et3, @NonNull EditText et4, @NonNull EditText et5,
      @NonNull EditText et6, @NonNull EditText et7, @NonNull EditText et8, @NonNull EditText et9,
      @NonNull LinearLayout ll, @NonNull LinearLayout llHistory, @NonNull LinearLayout llKeyword,
      @NonNull ListView lv, @NonNull RadioButton rbFood, @NonNull RadioButton rbMenu,
      @NonNull RadioButton rbWebRecipe, @NonNull RadioGroup rg, @NonNull RelativeLayout rlFooter,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton search,
      @NonNull ScrollView sv, @NonNull Toolbar tb, @NonNull TextView tvHistory,
      @NonNull TextView tvTop, @NonNull ConstraintLayout webRecipeExplain,
      @NonNull TextView webRecipeExplain1, @NonNull TextView webRecipeExplain2,
      @NonNull TextView webRecipeExplain3, @NonNull TextView webRecipeHelp) {
    this.root = root;
    this.btnCancel1 = btnCancel1;
    this.btnCancel10 = btnCancel10;
    this.btnCancel2 = btnCancel2;
    this.btnCancel3 = btnCancel3;
    this.btnCancel4 = btnCancel4;
    this.btnCancel5 = btnCancel5;
    this.btnCancel6 = btnCancel6;
    this.btnCancel7 = btnCancel7;
    this.btnCancel8 = btnCancel8;
    this.btnCancel9 = btnCancel9;
    this.btnCheck = btnCheck;
    this.btnRight = btnRight;
    this.counter = counter;
    this.et1 = et1;
    this.et10 = et10;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.et5 = et5;
    this.et6 = et6;
    this.et7 = et7;
    this.et8 = et8;
    this.et9 = et9;
    this.ll = ll;
    this.llHistory = llHistory;
    this.llKeyword = llKeyword;
    this.lv = lv;
    this.rbFood = rbFood;
    this.rbMenu = rbMenu;
    this.rbWebRecipe = rbWebRecipe;
    this.rg = rg;
    this.rlFooter = rlFooter;
    this.rootLayout = rootLayout;
    this.search = search;
    this.sv = sv;
    this.tb = tb;
    this.tvHistory = tvHistory;
    this.tvTop = tvTop;
    this.webRecipeExplain = webRecipeExplain;
    this.webRecipeExplain1 = webRecipeExplain1;
    this.webRecipeExplain2 = webRecipeExplain2;
    this.webRecipeExplain3 = webRecipeExplain3;
    this.webRecipeHelp = webRecipeHelp;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ConstraintLayout, so callers get the layout
   * type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Shortcut with no parent and no attaching; with a null parent, LayoutInflater has no parent to
   * generate layout params for the inflated root.
   */
  @NonNull
  public static ActivityMyRecipeRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityMyRecipeRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because LayoutInflater.inflate returns the parent rather
    // than the layout root when it attaches. Passing parent still lets the root's layout params be
    // generated from it.
    View root = inflater.inflate(R.layout.activity_my_recipe_register, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout's own top view, which is the
      // view bind must receive.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout: it is cast to ConstraintLayout, and each id is
   * searched for beneath it with ViewBindings.findChildViewById. Lookups run one at a time, so the
   * first absent id stops the rest, and views already found are discarded.
   */
  @NonNull
  public static ActivityMyRecipeRegisterBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // id is set before every lookup so that, when a break happens, it still holds the id
            // of the view that was just missing rather than the previous one.
            id = R.id.btnCancel1;
            ImageButton btnCancel1 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel1 == null) {
                break missingId;
            }

            id = R.id.btnCancel10;
            ImageButton btnCancel10 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel10 == null) {
                break missingId;
            }

            id = R.id.btnCancel2;
            ImageButton btnCancel2 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel2 == null) {
                break missingId;
            }

            id = R.id.btnCancel3;
            ImageButton btnCancel3 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel3 == null) {
                break missingId;
            }

            id = R.id.btnCancel4;
            ImageButton btnCancel4 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel4 == null) {
                break missingId;
            }

            id = R.id.btnCancel5;
            ImageButton btnCancel5 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel5 == null) {
                break missingId;
            }

            id = R.id.btnCancel6;
            ImageButton btnCancel6 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel6 == null) {
                break missingId;
            }

            id = R.id.btnCancel7;
            ImageButton btnCancel7 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel7 == null) {
                break missingId;
            }

            id = R.id.btnCancel8;
            ImageButton btnCancel8 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel8 == null) {
                break missingId;
            }

            id = R.id.btnCancel9;
            ImageButton btnCancel9 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel9 == null) {
                break missingId;
            }

            id = R.id.btnCheck;
            AppCompatButton btnCheck = ViewBindings.findChildViewById(rootView, id);
            if (btnCheck == null) {
                break missingId;
            }

            id = R.id.btnRight;
            Button btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            // The include is located as a plain View under counterMaterialBinding and then bound.
            // Any failure inside MaterialCountBinding.bind comes from that call, not from the
            // missingId path of this method.
            id = R.id.counterMaterialBinding;
            View counter = ViewBindings.findChildViewById(rootView, id);
            if (counter == null) {
                break missingId;
            }
            MaterialCountBinding binding_counter = MaterialCountBinding.bind(counter);

            id = R.id.et1;
            EditText et1 = ViewBindings.findChildViewById(rootView, id);
            if (et1 == null) {
                break missingId;
            }

            id = R.id.et10;
            EditText et10 = ViewBindings.findChildViewById(rootView, id);
            if (et10 == null) {
                break missingId;
            }

            id = R.id.et2;
            EditText et2 = ViewBindings.findChildViewById(rootView, id);
            if (et2 == null) {
                break missingId;
            }

            id = R.id.et3;
            EditText et3 = ViewBindings.findChildViewById(rootView, id);
            if (et3 == null) {
                break missingId;
            }

            id = R.id.et4;
            EditText et4 = ViewBindings.findChildViewById(rootView, id);
            if (et4 == null) {
                break missingId;
            }

            id = R.id.et5;
            EditText et5 = ViewBindings.findChildViewById(rootView, id);
            if (et5 == null) {
                break missingId;
            }

            id = R.id.et6;
            EditText et6 = ViewBindings.findChildViewById(rootView, id);
            if (et6 == null) {
                break missingId;
            }

            id = R.id.et7;
            EditText et7 = ViewBindings.findChildViewById(rootView, id);
            if (et7 == null) {
                break missingId;
            }

            id = R.id.et8;
            EditText et8 = ViewBindings.findChildViewById(rootView, id);
            if (et8 == null) {
                break missingId;
            }

            id = R.id.et9;
            EditText et9 = ViewBindings.findChildViewById(rootView, id);
            if (et9 == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.llHistory;
            LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
            if (llHistory == null) {
                break missingId;
            }

            id = R.id.llKeyword;
            LinearLayout llKeyword = ViewBindings.findChildViewById(rootView, id);
            if (llKeyword == null) {
                break missingId;
            }

            id = R.id.lv;
            ListView lv = ViewBindings.findChildViewById(rootView, id);
            if (lv == null) {
                break missingId;
            }

            id = R.id.rbFood;
            RadioButton rbFood = ViewBindings.findChildViewById(rootView, id);
            if (rbFood == null) {
                break missingId;
            }

            id = R.id.rbMenu;
            RadioButton rbMenu = ViewBindings.findChildViewById(rootView, id);
            if (rbMenu == null) {
                break missingId;
            }

            id = R.id.rbWebRecipe;
            RadioButton rbWebRecipe = ViewBindings.findChildViewById(rootView, id);
            if (rbWebRecipe == null) {
                break missingId;
            }

            id = R.id.rg;
            RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
            if (rg == null) {
                break missingId;
            }

            id = R.id.rlFooter;
            RelativeLayout rlFooter = ViewBindings.findChildViewById(rootView, id);
            if (rlFooter == null) {
                break missingId;
            }

            // No lookup is needed because the root is the layout's top view. A rootView of another
            // type fails here with ClassCastException, but only after every lookup above has
            // succeeded.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.search;
            AppCompatButton search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.sv;
            ScrollView sv = ViewBindings.findChildViewById(rootView, id);
            if (sv == null) {
                break missingId;
            }

            id = R.id.tb;
            Toolbar tb = ViewBindings.findChildViewById(rootView, id);
            if (tb == null) {
                break missingId;
            }

            id = R.id.tvHistory;
            TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvHistory == null) {
                break missingId;
            }

            id = R.id.tvTop;
            TextView tvTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTop == null) {
                break missingId;
            }

            id = R.id.webRecipeExplain;
            ConstraintLayout webRecipeExplain = ViewBindings.findChildViewById(rootView, id);
            if (webRecipeExplain == null) {
                break missingId;
            }

            id = R.id.webRecipeExplain1;
            TextView webRecipeExplain1 = ViewBindings.findChildViewById(rootView, id);
            if (webRecipeExplain1 == null) {
                break missingId;
            }

            id = R.id.webRecipeExplain2;
            TextView webRecipeExplain2 = ViewBindings.findChildViewById(rootView, id);
            if (webRecipeExplain2 == null) {
                break missingId;
            }

            id = R.id.webRecipeExplain3;
            TextView webRecipeExplain3 = ViewBindings.findChildViewById(rootView, id);
            if (webRecipeExplain3 == null) {
                break missingId;
            }

            id = R.id.webRecipeHelp;
            TextView webRecipeHelp = ViewBindings.findChildViewById(rootView, id);
            if (webRecipeHelp == null) {
                break missingId;
            }

            // The cast repeats the one for rootLayout, so root and rootLayout end up as the same
            // object.
            return new ActivityMyRecipeRegisterBinding((ConstraintLayout) rootView, btnCancel1,
                btnCancel10, btnCancel2, btnCancel3, btnCancel4, btnCancel5, btnCancel6, btnCancel7,
                btnCancel8, btnCancel9, btnCheck, btnRight, binding_counter, et1, et10, et2, et3,
                et4, et5, et6, et7, et8, et9, ll, llHistory, llKeyword, lv, rbFood, rbMenu,
                rbWebRecipe, rg, rlFooter, rootLayout, search, sv, tb, tvHistory, tvTop,
                webRecipeExplain, webRecipeExplain1, webRecipeExplain2, webRecipeExplain3,
                webRecipeHelp);
        }
        // Reached only through a break, so id holds the missing view's id. For example, if every
        // view up to et2 is found but et3 is not, id is R.id.et3, and the resource name resolved
        // here ends in id/et3.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception also propagates out of both inflate methods, so no partially filled
        // binding is ever returned to any caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
