/*
 * Holds direct references to the fourteen required child views of a registration terms screen,
 * plus its ConstraintLayout root. bind() looks each one up by id in a fixed order and passes them
 * all to the private constructor. If any lookup fails, it throws naming the first id that was not
 * found. getRoot() returns the root view the object was bound to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RegisterTermsBinding implements ViewBinding {
  /**
   * The view passed to bind; exposed only through getRoot(), which returns it typed as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton btnCorp;

  @NonNull
  public final AppCompatButton btnEmail;

  @NonNull
  public final AppCompatButton btnGoogle;

  @NonNull
  public final AppCompatButton btnLine;

  @NonNull
  public final AppCompatCheckBox termCheckBox;

  /**
   * A child ConstraintLayout found by id, separate from rootLayout, which is the view bind
   * received.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView orText;

  @NonNull
  public final TextView termAlertText;

  @NonNull
  public final TextView termText;

  /**
   * Typed as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View extendView;

  /**
   * Private so every instance comes from bind(), which calls it only after all fourteen lookups
   * returned non-null views.
   */
  private RegisterTermsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton btnCorp, @NonNull AppCompatButton btnEmail,
      @NonNull AppCompatButton btnGoogle, @NonNull AppCompatButton btnLine,
      @NonNull AppCompatCheckBox termCheckBox, @NonNull ConstraintLayout contentLayout,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull TextView titleText, @NonNull TextView orText,
      @NonNull TextView termAlertText, @NonNull TextView termText, @NonNull View extendView) {
    this.rootLayout = rootLayout;
    this.btnCorp = btnCorp;
    this.btnEmail = btnEmail;
    this.btnGoogle = btnGoogle;
    this.btnLine = btnLine;
    this.termCheckBox = termCheckBox;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.orText = orText;
    this.termAlertText = termAlertText;
    this.termText = termText;
    this.extendView = extendView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must already be inflated; the lookups below run in order and stop at the first one
   * that fails.
   */
  @NonNull
  public static RegisterTermsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the view that was not found.
    int id;
    // A failed lookup leaves this block early and reaches the throw below; only when all lookups
    // succeed does the return inside it run.
    missingId: {
      id = R.id.btnCorp;
      AppCompatButton btnCorp = ViewBindings.findChildViewById(rootView, id);
      if (btnCorp == null) {
        break missingId;
      }

      id = R.id.btnEmail;
      AppCompatButton btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      AppCompatButton btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnLine;
      AppCompatButton btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.cbTerm;
      // The result is cast to AppCompatCheckBox at this call, so a view of another class under
      // this id throws ClassCastException here rather than later.
      AppCompatCheckBox termCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termCheckBox == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pb;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.tvRegTermUncheckAlert;
      TextView termAlertText = ViewBindings.findChildViewById(rootView, id);
      if (termAlertText == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      TextView termText = ViewBindings.findChildViewById(rootView, id);
      if (termText == null) {
        break missingId;
      }

      id = R.id.vExtend;
      View extendView = ViewBindings.findChildViewById(rootView, id);
      if (extendView == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a ConstraintLayout fails at this point
      // even after every child was found.
      return new RegisterTermsBinding((ConstraintLayout) rootView, btnCorp, btnEmail, btnGoogle,
          btnLine, termCheckBox, contentLayout, progressBar, scrollView, toolbar, titleText, orText,
          termAlertText, termText, extendView);
    }
    // Example: if the four buttons are found but cbTerm is not, id still holds R.id.cbTerm and the
    // message ends with that id's full name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
