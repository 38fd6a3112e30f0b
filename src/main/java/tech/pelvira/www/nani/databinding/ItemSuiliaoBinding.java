/*
 * Binds the item_suiliao layout, exposing its LinearLayout root, a LoadingButton and an EditText.
 * inflate produces the tree from that layout, and bind checks both children before building the
 * object. Callers either get every view or an exception.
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

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LoadingButton;

public final class ItemSuiliaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton publishBtn;

  @NonNull
  public final EditText titles;

  /**
   * Private, so instances come only from bind, which has already checked each child argument for
   * null.
   */
  private ItemSuiliaoBinding(@NonNull LinearLayout rootView, @NonNull LoadingButton publishBtn,
      @NonNull EditText titles) {
    this.rootView = rootView;
    this.publishBtn = publishBtn;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuiliaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuiliaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_suiliao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuiliaoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups run in field order, and id is set before each one so that on a break it holds the
      // id that failed. For example, it holds titles when publishBtn exists but titles does not.
      id = R.id.publishBtn;
      LoadingButton publishBtn = ViewBindings.findChildViewById(rootView, id);
      if (publishBtn == null) {
        break missingId;
      }

      id = R.id.titles;
      EditText titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      return new ItemSuiliaoBinding((LinearLayout) rootView, publishBtn, titles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name rather than the
    // raw id number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
