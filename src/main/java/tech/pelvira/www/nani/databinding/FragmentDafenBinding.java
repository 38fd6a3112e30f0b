/*
 * Binds the fragment_dafen layout: a LinearLayout root and nine required children, namely two
 * RelativeLayouts, three RatingBars, a RecyclerView and three SeekBars. inflate creates the tree
 * and hands it to bind. bind resolves every child by id in declaration order and builds the
 * binding only when all nine are found; otherwise it throws, naming the missing id. Each field is
 * assigned once in the private constructor, which only bind calls.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class FragmentDafenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout leader;

  @NonNull
  public final RelativeLayout pingwei;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final RatingBar rating1;

  @NonNull
  public final RatingBar rating2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SeekBar slider;

  @NonNull
  public final SeekBar slider1;

  @NonNull
  public final SeekBar slider2;

  private FragmentDafenBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout leader,
      @NonNull RelativeLayout pingwei, @NonNull RatingBar rating, @NonNull RatingBar rating1,
      @NonNull RatingBar rating2, @NonNull RecyclerView recyclerView, @NonNull SeekBar slider,
      @NonNull SeekBar slider1, @NonNull SeekBar slider2) {
    this.rootView = rootView;
    this.leader = leader;
    this.pingwei = pingwei;
    this.rating = rating;
    this.rating1 = rating1;
    this.rating2 = rating2;
    this.recyclerView = recyclerView;
    this.slider = slider;
    this.slider1 = slider1;
    this.slider2 = slider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDafenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container; the root gets no parent layout parameters and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDafenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand rather than by the inflater, so inflation itself never
    // attaches; passing true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.fragment_dafen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDafenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, and break missingId leaves the block with that id
    // intact. For example, if rating1 is absent the checks stop there, and rating2, recyclerView
    // and the sliders are never looked up.
    missingId: {
      id = R.id.leader;
      RelativeLayout leader = ViewBindings.findChildViewById(rootView, id);
      if (leader == null) {
        break missingId;
      }

      id = R.id.pingwei;
      RelativeLayout pingwei = ViewBindings.findChildViewById(rootView, id);
      if (pingwei == null) {
        break missingId;
      }

      id = R.id.rating;
      // findChildViewById is generic, so its result is cast to RatingBar on assignment; a layout
      // element of another type with this id throws ClassCastException instead of yielding null.
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating1;
      RatingBar rating1 = ViewBindings.findChildViewById(rootView, id);
      if (rating1 == null) {
        break missingId;
      }

      id = R.id.rating2;
      RatingBar rating2 = ViewBindings.findChildViewById(rootView, id);
      if (rating2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.slider1;
      SeekBar slider1 = ViewBindings.findChildViewById(rootView, id);
      if (slider1 == null) {
        break missingId;
      }

      id = R.id.slider2;
      SeekBar slider2 = ViewBindings.findChildViewById(rootView, id);
      if (slider2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; binding a tree with a different root type fails with
      // ClassCastException.
      return new FragmentDafenBinding((LinearLayout) rootView, leader, pingwei, rating, rating1,
          rating2, recyclerView, slider, slider1, slider2);
    }
    // getResourceName turns the numeric id into a package:id/name string, so the message shows the
    // name the layout uses for the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
