/*
 * Binds the fragment_young layout. Its LinearLayout root contains two MyTextViews, an EditText
 * named password, a nested LinearLayout and a SwitchButton from the kyleduo switchbutton library.
 * A caller gets an instance from inflate or bind and then reads the final fields. bind either
 * finds all five children or throws with the name of the first one missing.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentYoungBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind fills it by casting the incoming view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final EditText password;

  @NonNull
  public final LinearLayout setYoung;

  @NonNull
  public final SwitchButton switchB;

  @NonNull
  public final MyTextView text11;

  /**
   * Private, so the only way to build a binding is through bind, which checks every view first.
   */
  private FragmentYoungBinding(@NonNull LinearLayout rootView, @NonNull MyTextView des,
      @NonNull EditText password, @NonNull LinearLayout setYoung, @NonNull SwitchButton switchB,
      @NonNull MyTextView text11) {
    this.rootView = rootView;
    this.des = des;
    this.password = password;
    this.setYoung = setYoung;
    this.switchB = switchB;
    this.text11 = text11;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYoungBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYoungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so root is the layout root that bind needs, not the parent.
    View root = inflater.inflate(R.layout.fragment_young, parent, false);
    // A true flag with a null parent fails at addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYoungBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    // Lookups run in the order des, password, setYoung, switchB, text11. For example, if only
    // switchB is missing, the first three lookups succeed and the error names switchB.
    missingId: {
      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.setYoung;
      LinearLayout setYoung = ViewBindings.findChildViewById(rootView, id);
      if (setYoung == null) {
        break missingId;
      }

      id = R.id.switchB;
      SwitchButton switchB = ViewBindings.findChildViewById(rootView, id);
      if (switchB == null) {
        break missingId;
      }

      id = R.id.text11;
      MyTextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed; a root of another type
      // throws ClassCastException here.
      return new FragmentYoungBinding((LinearLayout) rootView, des, password, setYoung, switchB,
          text11);
    }
    // id holds the id of the failed lookup when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
