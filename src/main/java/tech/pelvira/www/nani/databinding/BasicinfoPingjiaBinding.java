/*
 * Gives typed access to the basicinfo_pingjia layout: four LinearLayout groups, four Btn/Text
 * pairs of MyTextView and a label, thirteen children in all. inflate builds the tree and passes
 * its root to bind, which checks for every required child before the private constructor stores
 * them. The fields are final and assigned only from checked values, so a binding object never
 * holds a missing view. Callers reach the root through getRoot.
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

public final class BasicinfoPingjiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout character;

  @NonNull
  public final LinearLayout haogan;

  @NonNull
  public final MyTextView haoganBtn;

  @NonNull
  public final MyTextView haoganText;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final LinearLayout leader;

  @NonNull
  public final MyTextView leaderBtn;

  @NonNull
  public final MyTextView leaderText;

  @NonNull
  public final LinearLayout pingwei1;

  @NonNull
  public final MyTextView pingweiBtn;

  @NonNull
  public final MyTextView pingweiText;

  @NonNull
  public final MyTextView rengeBtn;

  @NonNull
  public final MyTextView rengeText;

  /**
   * The argument order matches both the field order and the new call in bind. Adding or removing a
   * view means updating all three together, because arguments of the same type would otherwise be
   * swapped silently.
   */
  private BasicinfoPingjiaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout character,
      @NonNull LinearLayout haogan, @NonNull MyTextView haoganBtn, @NonNull MyTextView haoganText,
      @NonNull MyTextView label, @NonNull LinearLayout leader, @NonNull MyTextView leaderBtn,
      @NonNull MyTextView leaderText, @NonNull LinearLayout pingwei1, @NonNull MyTextView pingweiBtn,
      @NonNull MyTextView pingweiText, @NonNull MyTextView rengeBtn, @NonNull MyTextView rengeText) {
    this.rootView = rootView;
    this.character = character;
    this.haogan = haogan;
    this.haoganBtn = haoganBtn;
    this.haoganText = haoganText;
    this.label = label;
    this.leader = leader;
    this.leaderBtn = leaderBtn;
    this.leaderText = leaderText;
    this.pingwei1 = pingwei1;
    this.pingweiBtn = pingweiBtn;
    this.pingweiText = pingweiText;
    this.rengeBtn = rengeBtn;
    this.rengeText = rengeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicinfoPingjiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicinfoPingjiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. This keeps the return value the layout root, while a non-null
    // parent still lets the root's layout attributes be applied.
    View root = inflater.inflate(R.layout.basicinfo_pingjia, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, otherwise addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicinfoPingjiaBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id always holds the ID of the lookup in progress, so a break leaves it
    // pointing at the first missing view. For example, if character through leaderText are found
    // but pingwei1 is missing, id equals pingwei1's ID and the remaining four lookups are skipped.
    missingId: {
      id = R.id.character;
      // Only descendants of rootView are searched. Nested groups such as haogan and haoganBtn are
      // all found from the root, with no order between parent and child required.
      LinearLayout character = ViewBindings.findChildViewById(rootView, id);
      if (character == null) {
        break missingId;
      }

      id = R.id.haogan;
      LinearLayout haogan = ViewBindings.findChildViewById(rootView, id);
      if (haogan == null) {
        break missingId;
      }

      id = R.id.haoganBtn;
      MyTextView haoganBtn = ViewBindings.findChildViewById(rootView, id);
      if (haoganBtn == null) {
        break missingId;
      }

      id = R.id.haoganText;
      MyTextView haoganText = ViewBindings.findChildViewById(rootView, id);
      if (haoganText == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.leader;
      LinearLayout leader = ViewBindings.findChildViewById(rootView, id);
      if (leader == null) {
        break missingId;
      }

      id = R.id.leaderBtn;
      MyTextView leaderBtn = ViewBindings.findChildViewById(rootView, id);
      if (leaderBtn == null) {
        break missingId;
      }

      id = R.id.leaderText;
      MyTextView leaderText = ViewBindings.findChildViewById(rootView, id);
      if (leaderText == null) {
        break missingId;
      }

      id = R.id.pingwei1;
      LinearLayout pingwei1 = ViewBindings.findChildViewById(rootView, id);
      if (pingwei1 == null) {
        break missingId;
      }

      id = R.id.pingweiBtn;
      MyTextView pingweiBtn = ViewBindings.findChildViewById(rootView, id);
      if (pingweiBtn == null) {
        break missingId;
      }

      id = R.id.pingweiText;
      MyTextView pingweiText = ViewBindings.findChildViewById(rootView, id);
      if (pingweiText == null) {
        break missingId;
      }

      id = R.id.rengeBtn;
      MyTextView rengeBtn = ViewBindings.findChildViewById(rootView, id);
      if (rengeBtn == null) {
        break missingId;
      }

      id = R.id.rengeText;
      MyTextView rengeText = ViewBindings.findChildViewById(rootView, id);
      if (rengeText == null) {
        break missingId;
      }

      // All thirteen lookups succeeded here; the root cast requires a LinearLayout.
      return new BasicinfoPingjiaBinding((LinearLayout) rootView, character, haogan, haoganBtn,
          haoganText, label, leader, leaderBtn, leaderText, pingwei1, pingweiBtn, pingweiText,
          rengeBtn, rengeText);
    }
    // Resolves the numeric ID to its resource name for a readable failure message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
