/*
 * Binds the fragment_task layout to typed final fields. Its LinearLayout root contains two
 * LinearLayouts, a LoadingView, two MyTextViews and two RecyclerViews. inflate builds the layout
 * without attaching it and passes the root to bind. bind finds each of the seven children by id in
 * turn, then either constructs the binding or throws with the name of the first child it could not
 * find.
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
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentTaskBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind fills it by casting the incoming view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout div;

  @NonNull
  public final LinearLayout div1;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final MyTextView name1;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerView1;

  /**
   * Reached only from bind, after all seven lookups have succeeded.
   */
  private FragmentTaskBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout div,
      @NonNull LinearLayout div1, @NonNull LoadingView loading, @NonNull MyTextView name,
      @NonNull MyTextView name1, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerView1) {
    this.rootView = rootView;
    this.div = div;
    this.div1 = div1;
    this.loading = loading;
    this.name = name;
    this.name1 = name1;
    this.recyclerView = recyclerView;
    this.recyclerView1 = recyclerView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the returned view is always the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.fragment_task, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    // Lookups run in the order div, div1, loading, name, name1, recyclerView, recyclerView1. If
    // several views are missing, only the first in this order is reported; for example, if both
    // name and recyclerView are absent, the error names name.
    missingId: {
      id = R.id.div;
      LinearLayout div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.div1;
      LinearLayout div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name1;
      MyTextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point; a root of another type throws
      // ClassCastException even though all seven children were found.
      return new FragmentTaskBinding((LinearLayout) rootView, div, div1, loading, name, name1,
          recyclerView, recyclerView1);
    }
    // id still holds the value set just before the failed lookup, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
