package app.databinding.effects;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Data binding base for the included effect_expand_lines_radially layout, three of which sit in
 * each mission page.
 */
public abstract class ChildEffectBinding extends ViewDataBinding {
  protected ChildEffectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
