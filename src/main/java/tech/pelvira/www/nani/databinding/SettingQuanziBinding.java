/*
 * Binds the setting_quanzi layout, a LinearLayout root holding a SwitchButton and a text view, so
 * callers get typed references to both. The inflate overloads create the tree and delegate to
 * bind. bind resolves switchB and then text, and throws naming the first of them that is absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class SettingQuanziBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton switchB;

  @NonNull
  public final MyTextView text;

  private SettingQuanziBinding(@NonNull LinearLayout rootView, @NonNull SwitchButton switchB,
      @NonNull MyTextView text) {
    this.rootView = rootView;
    this.switchB = switchB;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingQuanziBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingQuanziBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the root take layout params suited
    // to that parent. Attachment then happens only through addView, and only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.setting_quanzi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingQuanziBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first miss, report its resource name.
    int id;
    missingId: {
      id = R.id.switchB;
      SwitchButton switchB = ViewBindings.findChildViewById(rootView, id);
      if (switchB == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the root passed in to be a
      // LinearLayout.
      return new SettingQuanziBinding((LinearLayout) rootView, switchB, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
