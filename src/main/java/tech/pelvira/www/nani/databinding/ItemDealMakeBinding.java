/*
 * Gives typed access to the item_deal_make layout, whose root is a LinearLayout with fourteen
 * bound children. These include the ConstraintLayouts nosub and sub, a CountNum danshu, an
 * edittextView edit, an onlineList recy and several MyTextView fields. Callers get a binding from
 * an inflate overload or by calling bind on a root they inflated themselves; both paths end in the
 * same lookup sequence. bind requires every child to be present and throws with the first missing
 * id's resource name, so holders of a binding can use every field without null checks.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.onlineList;
import tech.pelvira.www.nani.widget.CountNum;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;
import tech.pelvira.www.nani.widget.edittextView;

public final class ItemDealMakeBinding implements ViewBinding {
  /**
   * Private root returned by getRoot(); it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id beneath the root; it is a separate field from rootView even though
   * both have the same type.
   */
  @NonNull
  public final LinearLayout con;

  @NonNull
  public final MyTextView content;

  @NonNull
  public final MyTextView content1;

  @NonNull
  public final CountNum danshu;

  @NonNull
  public final edittextView edit;

  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final ConstraintLayout nosub;

  @NonNull
  public final onlineList recy;

  @NonNull
  public final MyTextView remark;

  @NonNull
  public final ConstraintLayout sub;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView type;

  /**
   * Takes the root first and the children in the same order bind resolves them; bind is the only
   * caller because the constructor is private.
   */
  private ItemDealMakeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout con,
      @NonNull MyTextView content, @NonNull MyTextView content1, @NonNull CountNum danshu,
      @NonNull edittextView edit, @NonNull Head head, @NonNull MyTextView label,
      @NonNull NickName nickname, @NonNull ConstraintLayout nosub, @NonNull onlineList recy,
      @NonNull MyTextView remark, @NonNull ConstraintLayout sub, @NonNull MyTextView text,
      @NonNull MyTextView type) {
    this.rootView = rootView;
    this.con = con;
    this.content = content;
    this.content1 = content1;
    this.danshu = danshu;
    this.edit = edit;
    this.head = head;
    this.label = label;
    this.nickname = nickname;
    this.nosub = nosub;
    this.recy = recy;
    this.remark = remark;
    this.sub = sub;
    this.text = text;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDealMakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDealMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind expects,
    // while parent still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.item_deal_make, parent, false);
    // Attaching by hand after inflation requires parent to be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealMakeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it is the id the error message reports.
    int id;
    // Fourteen lookups run in order and the first null breaks out. A root missing both recy and
    // type stops at recy after nine successes, and type is never checked.
    missingId: {
      id = R.id.con;
      LinearLayout con = ViewBindings.findChildViewById(rootView, id);
      if (con == null) {
        break missingId;
      }

      id = R.id.content;
      MyTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content1;
      MyTextView content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.danshu;
      CountNum danshu = ViewBindings.findChildViewById(rootView, id);
      if (danshu == null) {
        break missingId;
      }

      id = R.id.edit;
      edittextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nosub;
      ConstraintLayout nosub = ViewBindings.findChildViewById(rootView, id);
      if (nosub == null) {
        break missingId;
      }

      id = R.id.recy;
      onlineList recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.remark;
      MyTextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.sub;
      ConstraintLayout sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the cast throws ClassCastException
      // for a root that is not a LinearLayout.
      return new ItemDealMakeBinding((LinearLayout) rootView, con, content, content1, danshu, edit,
          head, label, nickname, nosub, recy, remark, sub, text, type);
    }
    // getResourceName gives the package-qualified name of the failing id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
