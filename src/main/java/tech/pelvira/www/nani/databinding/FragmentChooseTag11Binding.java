/*
 * Gives typed, non-null access to the eight child views of the fragment_choose_tag11 layout and to
 * its LinearLayout root. The inflate overloads inflate that layout and delegate to bind. bind
 * looks up each child by ID in a fixed order and builds the binding only when all are present; the
 * first missing one ends the search with an exception naming its resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.TagList;

public final class FragmentChooseTag11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout input;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final TagList recentTag;

  @NonNull
  public final LinearLayout recentView;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TagList testTag1;

  private FragmentChooseTag11Binding(@NonNull LinearLayout rootView, @NonNull RelativeLayout input,
      @NonNull MyTextView label, @NonNull TagList recentTag, @NonNull LinearLayout recentView,
      @NonNull RecyclerView resultList, @NonNull ImageView searchBtn,
      @NonNull EditText searchInput, @NonNull TagList testTag1) {
    this.rootView = rootView;
    this.input = input;
    this.label = label;
    this.recentTag = recentTag;
    this.recentView = recentView;
    this.resultList = resultList;
    this.searchBtn = searchBtn;
    this.searchInput = searchInput;
    this.testTag1 = testTag1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseTag11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseTag11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind expects; passing the
    // parent only lets it supply layout parameters before the optional addView below.
    View root = inflater.inflate(R.layout.fragment_choose_tag11, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseTag11Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      id = R.id.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      // The ID here is search_input while the field is searchInput, so renaming either the layout
      // ID or the field must keep this lookup pointing at the EditText.
      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.testTag1;
      TagList testTag1 = ViewBindings.findChildViewById(rootView, id);
      if (testTag1 == null) {
        break missingId;
      }

      // Every local here has passed its null check; rootView is cast to LinearLayout, so a layout
      // whose top element is another type fails at this cast.
      return new FragmentChooseTag11Binding((LinearLayout) rootView, input, label, recentTag,
          recentView, resultList, searchBtn, searchInput, testTag1);
    }
    // On the failure path id holds the last ID tried, which is the one whose lookup returned null,
    // for example R.id.recentTag if no view with that ID exists below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
