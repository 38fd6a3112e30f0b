/*
 * Binds the pop_tag layout, whose root LinearLayout doubles as the content field. bind looks up
 * only the TagList by id, and throws naming tagList if it is absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.TagList;

public final class PopTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TagList tagList;

  private PopTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TagList tagList) {
    this.rootView = rootView;
    this.content = content;
    this.tagList = tagList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content is the root itself rather than a child found by id, so it needs no lookup and
      // cannot be missing. The cast still throws ClassCastException before any id check if the
      // root is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.tagList;
      TagList tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      // content and the root argument are the same object, so the content field and getRoot both
      // return one view.
      return new PopTagBinding((LinearLayout) rootView, content, tagList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
