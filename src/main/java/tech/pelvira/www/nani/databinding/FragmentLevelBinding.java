/*
 * Inflates or wraps the fragment_level layout, whose root is a ScrollView, and keeps typed
 * references to its seven MyTextView children. Both inflate overloads end in bind. bind finds each
 * child by id in a fixed order, returns a binding only when all seven exist, and otherwise throws
 * with the resource name of the first missing one. The private constructor is reached only from
 * bind, so every public field is final and non-null.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentLevelBinding implements ViewBinding {
    /**
     * Typed as ScrollView, unlike most sibling bindings. getRoot returns this type, so callers can
     * use scroll methods without casting.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MyTextView jiaoseBtn;

    @NonNull
    public final MyTextView levelNext;

    @NonNull
    public final MyTextView levelT;

    @NonNull
    public final MyTextView shuomin;

    @NonNull
    public final MyTextView shuomin1;

    @NonNull
    public final MyTextView shuomin2;

    @NonNull
    public final MyTextView shuomin3;

    /**
     * Stores only references already checked by bind. Keeping it private prevents a binding with
     * null fields from being built elsewhere.
     */
    private FragmentLevelBinding(@NonNull ScrollView rootView, @NonNull MyTextView jiaoseBtn,
            @NonNull MyTextView levelNext, @NonNull MyTextView levelT, @NonNull MyTextView shuomin,
            @NonNull MyTextView shuomin1, @NonNull MyTextView shuomin2,
            @NonNull MyTextView shuomin3) {
        this.rootView = rootView;
        this.jiaoseBtn = jiaoseBtn;
        this.levelNext = levelNext;
        this.levelT = levelT;
        this.shuomin = shuomin;
        this.shuomin1 = shuomin1;
        this.shuomin2 = shuomin2;
        this.shuomin3 = shuomin3;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so the ScrollView root gets no container
     * layout params until the caller adds it.
     */
    @NonNull
    public static FragmentLevelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLevelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, and attach is always false here. A true
        // attachToParent then adds the root explicitly, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The passed view must be a ScrollView whose descendants carry all seven ids. A different root
     * type throws ClassCastException in the final return, after the lookups succeed.
     */
    @NonNull
    public static FragmentLevelBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // Each null lookup breaks to the throw below with id set to the id just tried. If shuomin2
        // is missing, for example, jiaoseBtn through shuomin1 have already been found, shuomin3 is
        // never looked up, and the error names shuomin2.
        missingId: {
            id = R.id.jiaoseBtn;
            MyTextView jiaoseBtn = ViewBindings.findChildViewById(rootView, id);
            if (jiaoseBtn == null) {
                break missingId;
            }

            id = R.id.levelNext;
            MyTextView levelNext = ViewBindings.findChildViewById(rootView, id);
            if (levelNext == null) {
                break missingId;
            }

            id = R.id.levelT;
            MyTextView levelT = ViewBindings.findChildViewById(rootView, id);
            if (levelT == null) {
                break missingId;
            }

            id = R.id.shuomin;
            MyTextView shuomin = ViewBindings.findChildViewById(rootView, id);
            if (shuomin == null) {
                break missingId;
            }

            id = R.id.shuomin1;
            MyTextView shuomin1 = ViewBindings.findChildViewById(rootView, id);
            if (shuomin1 == null) {
                break missingId;
            }

            id = R.id.shuomin2;
            MyTextView shuomin2 = ViewBindings.findChildViewById(rootView, id);
            if (shuomin2 == null) {
                break missingId;
            }

            id = R.id.shuomin3;
            MyTextView shuomin3 = ViewBindings.findChildViewById(rootView, id);
            if (shuomin3 == null) {
                break missingId;
            }

            return new FragmentLevelBinding((ScrollView) rootView, jiaoseBtn, levelNext, levelT,
                    shuomin, shuomin1, shuomin2, shuomin3);
        }
        // The numeric id is converted to its resource name, of the form package:type/entry, so the
        // message identifies the view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
