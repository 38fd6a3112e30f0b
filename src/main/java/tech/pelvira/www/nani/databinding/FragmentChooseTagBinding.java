/*
 * Gives typed, non-null access to ten child views of the fragment_choose_tag layout and to its
 * LinearLayout root. It follows the same path as the other bindings: inflate builds the tree
 * detached, optionally adds it to the parent and calls bind. bind looks up createBtn through
 * testTag1 in order and constructs the binding only when none is missing; otherwise it throws with
 * the resource name of the first absent ID.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.TagList;

public final class FragmentChooseTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView createBtn;

  @NonNull
  public final RelativeLayout input;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView label1;

  @NonNull
  public final TagList recentTag;

  @NonNull
  public final LinearLayout recentView;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TagList testTag;

  @NonNull
  public final TagList testTag1;

  /**
   * Reached only through bind, so each argument has already been checked non-null before it is
   * stored.
   */
  private FragmentChooseTagBinding(@NonNull LinearLayout rootView, @NonNull MyTextView createBtn,
      @NonNull RelativeLayout input, @NonNull MyTextView label, @NonNull MyTextView label1,
      @NonNull TagList recentTag, @NonNull LinearLayout recentView, @NonNull ImageView searchBtn,
      @NonNull EditText searchInput, @NonNull TagList testTag, @NonNull TagList testTag1) {
    this.rootView = rootView;
    this.createBtn = createBtn;
    this.input = input;
    this.label = label;
    this.label1 = label1;
    this.recentTag = recentTag;
    this.recentView = recentView;
    this.searchBtn = searchBtn;
    this.searchInput = searchInput;
    this.testTag = testTag;
    this.testTag1 = testTag1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_choose_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below, and that order decides which ID is reported when more than
    // one view is missing.
    missingId: {
      id = R.id.createBtn;
      MyTextView createBtn = ViewBindings.findChildViewById(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.input;
      RelativeLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.label1;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.recentTag;
      TagList recentTag = ViewBindings.findChildViewById(rootView, id);
      if (recentTag == null) {
        break missingId;
      }

      id = R.id.recentView;
      LinearLayout recentView = ViewBindings.findChildViewById(rootView, id);
      if (recentView == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      // The layout ID search_input differs in form from the field searchInput; the lookup uses the
      // ID as declared in the layout resources.
      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.testTag;
      TagList testTag = ViewBindings.findChildViewById(rootView, id);
      if (testTag == null) {
        break missingId;
      }

      id = R.id.testTag1;
      TagList testTag1 = ViewBindings.findChildViewById(rootView, id);
      if (testTag1 == null) {
        break missingId;
      }

      // Arguments are positional. testTag and testTag1 share the type TagList, as do label and
      // label1 with MyTextView, so a swap would still compile and their order here must stay in
      // step with the constructor's.
      return new FragmentChooseTagBinding((LinearLayout) rootView, createBtn, input, label, label1,
          recentTag, recentView, searchBtn, searchInput, testTag, testTag1);
    }
    // getResourceName converts the failing numeric ID into its full resource name, so the
    // exception message shows a name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
