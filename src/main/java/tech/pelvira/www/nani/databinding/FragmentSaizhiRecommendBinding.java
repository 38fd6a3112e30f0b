/*
 * Binds nine required child views of the fragment_saizhi_recommend layout to final fields: three
 * LinearLayouts, a LoadingView, two MyTextViews and three RecyclerViews. Callers go through either
 * inflate overload, which inflates the layout and passes its root to bind, or call bind on a view
 * that is already inflated. bind checks each id in a fixed order and either builds the holder with
 * every reference or throws on the first one that is absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * The holder keeps only view references; every field is final and set once by the private
 * constructor, which runs only after bind has found all nine views.
 */
public final class FragmentSaizhiRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout div;

  @NonNull
  public final LinearLayout div1;

  @NonNull
  public final LinearLayout div5;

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

  @NonNull
  public final RecyclerView recyclerView5;

  /**
   * Assigns the references without checks; bind has already rejected any null before calling here.
   */
  private FragmentSaizhiRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout div, @NonNull LinearLayout div1, @NonNull LinearLayout div5,
      @NonNull LoadingView loading, @NonNull MyTextView name, @NonNull MyTextView name1,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView1,
      @NonNull RecyclerView recyclerView5) {
    this.rootView = rootView;
    this.div = div;
    this.div1 = div1;
    this.div5 = div5;
    this.loading = loading;
    this.name = name;
    this.name1 = name1;
    this.recyclerView = recyclerView;
    this.recyclerView1 = recyclerView1;
    this.recyclerView5 = recyclerView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaizhiRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root is not yet in any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaizhiRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that the inflated root, not the parent, comes back to be
    // bound; the parent only informs the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_saizhi_recommend, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaizhiRecommendBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so a break leaves it pointing at the first missing view.
    int id;
    // A null result from any lookup breaks out of this block and skips the constructor; the
    // remaining ids are not examined.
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

      id = R.id.div5;
      LinearLayout div5 = ViewBindings.findChildViewById(rootView, id);
      if (div5 == null) {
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

      // R.id values are shared across the app's layouts, so this is the same int that
      // FragmentRecyBinding uses. The search is limited to rootView's descendants, so only this
      // layout's view is found.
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

      id = R.id.recyclerView5;
      RecyclerView recyclerView5 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView5 == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all nine lookups succeed.
      return new FragmentSaizhiRecommendBinding((ConstraintLayout) rootView, div, div1, div5,
          loading, name, name1, recyclerView, recyclerView1, recyclerView5);
    }
    // getResourceName gives the "package:type/entry" form, for example the package followed by
    // ":id/loading" when the loading view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
