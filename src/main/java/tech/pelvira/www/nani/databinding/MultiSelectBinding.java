/*
 * Binds the multi_select layout: a LinearLayout root with two MyTextViews, agree and cancel, and a
 * RecyclerView. inflate inflates the layout and delegates to bind, which looks up the three
 * children in order. A binding is returned only when all three exist. Otherwise a
 * NullPointerException names the first missing ID.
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

public final class MultiSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView agree;

  @NonNull
  public final MyTextView cancel;

  @NonNull
  public final RecyclerView recyclerView;

  private MultiSelectBinding(@NonNull LinearLayout rootView, @NonNull MyTextView agree,
      @NonNull MyTextView cancel, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.agree = agree;
    this.cancel = cancel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only shapes layout parameters. The addView below
    // attaches when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID in id first. If cancel is missing, for instance, the break leaves
    // id as R.id.cancel for the error message.
    int id;
    missingId: {
      id = R.id.agree;
      MyTextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.cancel;
      MyTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after agree, cancel and recyclerView were all found. A root that is not a
      // LinearLayout fails this cast.
      return new MultiSelectBinding((LinearLayout) rootView, agree, cancel, recyclerView);
    }
    // This step runs only after a break, and it converts the stored ID into a readable resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
