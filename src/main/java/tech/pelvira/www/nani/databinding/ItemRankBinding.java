/*
 * Gives typed access to the item_rank layout: a ConstraintLayout root and seven required children.
 * These are an ImageView crown, two Head views, a RelativeLayout head11, a NickName and two
 * MyTextViews. bind fetches each by its own id in the order crown, head, head11, nickname, num,
 * toHead, xuhao, and the first one absent stops the search with a NullPointerException naming it.
 * The inflate overloads inflate detached, attach on request and then call bind.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ItemRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView crown;

  /**
   * head and toHead share the Head type but come from separate ids. Swapping them in bind would
   * still compile but would bind the wrong views.
   */
  @NonNull
  public final Head head;

  @NonNull
  public final RelativeLayout head11;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView num;

  @NonNull
  public final Head toHead;

  /**
   * num and xuhao are likewise both MyTextView, told apart only by R.id.num and R.id.xuhao.
   */
  @NonNull
  public final MyTextView xuhao;

  private ItemRankBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView crown,
      @NonNull Head head, @NonNull RelativeLayout head11, @NonNull NickName nickname,
      @NonNull MyTextView num, @NonNull Head toHead, @NonNull MyTextView xuhao) {
    this.rootView = rootView;
    this.crown = crown;
    this.head = head;
    this.head11 = head11;
    this.nickname = nickname;
    this.num = num;
    this.toHead = toHead;
    this.xuhao = xuhao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent give the root its layout params. If attachToParent is true
    // and parent is null, addView fails.
    View root = inflater.inflate(R.layout.item_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.crown;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head11;
      RelativeLayout head11 = ViewBindings.findChildViewById(rootView, id);
      if (head11 == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.num;
      MyTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.toHead;
      Head toHead = ViewBindings.findChildViewById(rootView, id);
      if (toHead == null) {
        break missingId;
      }

      id = R.id.xuhao;
      MyTextView xuhao = ViewBindings.findChildViewById(rootView, id);
      if (xuhao == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null, so the binding never holds a null
      // child. The root cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
      return new ItemRankBinding((ConstraintLayout) rootView, crown, head, head11, nickname, num,
          toHead, xuhao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
