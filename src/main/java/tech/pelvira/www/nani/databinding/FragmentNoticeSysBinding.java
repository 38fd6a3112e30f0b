/*
 * Binds the notice_sys layout, whose root is a LinearLayout holding four required children.
 * inflate loads the layout, optionally adds it to a parent, and then hands the root to bind. bind
 * resolves each child by id and either returns a complete binding or throws a NullPointerException
 * naming the first id it could not find.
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

public final class FragmentNoticeSysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView content;

  @NonNull
  public final ImageView forward;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView title;

  /**
   * bind is the only caller, and it invokes this once all four views are found.
   */
  private FragmentNoticeSysBinding(@NonNull LinearLayout rootView, @NonNull MyTextView content,
      @NonNull ImageView forward, @NonNull MyTextView time, @NonNull MyTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.forward = forward;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeSysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeSysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so with attachToParent true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_notice_sys, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeSysBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor and leaves id set to the failed lookup. A
    // missing forward image, for example, leaves id at R.id.forward, and the error path reports
    // it.
    missingId: {
      id = R.id.content;
      MyTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if bind is handed a root of another
      // type.
      return new FragmentNoticeSysBinding((LinearLayout) rootView, content, forward, time, title);
    }
    // This runs only when a lookup returned null. The resource name makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
