/*
 * Inflates or wraps the fragment_home layout and exposes its root LinearLayout plus a
 * MagicIndicator, a LinearLayout and a ViewPager2 as typed final fields. The inflate overloads
 * route through bind, the only caller of the private constructor. bind either returns a fully
 * populated binding or throws with the first missing child id. Maincontent and the private root
 * are the same view object.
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
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView: bind fills both from the view it receives, so layout changes
     * made through either affect the same root.
     */
    @NonNull
    public final LinearLayout Maincontent;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final LinearLayout topNavi;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so only bind can create an instance, and only after all three child lookups have
     * succeeded.
     */
    private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Maincontent,
            @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout topNavi,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.Maincontent = Maincontent;
        this.magicIndicator = magicIndicator;
        this.topNavi = topNavi;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attach stays false here. It is then attached
        // explicitly below, so a non-null parent is required whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Maincontent is taken by casting the root before any lookup. A root that is not a
     * LinearLayout therefore throws ClassCastException before any missing-id check runs.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        LinearLayout Maincontent = (LinearLayout) rootView;

        int id;
        // The lookups run in the order magic_indicator, top_navi, viewPager. Whichever fails first
        // leaves its id here for the error message.
        missingId: {
            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.top_navi;
            LinearLayout topNavi = ViewBindings.findChildViewById(rootView, id);
            if (topNavi == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentHomeBinding((LinearLayout) rootView, Maincontent, magicIndicator,
                    topNavi, viewPager);
        }
        // If top_navi is missing, id still holds R.id.top_navi because the viewPager assignment
        // never ran. Its resource name, of the form package:type/entry, goes into the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
