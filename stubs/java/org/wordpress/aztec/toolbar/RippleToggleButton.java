/*
 * Stand-in for Aztec's RippleToggleButton (org.wordpress.aztec.toolbar, not served here): a toolbar
 * toggle button showing the same label on and off.
 */
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatToggleButton;

public class RippleToggleButton extends AppCompatToggleButton {
    public RippleToggleButton(Context context) {
        this(context, null);
    }

    public RippleToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextOn(getText());
        setTextOff(getText());
    }

    /** The label, on and off. */
    public void setLabel(CharSequence label) {
        setTextOn(label);
        setTextOff(label);
        setText(label);
    }
}
