/*
 * Inflates or wraps the fragment_msg layout, whose root is a FrameLayout, and exposes the root as
 * Maincontent alongside four typed children. Both inflate overloads end in bind. bind casts the
 * root first, then looks up fragment, friends, groups and title in order. It either builds the
 * binding through the private constructor or throws naming the first missing id.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentMsgBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The same object as rootView. bind fills both from the single view it receives.
     */
    @NonNull
    public final FrameLayout Maincontent;

    @NonNull
    public final FrameLayout fragment;

    @NonNull
    public final LinearLayout friends;

    @NonNull
    public final LinearLayout groups;

    @NonNull
    public final MyTextView title;

    /**
     * Private, so only bind creates instances, after all four child lookups have returned
     * non-null.
     */
    private FragmentMsgBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout Maincontent,
            @NonNull FrameLayout fragment, @NonNull LinearLayout friends,
            @NonNull LinearLayout groups, @NonNull MyTextView title) {
        this.rootView = rootView;
        this.Maincontent = Maincontent;
        this.fragment = fragment;
        this.friends = friends;
        this.groups = groups;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attach is false. A true attachToParent adds
        // the root explicitly and therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Maincontent is cast from the root before any lookup. A root that is not a FrameLayout throws
     * ClassCastException before any missing-id check runs.
     */
    @NonNull
    public static FragmentMsgBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        FrameLayout Maincontent = (FrameLayout) rootView;

        int id;
        missingId: {
            id = R.id.fragment;
            // fragment is a child FrameLayout found by id, separate from the root FrameLayout held
            // in Maincontent.
            FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            id = R.id.friends;
            LinearLayout friends = ViewBindings.findChildViewById(rootView, id);
            if (friends == null) {
                break missingId;
            }

            id = R.id.groups;
            LinearLayout groups = ViewBindings.findChildViewById(rootView, id);
            if (groups == null) {
                break missingId;
            }

            id = R.id.title;
            MyTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new FragmentMsgBinding((FrameLayout) rootView, Maincontent, fragment, friends,
                    groups, title);
        }
        // If groups is absent, id still holds R.id.groups because title was never looked up. Its
        // package:type/entry name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
