/*
 * Holds typed references to the views of the pop_rank layout, so callers can reach them without
 * looking each one up themselves. Both inflate overloads build the view tree from
 * R.layout.pop_rank and pass it to bind. bind looks up each required child by id. It then either
 * returns a binding holding 29 child views plus the root, or throws naming the first id it could
 * not find. The children include six numbered groups of Head, NickName and gold MyTextView, a
 * LoadingView, and eight views under the renqi and zanzhu ids. Every field is final and set once
 * in the private constructor, so a binding never changes which views it refers to.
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
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class PopRankBinding implements ViewBinding {
  /**
   * The layout's outermost view. bind fills it by casting the view it is given to LinearLayout,
   * and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView gold1;

  @NonNull
  public final MyTextView gold2;

  @NonNull
  public final MyTextView gold3;

  @NonNull
  public final MyTextView gold4;

  @NonNull
  public final MyTextView gold5;

  @NonNull
  public final MyTextView gold6;

  /**
   * head1 to head6 line up by number with nickname1 to nickname6 and gold1 to gold6. bind finds
   * and null-checks each of the eighteen separately.
   */
  @NonNull
  public final Head head1;

  @NonNull
  public final Head head2;

  @NonNull
  public final Head head3;

  @NonNull
  public final Head head4;

  @NonNull
  public final Head head5;

  @NonNull
  public final Head head6;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final NickName nickname1;

  @NonNull
  public final NickName nickname2;

  @NonNull
  public final NickName nickname3;

  @NonNull
  public final NickName nickname4;

  @NonNull
  public final NickName nickname5;

  @NonNull
  public final NickName nickname6;

  @NonNull
  public final LinearLayout renqiB;

  @NonNull
  public final MyTextView renqiBtn;

  @NonNull
  public final MyTextView renqiW;

  @NonNull
  public final LinearLayout renqiW1;

  @NonNull
  public final LinearLayout zanzhuB;

  @NonNull
  public final MyTextView zanzhuBtn;

  @NonNull
  public final MyTextView zanzhuW;

  @NonNull
  public final LinearLayout zanzhuW1;

  /**
   * Private, so instances only come from bind, which passes each view after checking it is
   * non-null. The argument order here must match the call at the end of bind, because many
   * parameters share a type and a swap would still compile.
   */
  private PopRankBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull MyTextView des, @NonNull MyTextView gold1, @NonNull MyTextView gold2,
      @NonNull MyTextView gold3, @NonNull MyTextView gold4, @NonNull MyTextView gold5,
      @NonNull MyTextView gold6, @NonNull Head head1, @NonNull Head head2, @NonNull Head head3,
      @NonNull Head head4, @NonNull Head head5, @NonNull Head head6, @NonNull LoadingView loading,
      @NonNull NickName nickname1, @NonNull NickName nickname2, @NonNull NickName nickname3,
      @NonNull NickName nickname4, @NonNull NickName nickname5, @NonNull NickName nickname6,
      @NonNull LinearLayout renqiB, @NonNull MyTextView renqiBtn, @NonNull MyTextView renqiW,
      @NonNull LinearLayout renqiW1, @NonNull LinearLayout zanzhuB, @NonNull MyTextView zanzhuBtn,
      @NonNull MyTextView zanzhuW, @NonNull LinearLayout zanzhuW1) {
    this.rootView = rootView;
    this.content = content;
    this.des = des;
    this.gold1 = gold1;
    this.gold2 = gold2;
    this.gold3 = gold3;
    this.gold4 = gold4;
    this.gold5 = gold5;
    this.gold6 = gold6;
    this.head1 = head1;
    this.head2 = head2;
    this.head3 = head3;
    this.head4 = head4;
    this.head5 = head5;
    this.head6 = head6;
    this.loading = loading;
    this.nickname1 = nickname1;
    this.nickname2 = nickname2;
    this.nickname3 = nickname3;
    this.nickname4 = nickname4;
    this.nickname5 = nickname5;
    this.nickname6 = nickname6;
    this.renqiB = renqiB;
    this.renqiBtn = renqiBtn;
    this.renqiW = renqiW;
    this.renqiW1 = renqiW1;
    this.zanzhuB = zanzhuB;
    this.zanzhuBtn = zanzhuBtn;
    this.zanzhuW = zanzhuW;
    this.zanzhuW1 = zanzhuW1;
  }

  /**
   * Returns the same LinearLayout that bind received, so adding this view to a window or parent
   * shows every view the fields point to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no LayoutParams from a parent, and
    // the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. That way parent only supplies
    // LayoutParams and the returned view is the layout root; with true, inflate would return
    // parent and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.pop_rank, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRankBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so when the labeled block is left early it still
    // holds the id that failed.
    int id;
    // Each failed lookup breaks out of this block to the exception below; the return inside it
    // runs only when all lookups succeed. Checks run in field order and stop at the first miss, so
    // if gold3 and nickname1 are both absent, only gold3 is reported.
    missingId: {
      id = R.id.content;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.gold1;
      MyTextView gold1 = ViewBindings.findChildViewById(rootView, id);
      if (gold1 == null) {
        break missingId;
      }

      id = R.id.gold2;
      MyTextView gold2 = ViewBindings.findChildViewById(rootView, id);
      if (gold2 == null) {
        break missingId;
      }

      id = R.id.gold3;
      MyTextView gold3 = ViewBindings.findChildViewById(rootView, id);
      if (gold3 == null) {
        break missingId;
      }

      id = R.id.gold4;
      MyTextView gold4 = ViewBindings.findChildViewById(rootView, id);
      if (gold4 == null) {
        break missingId;
      }

      id = R.id.gold5;
      MyTextView gold5 = ViewBindings.findChildViewById(rootView, id);
      if (gold5 == null) {
        break missingId;
      }

      id = R.id.gold6;
      MyTextView gold6 = ViewBindings.findChildViewById(rootView, id);
      if (gold6 == null) {
        break missingId;
      }

      id = R.id.head1;
      Head head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.head2;
      Head head2 = ViewBindings.findChildViewById(rootView, id);
      if (head2 == null) {
        break missingId;
      }

      id = R.id.head3;
      Head head3 = ViewBindings.findChildViewById(rootView, id);
      if (head3 == null) {
        break missingId;
      }

      id = R.id.head4;
      Head head4 = ViewBindings.findChildViewById(rootView, id);
      if (head4 == null) {
        break missingId;
      }

      id = R.id.head5;
      Head head5 = ViewBindings.findChildViewById(rootView, id);
      if (head5 == null) {
        break missingId;
      }

      id = R.id.head6;
      Head head6 = ViewBindings.findChildViewById(rootView, id);
      if (head6 == null) {
        break missingId;
      }

      // The single LoadingView is checked like every other view, so a layout without it fails to
      // bind.
      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nickname1;
      NickName nickname1 = ViewBindings.findChildViewById(rootView, id);
      if (nickname1 == null) {
        break missingId;
      }

      id = R.id.nickname2;
      NickName nickname2 = ViewBindings.findChildViewById(rootView, id);
      if (nickname2 == null) {
        break missingId;
      }

      id = R.id.nickname3;
      NickName nickname3 = ViewBindings.findChildViewById(rootView, id);
      if (nickname3 == null) {
        break missingId;
      }

      id = R.id.nickname4;
      NickName nickname4 = ViewBindings.findChildViewById(rootView, id);
      if (nickname4 == null) {
        break missingId;
      }

      id = R.id.nickname5;
      NickName nickname5 = ViewBindings.findChildViewById(rootView, id);
      if (nickname5 == null) {
        break missingId;
      }

      id = R.id.nickname6;
      NickName nickname6 = ViewBindings.findChildViewById(rootView, id);
      if (nickname6 == null) {
        break missingId;
      }

      id = R.id.renqiB;
      LinearLayout renqiB = ViewBindings.findChildViewById(rootView, id);
      if (renqiB == null) {
        break missingId;
      }

      id = R.id.renqiBtn;
      MyTextView renqiBtn = ViewBindings.findChildViewById(rootView, id);
      if (renqiBtn == null) {
        break missingId;
      }

      id = R.id.renqiW;
      MyTextView renqiW = ViewBindings.findChildViewById(rootView, id);
      if (renqiW == null) {
        break missingId;
      }

      id = R.id.renqiW1;
      LinearLayout renqiW1 = ViewBindings.findChildViewById(rootView, id);
      if (renqiW1 == null) {
        break missingId;
      }

      id = R.id.zanzhuB;
      LinearLayout zanzhuB = ViewBindings.findChildViewById(rootView, id);
      if (zanzhuB == null) {
        break missingId;
      }

      id = R.id.zanzhuBtn;
      MyTextView zanzhuBtn = ViewBindings.findChildViewById(rootView, id);
      if (zanzhuBtn == null) {
        break missingId;
      }

      id = R.id.zanzhuW;
      MyTextView zanzhuW = ViewBindings.findChildViewById(rootView, id);
      if (zanzhuW == null) {
        break missingId;
      }

      id = R.id.zanzhuW1;
      LinearLayout zanzhuW1 = ViewBindings.findChildViewById(rootView, id);
      if (zanzhuW1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout; bind makes no
      // earlier check of its type.
      return new PopRankBinding((LinearLayout) rootView, content, des, gold1, gold2, gold3, gold4,
          gold5, gold6, head1, head2, head3, head4, head5, head6, loading, nickname1, nickname2,
          nickname3, nickname4, nickname5, nickname6, renqiB, renqiBtn, renqiW, renqiW1, zanzhuB,
          zanzhuBtn, zanzhuW, zanzhuW1);
    }
    // Turns the failed id into its full resource name, so a missing gold3 gives a message ending
    // in id/gold3 rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
