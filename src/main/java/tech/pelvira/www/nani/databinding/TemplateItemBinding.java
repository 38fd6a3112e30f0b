/*
 * Gives typed access to the nine required child views of the template_item layout: eight
 * MyTextViews and one plain View. inflate creates the layout and passes its root to bind. bind
 * looks up the children in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names it. Otherwise it passes all of them, with the root cast to
 * LinearLayout, to the private constructor. Because that constructor is reached only from bind,
 * every field of a returned instance is non-null.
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

public final class TemplateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView caiyong;

  @NonNull
  public final MyTextView easys;

  @NonNull
  public final MyTextView isPlay;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final MyTextView saizhi;

  @NonNull
  public final MyTextView scores;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final MyTextView titles;

  @NonNull
  public final MyTextView yuedu;

  private TemplateItemBinding(@NonNull LinearLayout rootView, @NonNull MyTextView caiyong,
      @NonNull MyTextView easys, @NonNull MyTextView isPlay, @NonNull View line,
      @NonNull MyTextView saizhi, @NonNull MyTextView scores, @NonNull MyTextView status,
      @NonNull MyTextView titles, @NonNull MyTextView yuedu) {
    this.rootView = rootView;
    this.caiyong = caiyong;
    this.easys = easys;
    this.isPlay = isPlay;
    this.line = line;
    this.saizhi = saizhi;
    this.scores = scores;
    this.status = status;
    this.titles = titles;
    this.yuedu = yuedu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the root then gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching, if asked, happens just below through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.caiyong;
      MyTextView caiyong = ViewBindings.findChildViewById(rootView, id);
      if (caiyong == null) {
        break missingId;
      }

      id = R.id.easys;
      MyTextView easys = ViewBindings.findChildViewById(rootView, id);
      if (easys == null) {
        break missingId;
      }

      id = R.id.isPlay;
      MyTextView isPlay = ViewBindings.findChildViewById(rootView, id);
      if (isPlay == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any type with this id satisfies the check.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.saizhi;
      MyTextView saizhi = ViewBindings.findChildViewById(rootView, id);
      if (saizhi == null) {
        break missingId;
      }

      id = R.id.scores;
      MyTextView scores = ViewBindings.findChildViewById(rootView, id);
      if (scores == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.yuedu;
      MyTextView yuedu = ViewBindings.findChildViewById(rootView, id);
      if (yuedu == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new TemplateItemBinding((LinearLayout) rootView, caiyong, easys, isPlay, line, saizhi,
          scores, status, titles, yuedu);
    }
    // id names the child that was missing; e.g. if saizhi is absent, caiyong through line were
    // found and the message ends in id/saizhi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
