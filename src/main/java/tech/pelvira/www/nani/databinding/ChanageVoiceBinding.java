/*
 * Binds the chanage_voice layout: inflate creates the tree and passes its root to bind. bind looks
 * up line1 and three SeekBars by id, in order, and builds the binding only when all four are
 * present. The first id not found is reported in a NullPointerException, and the root must be a
 * LinearLayout for the final cast.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class ChanageVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout line1;

  /**
   * slider1, slider2 and slider3 are separate SeekBar instances found by their own ids; no
   * listeners or ranges are set here, so their behaviour comes from the layout and the calling
   * code.
   */
  @NonNull
  public final SeekBar slider1;

  @NonNull
  public final SeekBar slider2;

  @NonNull
  public final SeekBar slider3;

  private ChanageVoiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout line1,
      @NonNull SeekBar slider1, @NonNull SeekBar slider2, @NonNull SeekBar slider3) {
    this.rootView = rootView;
    this.line1 = line1;
    this.slider1 = slider1;
    this.slider2 = slider2;
    this.slider3 = slider3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChanageVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChanageVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used only for layout params; adding to it happens in the next step, so the
    // returned View is the inflated root itself.
    View root = inflater.inflate(R.layout.chanage_voice, parent, false);
    // attachToParent true with a null parent makes the addView call throw, so callers that attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChanageVoiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each search so a break leaves it naming the failed view; for example, if
    // slider2 is missing, the message names slider2 and slider3 is never searched.
    missingId: {
      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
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

      id = R.id.slider3;
      SeekBar slider3 = ViewBindings.findChildViewById(rootView, id);
      if (slider3 == null) {
        break missingId;
      }

      // Reached only after the four lookups pass; the root itself is cast, not searched, so it is
      // never reported as missing.
      return new ChanageVoiceBinding((LinearLayout) rootView, line1, slider1, slider2, slider3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
