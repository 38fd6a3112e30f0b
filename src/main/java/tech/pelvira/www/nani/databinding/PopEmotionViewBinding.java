/*
 * Binds the pop_emotion_view layout to typed references: a LinearLayout root and the ViewPager2
 * with id vp. Callers either use an inflate overload or pass an already inflated view to bind.
 * Both inflate overloads end in bind, so every instance has passed bind's check that the pager
 * exists. The constructor is private, so bind is the only way to build an instance.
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
import androidx.viewpager2.widget.ViewPager2;

import tech.pelvira.www.nani.R;

public final class PopEmotionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 vp;

  private PopEmotionViewBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopEmotionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The XML root's layout params therefore have no parent to be
    // resolved against, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopEmotionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that LayoutInflater can build layout params that fit it.
    // Attaching is always done by hand below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.pop_emotion_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopEmotionViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id. A break then leaves the id of the lookup that failed
    // for the error message below.
    missingId: {
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout ends in
      // ClassCastException rather than the missing-view error.
      return new PopEmotionViewBinding((LinearLayout) rootView, vp);
    }
    // Reached only through the break, when vp was not found under the root. getResourceName gives
    // the full package:type/entry form, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
