/*
 * Binds the views of the activity_search layout to typed final fields. The inflate overloads
 * create the tree and pass its root to bind. bind resolves nine ids under that root in order and
 * constructs the binding only if all of them are found; otherwise it throws a NullPointerException
 * naming the first absent id. No field aliases the root: rootView stays private and is exposed
 * only through getRoot.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.TagList;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's root must be one or binding fails
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView back;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final TagList tagList;

  @NonNull
  public final EditText text;

  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Private; bind is the only caller, and it passes each view after its null check.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView back,
      @NonNull LinearLayout history, @NonNull MagicIndicator magicIndicator,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchView,
      @NonNull TagList tagList, @NonNull EditText text, @NonNull ConstraintLayout topNavi,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.back = back;
    this.history = history;
    this.magicIndicator = magicIndicator;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.tagList = tagList;
    this.text = text;
    this.topNavi = topNavi;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself rather than the parent, which
    // bind needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters only for reporting: with both history and text missing, the exception names
      // history, because it is checked first.
      id = R.id.back;
      MyTextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      LinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tagList;
      TagList tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeeded; the constructor stores the views unchanged.
      return new ActivitySearchBinding((ConstraintLayout) rootView, back, history, magicIndicator,
          recyclerView, searchView, tagList, text, topNavi, vp);
    }
    // The message carries the id's resource name in package:type/entry form rather than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
