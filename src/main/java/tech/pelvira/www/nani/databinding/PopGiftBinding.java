/*
 * Binds the pop_gift layout to a LinearLayout root and twelve child views: layouts, MyTextView
 * labels and buttons, a Head, a MagicIndicator, an onlineList and a ViewPager2. Both inflate
 * overloads lead into bind, which finds the children in a fixed order and fails on the first one
 * missing. A returned instance therefore holds all twelve references, none of them null. The
 * fields are final and public, so callers read the views directly, and getRoot hands back the same
 * LinearLayout passed to bind.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.onlineList;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PopGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baobi;

  @NonNull
  public final LinearLayout chongzhi;

  @NonNull
  public final MyTextView chooseAll;

  @NonNull
  public final MyTextView fenshu;

  @NonNull
  public final LinearLayout fenshuDiv;

  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout manghe;

  /**
   * Typed as the project's onlineList widget. If the view found under R.id.recy is of another
   * class, the assignment in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final onlineList recy;

  @NonNull
  public final MyTextView sendBtn;

  @NonNull
  public final ViewPager2 vp;

  private PopGiftBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baobi,
      @NonNull LinearLayout chongzhi, @NonNull MyTextView chooseAll, @NonNull MyTextView fenshu,
      @NonNull LinearLayout fenshuDiv, @NonNull Head head, @NonNull MyTextView label,
      @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout manghe,
      @NonNull onlineList recy, @NonNull MyTextView sendBtn, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.baobi = baobi;
    this.chongzhi = chongzhi;
    this.chooseAll = chooseAll;
    this.fenshu = fenshu;
    this.fenshuDiv = fenshuDiv;
    this.head = head;
    this.label = label;
    this.magicIndicator = magicIndicator;
    this.manghe = manghe;
    this.recy = recy;
    this.sendBtn = sendBtn;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater size the root for that parent
    // without adding it. The addView below does the attaching, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopGiftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields below, and the first null jumps past the constructor
    // call. For example, if baobi and chongzhi are found but chooseAll is not, id still holds
    // R.id.chooseAll at the break. The nine later lookups are skipped, and the message ends in
    // id/chooseAll.
    missingId: {
      id = R.id.baobi;
      LinearLayout baobi = ViewBindings.findChildViewById(rootView, id);
      if (baobi == null) {
        break missingId;
      }

      id = R.id.chongzhi;
      LinearLayout chongzhi = ViewBindings.findChildViewById(rootView, id);
      if (chongzhi == null) {
        break missingId;
      }

      id = R.id.chooseAll;
      MyTextView chooseAll = ViewBindings.findChildViewById(rootView, id);
      if (chooseAll == null) {
        break missingId;
      }

      id = R.id.fenshu;
      MyTextView fenshu = ViewBindings.findChildViewById(rootView, id);
      if (fenshu == null) {
        break missingId;
      }

      id = R.id.fenshuDiv;
      LinearLayout fenshuDiv = ViewBindings.findChildViewById(rootView, id);
      if (fenshuDiv == null) {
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

      // The layout id is magic_indicator while the field is magicIndicator. A rename on either
      // side has to keep this pairing.
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.manghe;
      LinearLayout manghe = ViewBindings.findChildViewById(rootView, id);
      if (manghe == null) {
        break missingId;
      }

      id = R.id.recy;
      onlineList recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      MyTextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The unchecked cast means a root
      // that is not a LinearLayout throws ClassCastException here.
      return new PopGiftBinding((LinearLayout) rootView, baobi, chongzhi, chooseAll, fenshu,
          fenshuDiv, head, label, magicIndicator, manghe, recy, sendBtn, vp);
    }
    // Only the single missing id that stopped the chain is reported. Views after it are not
    // checked, so a second missing view shows up only after the first is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
