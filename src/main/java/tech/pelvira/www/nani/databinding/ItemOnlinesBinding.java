/*
 * Gives typed access to the item_onlines layout: a LinearLayout root holding a RecyclerView and a
 * MyTextView title. The inflate overloads inflate without attaching, add the view to parent only
 * when asked, then pass it to bind. bind looks each child up by id and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class ItemOnlinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView onlineRecy;

  @NonNull
  public final MyTextView onlineTitles;

  /**
   * This is the same object as the root view. bind fills it by casting rootView, so it can never
   * be missing.
   */
  @NonNull
  public final LinearLayout recy;

  private ItemOnlinesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView onlineRecy,
      @NonNull MyTextView onlineTitles, @NonNull LinearLayout recy) {
    this.rootView = rootView;
    this.onlineRecy = onlineRecy;
    this.onlineTitles = onlineTitles;
    this.recy = recy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_onlines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlinesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both children are absent, the message names
      // onlineRecy, not online_titles.
      id = R.id.onlineRecy;
      RecyclerView onlineRecy = ViewBindings.findChildViewById(rootView, id);
      if (onlineRecy == null) {
        break missingId;
      }

      id = R.id.online_titles;
      MyTextView onlineTitles = ViewBindings.findChildViewById(rootView, id);
      if (onlineTitles == null) {
        break missingId;
      }

      LinearLayout recy = (LinearLayout) rootView;

      return new ItemOnlinesBinding((LinearLayout) rootView, onlineRecy, onlineTitles, recy);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
