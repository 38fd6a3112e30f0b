/*
 * Gives typed access to the views of the template_head layout. Both inflate overloads build the
 * layout and pass its root to bind, which finds each required child by id and builds the instance
 * through the private constructor. A missing child ends in a NullPointerException naming its id.
 * The fields are final and set only from bind, so a returned instance always holds every view.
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
import tech.pelvira.www.nani.widget.MyTextView;

public final class TemplateHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout category;

  @NonNull
  public final MyTextView categoryL;

  /**
   * Not found by id: bind stores the root itself here, so content and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout type1;

  @NonNull
  public final MyTextView typeL;

  private TemplateHeadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout category,
      @NonNull MyTextView categoryL, @NonNull LinearLayout content,
      @NonNull LinearLayout type1, @NonNull MyTextView typeL) {
    this.rootView = rootView;
    this.category = category;
    this.categoryL = categoryL;
    this.content = content;
    this.type1 = type1;
    this.typeL = typeL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that parent only supplies layout params, then attaches by hand
    // below; parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.template_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateHeadBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.categoryL;
      MyTextView categoryL = ViewBindings.findChildViewById(rootView, id);
      if (categoryL == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.type1;
      LinearLayout type1 = ViewBindings.findChildViewById(rootView, id);
      if (type1 == null) {
        break missingId;
      }

      id = R.id.typeL;
      MyTextView typeL = ViewBindings.findChildViewById(rootView, id);
      if (typeL == null) {
        break missingId;
      }

      return new TemplateHeadBinding((LinearLayout) rootView, category, categoryL, content, type1,
          typeL);
    }
    // id still holds the last id tried, which is the missing one; e.g. with categoryL absent, the
    // message ends in id/categoryL.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
