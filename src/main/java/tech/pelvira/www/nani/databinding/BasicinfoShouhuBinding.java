/*
 * Wraps the basicinfo_shouhu layout and exposes its label, empty-state text and RecyclerView, with
 * no send control. inflate builds and may attach the tree, bind looks up the three children, and
 * the private constructor stores them.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class BasicinfoShouhuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  private BasicinfoShouhuBinding(@NonNull LinearLayout rootView, @NonNull MyTextView label,
      @NonNull MyTextView noData, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.label = label;
    this.noData = noData;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicinfoShouhuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicinfoShouhuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.basicinfo_shouhu, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicinfoShouhuBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups in order. A break leaves id at the first missing view's ID, for example noData
    // when label exists but noData does not.
    missingId: {
      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.noData;
      MyTextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // All three lookups succeeded; the root must be a LinearLayout for the cast.
      return new BasicinfoShouhuBinding((LinearLayout) rootView, label, noData, recyclerView);
    }
    // Names the missing view instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
