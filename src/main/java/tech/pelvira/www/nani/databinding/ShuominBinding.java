/*
 * Binds the shuomin layout, a LinearLayout root, to a title, a content text view, a MaxScrollView
 * and a closeBtn text view. The inflate overloads inflate the tree and pass it to bind. bind looks
 * up closeBtn, content, scrollView and title in that order, and throws a NullPointerException
 * naming the first missing one instead of returning a partly filled binding.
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
import tech.pelvira.www.nani.widget.MaxScrollView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ShuominBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView closeBtn;

  @NonNull
  public final MyTextView content;

  @NonNull
  public final MaxScrollView scrollView;

  @NonNull
  public final MyTextView title;

  private ShuominBinding(@NonNull LinearLayout rootView, @NonNull MyTextView closeBtn,
      @NonNull MyTextView content, @NonNull MaxScrollView scrollView, @NonNull MyTextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.content = content;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShuominBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShuominBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is the view bind expects to receive.
    View root = inflater.inflate(R.layout.shuomin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShuominBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first miss, report its resource name.
    int id;
    // findChildViewById searches the root's descendants, so content is found even if it sits
    // inside scrollView.
    missingId: {
      id = R.id.closeBtn;
      MyTextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content;
      MyTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.scrollView;
      MaxScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the @NonNull annotations on the fields.
      return new ShuominBinding((LinearLayout) rootView, closeBtn, content, scrollView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
