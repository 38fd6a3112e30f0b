/*
 * Binds the item_createroom layout, a LinearLayout root with a MyTextView goBtn, an ImageView
 * searchBtn and an EditText text. inflate creates the views and passes the root to bind. bind
 * looks up the three children and builds the binding only if all of them exist; otherwise it
 * throws with the resource name of the first missing id.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemCreateroomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView goBtn;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final EditText text;

  private ItemCreateroomBinding(@NonNull LinearLayout rootView, @NonNull MyTextView goBtn,
      @NonNull ImageView searchBtn, @NonNull EditText text) {
    this.rootView = rootView;
    this.goBtn = goBtn;
    this.searchBtn = searchBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreateroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root here, not parent, because attachToRoot is false; the
    // optional attach follows on the next lines.
    View root = inflater.inflate(R.layout.item_createroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateroomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.goBtn;
      MyTextView goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      // text is looked up last, so it is reported only when goBtn and searchBtn were both found.
      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemCreateroomBinding((LinearLayout) rootView, goBtn, searchBtn, text);
    }
    // Converts the numeric id kept in id into a readable resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
