/*
 * Inflates or wraps the fragment_library layout and keeps typed references to its root
 * LinearLayout, an ImageView and a RecyclerView. The inflate overloads end in bind. bind looks up
 * both children, then either builds the binding through the private constructor or throws with the
 * first missing id.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class FragmentLibraryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so only bind creates instances, and only after both children have been found
     * non-null.
     */
    private FragmentLibraryBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.close = close;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params without attaching, and attachment is done explicitly
        // below. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout containing children with ids close and recyclerView.
     * Otherwise the cast or a lookup fails.
     */
    @NonNull
    public static FragmentLibraryBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // close is checked before recyclerView, so if both are absent the error names close.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentLibraryBinding((LinearLayout) rootView, close, recyclerView);
        }
        // The id of the failed lookup becomes a package:type/entry resource name in the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
