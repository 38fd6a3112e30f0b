/*
 * Stand-in for Aztec's IMediaToolbarButton (org.wordpress.aztec.plugins, not served here): a plugin
 * that puts a button on the toolbar's media row.
 */
package org.wordpress.aztec.plugins;

import android.view.View;

public interface IMediaToolbarButton extends IAztecPlugin {
    interface IMediaToolbarClickListener {
        void onClick(View view);
    }

    View getButton();
}
