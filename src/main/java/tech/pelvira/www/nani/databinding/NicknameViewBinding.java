/*
 * Binds the nickname_view layout, a LinearLayout root with three required children, to the typed
 * fields membershipI, nicknameT and roleB. inflate creates the root and bind finds each child
 * below it. bind returns a binding only when all three exist; otherwise it throws a
 * NullPointerException carrying the missing id's resource name.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class NicknameViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView membershipI;

  @NonNull
  public final MyTextView nicknameT;

  @NonNull
  public final ImageView roleB;

  private NicknameViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView membershipI,
      @NonNull MyTextView nicknameT, @NonNull ImageView roleB) {
    this.rootView = rootView;
    this.membershipI = membershipI;
    this.nicknameT = nicknameT;
    this.roleB = roleB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NicknameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NicknameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the root itself for bind; attaching happens
    // afterwards, and only on request.
    View root = inflater.inflate(R.layout.nickname_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; the cast runs only after all three lookups succeed, so a
   * wrong root type with every child present gives a ClassCastException.
   */
  @NonNull
  public static NicknameViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    // If membershipI is present but nicknameT and roleB are not, id holds nicknameT's value at the
    // break and the message ends with id/nicknameT.
    missingId: {
      id = R.id.membershipI;
      ImageView membershipI = ViewBindings.findChildViewById(rootView, id);
      if (membershipI == null) {
        break missingId;
      }

      id = R.id.nicknameT;
      MyTextView nicknameT = ViewBindings.findChildViewById(rootView, id);
      if (nicknameT == null) {
        break missingId;
      }

      id = R.id.roleB;
      ImageView roleB = ViewBindings.findChildViewById(rootView, id);
      if (roleB == null) {
        break missingId;
      }

      return new NicknameViewBinding((LinearLayout) rootView, membershipI, nicknameT, roleB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
