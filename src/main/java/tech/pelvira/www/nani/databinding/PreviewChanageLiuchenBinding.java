/*
 * Holds typed references to the views of R.layout.preview_chanage_liuchen, a ConstraintLayout root
 * with four MyTextView children. inflate creates the tree without letting the inflater attach it
 * and passes it to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first absent id, so a returned binding never holds a null view.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PreviewChanageLiuchenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView canyu;

  @NonNull
  public final MyTextView duration;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final MyTextView xuhao;

  private PreviewChanageLiuchenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView canyu, @NonNull MyTextView duration, @NonNull MyTextView name,
      @NonNull MyTextView xuhao) {
    this.rootView = rootView;
    this.canyu = canyu;
    this.duration = duration;
    this.name = name;
    this.xuhao = xuhao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewChanageLiuchenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewChanageLiuchenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below rather than by the inflater, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.preview_chanage_liuchen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewChanageLiuchenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is stored before each lookup so the code after the block can name it. If canyu and
      // xuhao were both missing, only canyu would be reported.
      id = R.id.canyu;
      MyTextView canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.duration;
      MyTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.xuhao;
      MyTextView xuhao = ViewBindings.findChildViewById(rootView, id);
      if (xuhao == null) {
        break missingId;
      }

      // Unlike the LinearLayout bindings, the root here must be a ConstraintLayout, or this cast
      // throws a ClassCastException.
      return new PreviewChanageLiuchenBinding((ConstraintLayout) rootView, canyu, duration, name,
          xuhao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
