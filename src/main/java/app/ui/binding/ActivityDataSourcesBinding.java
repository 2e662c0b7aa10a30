/*
 * Binds the data-sources screen layout. `bind` takes an already-inflated root and looks up twenty
 * child views by resource id in a fixed order. Only when every lookup succeeds does it build an
 * immutable holder: its public final fields expose the views, and `getRoot` returns the root as a
 * `RelativeLayout`. There is no inflate method here, so a caller obtains the root and then calls
 * `bind`. The first view that cannot be found stops binding and surfaces as a
 * `NullPointerException` naming that view's resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ActivityDataSourcesBinding implements ViewBinding {
  /**
   * Kept with its concrete `RelativeLayout` type so `getRoot` needs no cast. It is the same object
   * that was passed to `bind`.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The teltariaAnalyzer fields are filled from the teltariaBodyCompositionAnalyzer_description and
   * teltariaBodyCompositionAnalyzer_title ids, so searching for the field name will not find the ids.
   */
  @NonNull
  public final TextView teltariaAnalyzerDescription;

  @NonNull
  public final TextView teltariaAnalyzerTitle;

  /**
   * Typed as `ConstraintLayout`, not a button class, so callers get only `View` and `ViewGroup`
   * methods on it. `btnGoogleFit`, `btnHealthconnect` and `btnPhr` share this type, while
   * `btnFitbit`, `btnMin` and `btnIxdadex` are `ImageButton`s.
   */
  @NonNull
  public final ConstraintLayout btnTeltariaBodyCompositionAnalyzer;

  @NonNull
  public final ImageButton btnFitbit;

  @NonNull
  public final ConstraintLayout btnGoogleFit;

  @NonNull
  public final ConstraintLayout btnHealthconnect;

  @NonNull
  public final ImageButton btnMin;

  @NonNull
  public final ImageButton btnIxdadex;

  @NonNull
  public final ConstraintLayout btnPhr;

  /**
   * Held as a plain `View`, so its lookup accepts a view of any class under that id.
   */
  @NonNull
  public final View borderPhr;

  @NonNull
  public final TextView healthconnectDescription;

  @NonNull
  public final TextView healthconnectTitle;

  @NonNull
  public final ImageView icTeltariaBodyCompositionAnalyzer;

  @NonNull
  public final ImageView icGooglefit;

  @NonNull
  public final ImageView icHealthconnect;

  @NonNull
  public final ImageView icPhr;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView phrDescription;

  @NonNull
  public final TextView phrTitle;

  /**
   * This is the androidx appcompat `Toolbar`, not the platform `android.widget.Toolbar`. A layout
   * that puts the platform class under this id fails the assignment in `bind` with a
   * `ClassCastException`.
   */
  @NonNull
  public final Toolbar tb;

  /**
   * Only `bind` calls this private constructor, and only after all twenty views have been found,
   * so no field is ever null. It stores the references it is given.
   */
  private ActivityDataSourcesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView teltariaAnalyzerDescription, @NonNull TextView teltariaAnalyzerTitle,
      @NonNull ConstraintLayout btnTeltariaBodyCompositionAnalyzer, @NonNull ImageButton btnFitbit,
      @NonNull ConstraintLayout btnGoogleFit, @NonNull ConstraintLayout btnHealthconnect,
      @NonNull ImageButton btnMin, @NonNull ImageButton btnIxdadex,
      @NonNull ConstraintLayout btnPhr, @NonNull View borderPhr,
      @NonNull TextView healthconnectDescription, @NonNull TextView healthconnectTitle,
      @NonNull ImageView icTeltariaBodyCompositionAnalyzer, @NonNull ImageView icGooglefit,
      @NonNull ImageView icHealthconnect, @NonNull ImageView icPhr, @NonNull LinearLayout ll,
      @NonNull TextView phrDescription, @NonNull TextView phrTitle, @NonNull Toolbar tb) {
    this.rootView = rootView;
    this.teltariaAnalyzerDescription = teltariaAnalyzerDescription;
    this.teltariaAnalyzerTitle = teltariaAnalyzerTitle;
    this.btnTeltariaBodyCompositionAnalyzer = btnTeltariaBodyCompositionAnalyzer;
    this.btnFitbit = btnFitbit;
    this.btnGoogleFit = btnGoogleFit;
    this.btnHealthconnect = btnHealthconnect;
    this.btnMin = btnMin;
    this.btnIxdadex = btnIxdadex;
    this.btnPhr = btnPhr;
    this.borderPhr = borderPhr;
    this.healthconnectDescription = healthconnectDescription;
    this.healthconnectTitle = healthconnectTitle;
    this.icTeltariaBodyCompositionAnalyzer = icTeltariaBodyCompositionAnalyzer;
    this.icGooglefit = icGooglefit;
    this.icHealthconnect = icHealthconnect;
    this.icPhr = icPhr;
    this.ll = ll;
    this.phrDescription = phrDescription;
    this.phrTitle = phrTitle;
    this.tb = tb;
  }

  /**
   * Returns the view `bind` received, already narrowed to `RelativeLayout`.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Requires `rootView` to be a `RelativeLayout` whose subtree holds every id below with a
   * matching view class. The cast to `RelativeLayout` happens only after all lookups, so a missing
   * child is reported before a wrong root type is detected.
   */
  @NonNull
  public static ActivityDataSourcesBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed. The code after the block turns that id into a readable name.
    int id;
    // Every `break missingId` skips the `return` and lands on the throw. Reaching the `return`
    // therefore means all twenty lookups succeeded.
    missingId: {
      id = R.id.teltariaBodyCompositionAnalyzer_description;
      // `findChildViewById` infers its return type from the variable. A view that has this id but
      // a different class throws `ClassCastException` at this assignment instead of taking the
      // missing-view path.
      TextView teltariaBodyCompositionAnalyzerDescription = ViewBindings.findChildViewById(rootView, id);
      if (teltariaBodyCompositionAnalyzerDescription == null) {
        break missingId;
      }

      id = R.id.teltariaBodyCompositionAnalyzer_title;
      TextView teltariaBodyCompositionAnalyzerTitle = ViewBindings.findChildViewById(rootView, id);
      if (teltariaBodyCompositionAnalyzerTitle == null) {
        break missingId;
      }

      // `border_phr` is checked third, ahead of the button ids, though the constructor takes it
      // after `btnPhr`. When several views are missing, the first in this lookup order is the one
      // named: with both `border_phr` and `btn_phr` absent, the message names `border_phr`.
      id = R.id.border_phr;
      View borderPhr = ViewBindings.findChildViewById(rootView, id);
      if (borderPhr == null) {
        break missingId;
      }

      id = R.id.btn_teltariaBodyCompositionAnalyzer;
      ConstraintLayout btnTeltariaBodyCompositionAnalyzer = ViewBindings.findChildViewById(rootView, id);
      if (btnTeltariaBodyCompositionAnalyzer == null) {
        break missingId;
      }

      id = R.id.btn_fitbit;
      ImageButton btnFitbit = ViewBindings.findChildViewById(rootView, id);
      if (btnFitbit == null) {
        break missingId;
      }

      id = R.id.btn_google_fit;
      ConstraintLayout btnGoogleFit = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleFit == null) {
        break missingId;
      }

      id = R.id.btn_healthconnect;
      ConstraintLayout btnHealthconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnHealthconnect == null) {
        break missingId;
      }

      id = R.id.btn_min;
      ImageButton btnMin = ViewBindings.findChildViewById(rootView, id);
      if (btnMin == null) {
        break missingId;
      }

      id = R.id.btn_ixdadex;
      ImageButton btnIxdadex = ViewBindings.findChildViewById(rootView, id);
      if (btnIxdadex == null) {
        break missingId;
      }

      id = R.id.btn_phr;
      ConstraintLayout btnPhr = ViewBindings.findChildViewById(rootView, id);
      if (btnPhr == null) {
        break missingId;
      }

      id = R.id.healthconnect_description;
      TextView healthconnectDescription = ViewBindings.findChildViewById(rootView, id);
      if (healthconnectDescription == null) {
        break missingId;
      }

      id = R.id.healthconnect_title;
      TextView healthconnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthconnectTitle == null) {
        break missingId;
      }

      id = R.id.ic_teltariaBodyCompositionAnalyzer;
      ImageView icTeltariaBodyCompositionAnalyzer = ViewBindings.findChildViewById(rootView, id);
      if (icTeltariaBodyCompositionAnalyzer == null) {
        break missingId;
      }

      id = R.id.ic_googlefit;
      ImageView icGooglefit = ViewBindings.findChildViewById(rootView, id);
      if (icGooglefit == null) {
        break missingId;
      }

      id = R.id.ic_healthconnect;
      ImageView icHealthconnect = ViewBindings.findChildViewById(rootView, id);
      if (icHealthconnect == null) {
        break missingId;
      }

      id = R.id.ic_phr;
      ImageView icPhr = ViewBindings.findChildViewById(rootView, id);
      if (icPhr == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.phr_description;
      TextView phrDescription = ViewBindings.findChildViewById(rootView, id);
      if (phrDescription == null) {
        break missingId;
      }

      id = R.id.phr_title;
      TextView phrTitle = ViewBindings.findChildViewById(rootView, id);
      if (phrTitle == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // Argument order follows the constructor's parameter list, not the lookup order above. Many
      // neighbouring parameters share a type (six `TextView`s, four `ImageView`s), so a swapped
      // pair would still compile and quietly bind the wrong view to a field.
      return new ActivityDataSourcesBinding((RelativeLayout) rootView,
          teltariaBodyCompositionAnalyzerDescription, teltariaBodyCompositionAnalyzerTitle,
          btnTeltariaBodyCompositionAnalyzer, btnFitbit, btnGoogleFit, btnHealthconnect, btnMin,
          btnIxdadex, btnPhr, borderPhr, healthconnectDescription, healthconnectTitle,
          icTeltariaBodyCompositionAnalyzer, icGooglefit, icHealthconnect, icPhr, ll, phrDescription,
          phrTitle, tb);
    }
    // `getResourceName` turns the failing id into its full resource name. The exception message
    // then shows which view was absent, for example one ending in `ic_phr` when only that icon is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
