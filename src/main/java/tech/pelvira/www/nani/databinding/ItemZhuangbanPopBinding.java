/*
 * Holds typed references to the views of the item_zhuangban_pop layout. Both inflate methods end
 * in bind, which can also be called on a root inflated elsewhere. bind looks up each child by id
 * in a fixed order and either builds the object or throws for the first id it cannot find, so a
 * built binding never holds a null view. The root LinearLayout is exposed twice, as rootView and
 * as chanage.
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

import com.opensource.svgaplayer.SVGAImageView;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemZhuangbanPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind casts the root itself to this type, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final MyTextView gold;

  @NonNull
  public final MyTextView gold100;

  @NonNull
  public final MyTextView gold30;

  @NonNull
  public final MyTextView gold7;

  @NonNull
  public final LinearLayout goldB;

  @NonNull
  public final Head head;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final SVGAImageView svgaPlayer;

  private ItemZhuangbanPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chanage,
      @NonNull MyTextView gold, @NonNull MyTextView gold100, @NonNull MyTextView gold30,
      @NonNull MyTextView gold7, @NonNull LinearLayout goldB, @NonNull Head head,
      @NonNull ImageView imageView, @NonNull MyTextView name, @NonNull SVGAImageView svgaPlayer) {
    this.rootView = rootView;
    this.chanage = chanage;
    this.gold = gold;
    this.gold100 = gold100;
    this.gold30 = gold30;
    this.gold7 = gold7;
    this.goldB = goldB;
    this.head = head;
    this.imageView = imageView;
    this.name = name;
    this.svgaPlayer = svgaPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZhuangbanPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZhuangbanPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build the root's layout params from
    // that parent, yet leaves attaching to the next step.
    View root = inflater.inflate(R.layout.item_zhuangban_pop, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException, so
    // attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZhuangbanPopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Throws ClassCastException if the layout root is not a LinearLayout; no break can run
      // before id is first assigned below.
      LinearLayout chanage = (LinearLayout) rootView;

      id = R.id.gold;
      // Returns null when no view below rootView has this id; the value is cast to the declared
      // type on assignment, so a view of another class throws ClassCastException instead.
      MyTextView gold = ViewBindings.findChildViewById(rootView, id);
      if (gold == null) {
        break missingId;
      }

      id = R.id.gold100;
      MyTextView gold100 = ViewBindings.findChildViewById(rootView, id);
      if (gold100 == null) {
        break missingId;
      }

      id = R.id.gold30;
      MyTextView gold30 = ViewBindings.findChildViewById(rootView, id);
      if (gold30 == null) {
        break missingId;
      }

      id = R.id.gold7;
      MyTextView gold7 = ViewBindings.findChildViewById(rootView, id);
      if (gold7 == null) {
        break missingId;
      }

      id = R.id.goldB;
      LinearLayout goldB = ViewBindings.findChildViewById(rootView, id);
      if (goldB == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.svgaPlayer;
      SVGAImageView svgaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (svgaPlayer == null) {
        break missingId;
      }

      return new ItemZhuangbanPopBinding((LinearLayout) rootView, chanage, gold, gold100, gold30,
          gold7, goldB, head, imageView, name, svgaPlayer);
    }
    // Converts the numeric id to its "package:id/name" form so the message names the view, for
    // example one ending in id/gold when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
