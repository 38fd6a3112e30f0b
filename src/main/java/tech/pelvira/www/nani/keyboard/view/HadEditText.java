package tech.pelvira.www.nani.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the chat keyboard.
 */
public class HadEditText extends AppCompatEditText {
    public HadEditText(Context context) {
        super(context);
    }

    public HadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HadEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
