/*
 * Binds the popup_view layout, whose eight fields refer to a LinearLayout named content, three
 * ImageViews, two more LinearLayouts, a MaxScrollView and the root itself as mainC. bind looks up
 * seven of them by id in declaration order and throws for the first missing one. mainC is not
 * looked up, because it is the root view.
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
import tech.pelvira.www.nani.widget.MaxScrollView;

public final class PopupViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView down;

  @NonNull
  public final ImageView down1;

  @NonNull
  public final LinearLayout downD;

  @NonNull
  public final LinearLayout mainC;

  @NonNull
  public final MaxScrollView scrollView;

  @NonNull
  public final ImageView up;

  @NonNull
  public final LinearLayout upD;

  private PopupViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView down, @NonNull ImageView down1, @NonNull LinearLayout downD,
      @NonNull LinearLayout mainC, @NonNull MaxScrollView scrollView, @NonNull ImageView up,
      @NonNull LinearLayout upD) {
    this.rootView = rootView;
    this.content = content;
    this.down = down;
    this.down1 = down1;
    this.downD = downD;
    this.mainC = mainC;
    this.scrollView = scrollView;
    this.up = up;
    this.upD = upD;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is always the layout's own top view, whatever parent
    // is passed.
    View root = inflater.inflate(R.layout.popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This content is a child found by id, unlike PopTagBinding, where content is the root
      // itself.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.down;
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      id = R.id.down1;
      ImageView down1 = ViewBindings.findChildViewById(rootView, id);
      if (down1 == null) {
        break missingId;
      }

      id = R.id.downD;
      LinearLayout downD = ViewBindings.findChildViewById(rootView, id);
      if (downD == null) {
        break missingId;
      }

      // mainC is rootView cast, not a lookup, so it has no id check; it is the same object getRoot
      // returns.
      LinearLayout mainC = (LinearLayout) rootView;

      // scrollView is a MaxScrollView, a type declared in this app's widget package, and
      // findChildViewById returns it already typed as that class.
      id = R.id.scrollView;
      MaxScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.up;
      ImageView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      id = R.id.upD;
      LinearLayout upD = ViewBindings.findChildViewById(rootView, id);
      if (upD == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as mainC, so both refer to the same
      // LinearLayout.
      return new PopupViewBinding((LinearLayout) rootView, content, down, down1, downD, mainC,
          scrollView, up, upD);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
