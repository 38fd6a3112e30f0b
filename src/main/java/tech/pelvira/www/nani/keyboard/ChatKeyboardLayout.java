/*
 * Inflates one of two bar layouts, adds a hidden panel frame below it, and sends every tap, touch,
 * text change and height change to the single OnChatKeyBoardListener the screen sets. The
 * constructor builds the views in a fixed order and then wires all handlers in bindBar. The panel
 * holds one content view at a time: the emoticon panel, the media panel or a recorder view,
 * swapped by togglePanel. popKeyboard and hideKeyboard close the panel and keep keyBoardPop in
 * step. Hold-to-talk keeps the recording flag across touch events and lays an overlay over the
 * activity content. The right icon opens nothing until initMediaContents has run.
 */
package tech.pelvira.www.nani.keyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonBean;
import tech.pelvira.www.nani.keyboard.media.MediaBean;
import tech.pelvira.www.nani.keyboard.view.HadEditText;
import tech.pelvira.www.nani.keyboard.view.IndicatorView;
import tech.pelvira.www.nani.widget.ZhiboButton;

/**
 * The input bar of the chat and room screens with its panels: the text field and send button,
 * the emoticon panel (face icon), the media panel (right icon), hold-to-talk recording (left
 * icon) and the reply line. Tagged "lightBar" in its layout, it shows the bar of the voice rooms
 * (microphone, mute, card and tool buttons). The screen hears everything through OnChatKeyBoardListener.
 */
public class ChatKeyboardLayout extends LinearLayout {

    /**
     * Reported through onRecordingAction: START on an accepted press, COMPLETE or CANCELED on
     * release, and PERMISSION_NOT_GRANTED when a press finds no RECORD_AUDIO grant.
     */
    public enum RecordingAction { START, COMPLETE, CANCELED, PERMISSION_NOT_GRANTED }

    public interface OnChatKeyBoardListener {
        void onSendButtonClicked(String msg);

        void onRecordingAction(RecordingAction action);

        void onUserDefEmoticonClicked(String tag, String uri);

        /**
         * Receives the gap in pixels between the root view's bottom and the visible window frame,
         * and only when that gap has changed.
         */
        void onKeyboardHeightChanged(int height);

        /**
         * Called after every edit of the field, including the setText in clearInputContent.
         */
        void onInputTextChanged(String text);

        /** True when the screen handled the tap; false lets the keyboard switch to recording. */
        boolean onLeftIconClicked(View view);

        /** True when the screen handled the tap; false lets the keyboard open the media panel. */
        boolean onRightIconClicked(View view);

        /**
         * Called at the end of popKeyboard, which also runs when the field gains focus.
         */
        void onKeyboardPop();

        /**
         * Called at the end of hideKeyboard, which also runs when the left icon switches to the
         * recording bar.
         */
        void onKeyboardDown();

        /** A gift picked in the emoticon panel: its price and id. */
        default void onSendGift(int gold, int id) {
        }

        /** A picture (gif address) picked in the emoticon panel. */
        default void onSendImg(String path) {
        }

        /**
         * Called from closeReply, whether the close button or the screen triggered it.
         */
        default void onCloseReply() {
        }
    }

    /**
     * Null until setOnChatKeyBoardListener is called; every call site checks for null, so events
     * before then are dropped.
     */
    private OnChatKeyBoardListener listener;
    private final View bar;
    private final HadEditText inputEditText;
    private final FrameLayout panel;
    /**
     * Built lazily by getEmotionV and then reused.
     */
    private emotionView emotionV;
    /**
     * Null until initMediaContents; while it is null the right icon opens nothing.
     */
    private View mediaLayout;
    /**
     * An overlay inflated on first use by showRecording and reused; it is attached to the activity
     * content only while recording.
     */
    private View recordingLayout;
    /**
     * Set by addRecorder; when non-null, the left icon toggles it in the panel instead of
     * switching to the hold-to-talk bar.
     */
    private View recorder;
    /**
     * True between an accepted ACTION_DOWN and the next UP or CANCEL. It guards MOVE and release,
     * so a press refused for permission reports no result.
     */
    private boolean recording;
    /**
     * Tracks the last popKeyboard, hideKeyboard or setKeyBoardPop call, not the real state of the
     * input method.
     */
    private boolean keyBoardPop;
    /**
     * The last height sent to onKeyboardHeightChanged; it starts at 0, so a first layout with no
     * keyboard sends nothing.
     */
    private int keyboardHeight;
    private final TextView renwu;
    private final TextView simi;

    public ChatKeyboardLayout(Context context) {
        this(context, null);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The View constructor has already applied android:tag from attrs, so the tag is readable
        // here; any other tag, or none, picks the plain bar.
        boolean light = "lightBar".equals(getTag());
        // attachToRoot is false so the bar can be added explicitly as the first child, above the
        // panel.
        bar = LayoutInflater.from(context).inflate(light ? R.layout.keyboard_light_bar_layout : R.layout.keyboard_bar_layout, this, false);
        addView(bar);
        // Must follow addView(bar), because badge appends to the bar.
        renwu = badge("任务");
        simi = badge("私密");
        // The panel sits below the bar with full width and stays hidden until togglePanel fills
        // it.
        panel = new FrameLayout(context);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Looked up on the bar, so both bar layouts must carry et_chat.
        inputEditText = bar.findViewById(R.id.et_chat);
        // replyView and the recording bar must exist in whichever bar was inflated; loading is the
        // only view allowed to be missing.
        findViewById(R.id.replyView).setVisibility(GONE);
        View loading = findViewById(R.id.loading);
        if (loading != null) loading.setVisibility(GONE);
        View recordingBar = findViewById(R.id.view_keyboard_recording_bar);
        recordingBar.setVisibility(GONE);
        // Listeners are bound last, once every view they touch exists.
        bindBar(recordingBar);
    }

    /**
     * Creates a hidden text view and appends it as the bar's last child; the cast requires the bar
     * layout's root to be a ViewGroup.
     */
    private TextView badge(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setVisibility(GONE);
        ((ViewGroup) bar).addView(view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindBar(View recordingBar) {
        findViewById(R.id.closeS).setOnClickListener(v -> closeReply());
        findViewById(R.id.view_keyboard_send_button).setOnClickListener(v -> {
            // Sends the raw text and leaves the field as it is; the screen clears it through
            // clearInputContent.
            if (listener != null) listener.onSendButtonClicked(inputEditText.getText().toString());
        });
        // getEmotionV builds the panel on the first tap; tapping again while that same panel is
        // shown closes it.
        findViewById(R.id.view_keyboard_face_icon).setOnClickListener(v -> togglePanel(getEmotionV()));
        findViewById(R.id.view_keyboard_right_icon).setOnClickListener(v -> {
            // The media panel opens only when no listener is set or the listener returns false,
            // and only after initMediaContents has run.
            if ((listener == null || !listener.onRightIconClicked(v)) && mediaLayout != null) {
                togglePanel(mediaLayout);
            }
        });
        View leftIcon = getLeftIconView();
        leftIcon.setOnClickListener(v -> {
            if (listener != null && listener.onLeftIconClicked(v)) return;
            if (recorder != null) {
                togglePanel(recorder);
                return;
            }
            // Toggles between the text field and the hold-to-talk bar. For example, when the bar
            // is GONE it is shown, the field is hidden, and hideKeyboard closes the keyboard and
            // panel.
            boolean toRecording = recordingBar.getVisibility() != VISIBLE;
            recordingBar.setVisibility(toRecording ? VISIBLE : GONE);
            inputEditText.setVisibility(toRecording ? GONE : VISIBLE);
            if (toRecording) hideKeyboard();
        });
        recordingBar.setOnTouchListener((v, event) -> onRecordingTouch(v, event));
        inputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus opens the keyboard and closes any panel; losing focus does nothing.
            if (hasFocus) popKeyboard();
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.onInputTextChanged(s.toString());
            }
        });
        // Runs after every layout pass of the tree. The keyboard height is the part of the root
        // view below the visible frame: a 2000 px root with visible.bottom 1200 gives 800, and a
        // bottom past the root's height is clamped to 0.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View root = getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = Math.max(0, root.getHeight() - visible.bottom);
            // Only a change is reported, so repeated layouts at the same height stay silent.
            if (height != keyboardHeight) {
                keyboardHeight = height;
                if (listener != null) listener.onKeyboardHeightChanged(height);
            }
        });
    }

    /** Press to record, release to send, slide up to cancel. */
    private boolean onRecordingTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The permission is checked on each press; when it is missing, recording stays
                // false, so the following UP is ignored.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) listener.onRecordingAction(RecordingAction.PERMISSION_NOT_GRANTED);
                    return true;
                }
                recording = true;
                showRecording(true, false);
                if (listener != null) listener.onRecordingAction(RecordingAction.START);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Cancelling is judged against the bar's own height in view coordinates. With a
                // 120 px bar, y = -130 (more than one bar height above its top) shows the cancel
                // hint, while y = -100 does not.
                if (recording) showRecording(true, event.getY() < -v.getHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a refused press returns here without reporting anything.
                if (!recording) return true;
                recording = false;
                // A system CANCEL always counts as cancelled; otherwise the same threshold as MOVE
                // decides.
                boolean cancel = event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getY() < -v.getHeight();
                showRecording(false, false);
                if (listener != null) listener.onRecordingAction(cancel ? RecordingAction.CANCELED : RecordingAction.COMPLETE);
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }

    /**
     * Inflates the overlay once, using content only for layout params, then adds it to content or
     * detaches it from wherever it is. willCancel chooses which icon and hint text show. If the
     * window has no content view, the overlay is never attached.
     */
    private void showRecording(boolean show, boolean willCancel) {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if (recordingLayout == null) {
            recordingLayout = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_recording_layout, content, false);
        }
        if (!show) {
            if (recordingLayout.getParent() != null) ((ViewGroup) recordingLayout.getParent()).removeView(recordingLayout);
            return;
        }
        if (recordingLayout.getParent() == null && content != null) content.addView(recordingLayout);
        recordingLayout.findViewById(R.id.had_recording_loading).setVisibility(GONE);
        recordingLayout.findViewById(R.id.had_recording_cancel).setVisibility(willCancel ? VISIBLE : GONE);
        recordingLayout.findViewById(R.id.had_recording_start).setVisibility(willCancel ? GONE : VISIBLE);
        ((TextView) recordingLayout.findViewById(R.id.had_recording_notify)).setText(willCancel ? "松开手指，取消发送" : "手指上滑，取消发送");
    }

    private void togglePanel(View content) {
        // A second toggle with the view already shown just hides the panel and keeps the view as
        // its child for the next open.
        if (panel.getVisibility() == VISIBLE && panel.getChildCount() > 0 && panel.getChildAt(0) == content) {
            panel.setVisibility(GONE);
            return;
        }
        // Only the input method is hidden here; unlike hideKeyboard, keyBoardPop is not changed
        // and onKeyboardDown is not sent.
        hideInputMethod();
        panel.removeAllViews();
        // A view can have only one parent, so the content is detached from any parent it already
        // has before the panel takes it.
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        panel.addView(content);
        panel.setVisibility(VISIBLE);
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * A voice panel (widget.Recorder) that the left icon opens in place of hold-to-talk.
     */
    public void addRecorder(View recorder) {
        // Takes effect on the next left-icon tap; the view is not added anywhere until togglePanel
        // places it.
        this.recorder = recorder;
    }

    public void setOnChatKeyBoardListener(OnChatKeyBoardListener listener) {
        this.listener = listener;
    }

    /** Opens the soft keyboard on the text field and closes the panels. */
    public void popKeyboard() {
        panel.setVisibility(GONE);
        inputEditText.setVisibility(VISIBLE);
        // Focus comes first because showSoftInput acts on the focused view. When focus is newly
        // gained here, the focus listener runs popKeyboard once more before this call continues.
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        keyBoardPop = true;
        if (listener != null) listener.onKeyboardPop();
    }

    /** Closes the soft keyboard and the panels. */
    public void hideKeyboard() {
        hideInputMethod();
        panel.setVisibility(GONE);
        // Clearing focus lets a later tap on the field regain focus and reopen the keyboard
        // through the focus listener.
        inputEditText.clearFocus();
        keyBoardPop = false;
        if (listener != null) listener.onKeyboardDown();
    }

    public void showKeyBoard(boolean show) {
        if (show) popKeyboard();
        else hideKeyboard();
    }

    public boolean isKeyBoardPop() {
        return keyBoardPop;
    }

    /**
     * Changes only the flag; no keyboard or listener call follows.
     */
    public void setKeyBoardPop(boolean keyBoardPop) {
        this.keyBoardPop = keyBoardPop;
    }

    /** Shows text as the message being answered, above the field. */
    public void showReply(String text) {
        ((TextView) findViewById(R.id.replyText)).setText(text);
        findViewById(R.id.replyView).setVisibility(VISIBLE);
    }

    public void closeReply() {
        // The listener hears every close, including one the screen starts itself.
        findViewById(R.id.replyView).setVisibility(GONE);
        if (listener != null) listener.onCloseReply();
    }

    public void clearInputContent() {
        // Fires afterTextChanged, so the screen gets onInputTextChanged with empty text.
        inputEditText.setText("");
    }

    /** The media panel's entries, eight to a page; a tap goes to the entry's listener. */
    public void initMediaContents(List<MediaBean> beans) {
        // The panel is passed only for layout params; togglePanel attaches the view when the right
        // icon is tapped.
        mediaLayout = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_media_layout, panel, false);
        ViewPager pager = mediaLayout.findViewById(R.id.popup_media_pager);
        IndicatorView indicator = mediaLayout.findViewById(R.id.popup_media_indicator);
        List<View> pages = new ArrayList<>();
        // Eight entries per page in a four-column grid. For example, 10 beans make the pages [0,8)
        // and [8,10); an empty list makes no pages, and the indicator hides.
        for (int start = 0; start < beans.size(); start += 8) {
            View page = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_media_page, pager, false);
            GridView grid = page.findViewById(R.id.media_grid);
            grid.setNumColumns(4);
            // subList is backed by the caller's list, so structural changes to that list
            // afterwards invalidate the page adapters.
            grid.setAdapter(new MediaAdapter(beans.subList(start, Math.min(beans.size(), start + 8))));
            pages.add(page);
        }
        // Every page view is built up front and kept in pages; instantiateItem and destroyItem
        // only attach and detach them.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // setIndicatorCount also marks page 0 and hides the dots when there is one page or none.
        indicator.setIndicatorCount(pages.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentIndicator(position);
            }
        });
    }

    private class MediaAdapter extends BaseAdapter {
        private final List<MediaBean> beans;

        MediaAdapter(List<MediaBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is refilled and given a new click listener, so a tap always reports
            // the bean now at this position.
            View item = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.keyboard_media_item, parent, false);
            MediaBean bean = beans.get(position);
            ((ImageView) item.findViewById(R.id.media_item_image)).setImageResource(bean.getDrawableId());
            ((TextView) item.findViewById(R.id.media_item_text)).setText(bean.getText());
            item.setOnClickListener(v -> {
                // An entry without a listener is shown but does nothing when tapped.
                if (bean.getListener() != null) bean.getListener().onMediaClick(bean.getId());
            });
            return item;
        }
    }

    /** The room bar's microphone shows its loading state while the stream connects. */
    public void refreshLoading(boolean loading) {
        // One bar carries a ProgressBar with id loading. Otherwise (view missing or of another
        // type) the voice button's own loading state is used, and nothing happens if neither
        // exists.
        View progress = findViewById(R.id.loading);
        if (progress instanceof ProgressBar) {
            progress.setVisibility(loading ? VISIBLE : GONE);
        } else if (getVoiceBtn() != null) {
            getVoiceBtn().setLoading(loading);
        }
    }

    /** The emoticon panel: emoticons go into the field, a picture or gift goes to the screen. */
    public emotionView getEmotionV() {
        // Created once and reused, so togglePanel can compare the same instance and close the
        // panel on a second tap.
        if (emotionV == null) {
            emotionV = new emotionView(getContext(), false, new emotionView.OnEmoticonListener() {
                @Override
                public void sendOk() {
                    // Sends the field's text the same way the send button does.
                    if (listener != null) listener.onSendButtonClicked(inputEditText.getText().toString());
                }

                @Override
                public void sendCancel() {
                    // Only hides the panel; the field, focus and keyboard are left as they are.
                    panel.setVisibility(GONE);
                }

                @Override
                public void sendImage(String str) {
                    if (listener != null) listener.onSendImg(str);
                }

                @Override
                public void onEmoticonItemClicked(EmoticonBean bean) {
                    if (bean == null) return;
                    // getSelectionStart is -1 when the field has no cursor, so it is clamped to 0
                    // and the emoticon goes at the start. With the cursor after "hi", it is
                    // inserted at 2.
                    int at = Math.max(0, inputEditText.getSelectionStart());
                    inputEditText.getText().insert(at, bean.getContent());
                }

                @Override
                public void sendGift(int gold, int id) {
                    if (listener != null) listener.onSendGift(gold, id);
                }
            });
        }
        return emotionV;
    }

    public View getBar() {
        return bar;
    }

    public HadEditText getInputEditText() {
        return inputEditText;
    }

    public ImageView getLeftIconView() {
        return findViewById(R.id.view_keyboard_left_icon);
    }

    /**
     * These room-bar getters search the whole layout on each call and return null when the
     * inflated bar has no view with that id.
     */
    public ImageView getGifts() {
        return findViewById(R.id.gifts);
    }

    public ZhiboButton getVoiceBtn() {
        return findViewById(R.id.voiceBtn);
    }

    public ImageView getJingyin() {
        return findViewById(R.id.jingyin);
    }

    public ImageView getJianpan() {
        return findViewById(R.id.jianpan);
    }

    public ImageView getCard() {
        return findViewById(R.id.card);
    }

    public ImageView getToolB() {
        return findViewById(R.id.toolB);
    }

    public TextView getInputI() {
        return findViewById(R.id.inputI);
    }

    public View getTopStatus() {
        return findViewById(R.id.topStatus);
    }

    public View getBottomStatus() {
        return findViewById(R.id.bottomStatus);
    }

    /** The room's task badge, hidden until the screen shows it. */
    public TextView getRenwu() {
        return renwu;
    }

    /** The private-chat badge, hidden until the screen shows it. */
    public TextView getSimi() {
        return simi;
    }
}
