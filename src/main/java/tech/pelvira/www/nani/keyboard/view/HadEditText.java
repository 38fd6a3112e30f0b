package tech.pelvira.www.nani.keyboard.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import androidx.annotation.NonNull;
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

    /** An EditText always holds an Editable; the screens insert mentions into it directly. */
    @NonNull
    @Override
    public Editable getText() {
        return super.getText();
    }
}
