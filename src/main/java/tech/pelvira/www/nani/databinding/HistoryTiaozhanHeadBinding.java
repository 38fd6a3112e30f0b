/*
 * Binds the views of the history_tiaozhan_head layout, whose root is a LinearLayout, to typed
 * fields. The inflate methods build the tree and pass its root to bind. bind finds each required
 * child by id and throws on the first absent one, or otherwise passes them all to the private
 * constructor. The root is held privately and also exposed as the field content.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * A view binding class for the layout file R.layout.history_tiaozhan_head.
 *
 * <p>Provides direct access to views within the layout file by generating fields for each view with
 * an ID in the layout. This allows you to interact with views programmatically without using {@link
 * findViewById(int)}.
 */
public final class HistoryTiaozhanHeadBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts it to LinearLayout when assigning content, so a root of
   * another type throws ClassCastException once aiPingwei, category and categoryL have been found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aiPingwei;

  @NonNull
  public final LinearLayout category;

  @NonNull
  public final MyTextView categoryL;

  /**
   * Not looked up by id: bind stores the root itself here, so content and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout level1;

  @NonNull
  public final MyTextView levelL;

  @NonNull
  public final EditText queryStr1;

  @NonNull
  public final SwitchButton switchBtn;

  /**
   * Private so that instances come only from bind, which has already rejected null for every
   * argument.
   */
  private HistoryTiaozhanHeadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aiPingwei, @NonNull LinearLayout category,
      @NonNull MyTextView categoryL, @NonNull LinearLayout content,
      @NonNull LinearLayout level1, @NonNull MyTextView levelL, @NonNull EditText queryStr1,
      @NonNull SwitchButton switchBtn) {
    this.rootView = rootView;
    this.aiPingwei = aiPingwei;
    this.category = category;
    this.categoryL = categoryL;
    this.content = content;
    this.level1 = level1;
    this.levelL = levelL;
    this.queryStr1 = queryStr1;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryTiaozhanHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryTiaozhanHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than parent; attaching
    // happens below, and only then must parent be non-null.
    View root = inflater.inflate(R.layout.history_tiaozhan_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in a fixed order and builds the binding only when all of them
   * exist.
   */
  @NonNull
  public static HistoryTiaozhanHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup, so if category is missing the break leaves id equal to
      // R.id.category for the message below.
      id = R.id.aiPingwei;
      LinearLayout aiPingwei = ViewBindings.findChildViewById(rootView, id);
      if (aiPingwei == null) {
        break missingId;
      }

      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.categoryL;
      MyTextView categoryL = ViewBindings.findChildViewById(rootView, id);
      if (categoryL == null) {
        break missingId;
      }

      LinearLayout content = (LinearLayout) rootView;

      id = R.id.level1;
      LinearLayout level1 = ViewBindings.findChildViewById(rootView, id);
      if (level1 == null) {
        break missingId;
      }

      id = R.id.levelL;
      MyTextView levelL = ViewBindings.findChildViewById(rootView, id);
      if (levelL == null) {
        break missingId;
      }

      id = R.id.queryStr1;
      EditText queryStr1 = ViewBindings.findChildViewById(rootView, id);
      if (queryStr1 == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      SwitchButton switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      return new HistoryTiaozhanHeadBinding((LinearLayout) rootView, aiPingwei, category, categoryL,
          content, level1, levelL, queryStr1, switchBtn);
    }
    // getResourceName gives the full package:type/entry name, so the example above yields a
    // message ending in id/category.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
