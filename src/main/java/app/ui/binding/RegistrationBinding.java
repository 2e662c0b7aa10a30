/*
 * Inflates or wraps a registration screen whose root is a ConstraintLayout. It exposes typed
 * references to four AuthButton choices, the next and header buttons, an image, a progress bar, a
 * scroll view, a toolbar and the top text. Both inflate overloads end in bind, which looks every
 * child up by id in declaration order and throws on the first one missing, naming it. Each field
 * is assigned once in the private constructor, which only bind calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.auth.AuthButton;

public final class RegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthButton btnBody;

  @NonNull
  public final AuthButton btnDiet;

  @NonNull
  public final AuthButton btnHealth;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AuthButton btnOther;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton headerBtnRight;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topText;

  private RegistrationBinding(@NonNull ConstraintLayout rootView, @NonNull AuthButton btnBody,
      @NonNull AuthButton btnDiet, @NonNull AuthButton btnHealth, @NonNull AppCompatButton btnNext,
      @NonNull AuthButton btnOther, @NonNull ConstraintLayout container,
      @NonNull AppCompatButton headerBtnRight, @NonNull ImageView image,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull TextView topText) {
    this.rootView = rootView;
    this.btnBody = btnBody;
    this.btnDiet = btnDiet;
    this.btnHealth = btnHealth;
    this.btnNext = btnNext;
    this.btnOther = btnOther;
    this.container = container;
    this.headerBtnRight = headerBtnRight;
    this.image = image;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.topText = topText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's root element are not turned into layout
    // params, and the caller must add the returned root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent is used only to build layout params for
    // the root, and attaching is done separately below so that inflate yields the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_registration2, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception leaves the inflated root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static RegistrationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnBody;
      AuthButton btnBody = ViewBindings.findChildViewById(rootView, id);
      if (btnBody == null) {
        break missingId;
      }

      id = R.id.btnDiet;
      AuthButton btnDiet = ViewBindings.findChildViewById(rootView, id);
      if (btnDiet == null) {
        break missingId;
      }

      id = R.id.btnHealth;
      AuthButton btnHealth = ViewBindings.findChildViewById(rootView, id);
      if (btnHealth == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnOther;
      AuthButton btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      // The ConstraintLayout kept as container is found under the id cl, so it is a child of the
      // root and not the root itself.
      id = R.id.cl;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header_btn_right;
      AppCompatButton headerBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (headerBtnRight == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      id = R.id.tvTop;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed, so a wrong root type is reported
      // only when every child exists.
      return new RegistrationBinding((ConstraintLayout) rootView, btnBody, btnDiet, btnHealth,
          btnNext, btnOther, container, headerBtnRight, image, progressBar, scrollView, toolbar,
          topText);
    }
    // For example, if pb is absent, btnBody through iv resolve and id holds R.id.pb, so the
    // message names pb even if sv, tb or tvTop are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
