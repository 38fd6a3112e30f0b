/*
 * Binds the fragment_center layout, whose FrameLayout root is also exposed as Maincontent,
 * together with a RecyclerView and an ImageView. inflate creates the tree and bind resolves the
 * two children by id, failing on the first one it cannot find.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class FragmentCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same view as rootView, since the root has this id.
   */
  @NonNull
  public final FrameLayout Maincontent;

  @NonNull
  public final RecyclerView cvv;

  @NonNull
  public final ImageView setting;

  private FragmentCenterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout Maincontent,
      @NonNull RecyclerView cvv, @NonNull ImageView setting) {
    this.rootView = rootView;
    this.Maincontent = Maincontent;
    this.cvv = cvv;
    this.setting = setting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the root. If attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCenterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Taken directly from the root with no lookup; a root that is not a FrameLayout throws
      // ClassCastException here, before any child is checked.
      FrameLayout Maincontent = (FrameLayout) rootView;

      id = R.id.cvv;
      RecyclerView cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as Maincontent.
      return new FragmentCenterBinding((FrameLayout) rootView, Maincontent, cvv, setting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
