/*
 * Renders a countdown as text and drives it from a main-thread Handler. start fixes an end time on
 * the elapsedRealtime clock, and the tick Runnable recomputes the remainder from that end time,
 * redraws it and posts itself again. remainTime, running and endTime are the shared state: pause
 * freezes remainTime and clears running, and restart feeds that remainder back into start.
 * Detaching removes the pending tick but keeps running set, so attaching again resumes the
 * countdown. The interval listener is throttled by lastIntervalTime, and the end listener fires
 * once when the remainder reaches zero.
 */
package tech.pelvira.www.nani.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import java.util.Locale;

/**
 * A countdown shown as mm:ss (hh:mm:ss from an hour up), ticking once a second: start(ms) runs
 * it, pause/restart hold and resume it, stop ends it, and the listeners hear each tick and the
 * end.
 */
public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainTime;
    private long endTime;
    private boolean running;
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    private long lastIntervalTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The remainder is measured against endTime instead of counted in ticks, so late posts
            // don't make the display drift; it is clamped at 0 for ticks that run past the end.
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            updateShow(remainTime);
            long now = SystemClock.elapsedRealtime();
            if (intervalListener != null && now - lastIntervalTime >= interval) {
                lastIntervalTime = now;
                intervalListener.onInterval(CountdownView.this, remainTime);
            }
            if (remainTime == 0) {
                running = false;
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
                return;
            }
            // Waiting at most the time left lands the last tick on the end: with 400 ms left it
            // waits 400 ms, not a full second.
            handler.postDelayed(this, Math.min(TICK, remainTime));
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateShow(0);
    }

    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        remainTime = Math.max(0, millisecond);
        updateShow(remainTime);
        running = true;
        endTime = SystemClock.elapsedRealtime() + remainTime;
        handler.postDelayed(tick, Math.min(TICK, remainTime));
    }

    public void pause() {
        if (running) {
            // Captures the remainder now, so restart resumes from it and not from the old end
            // time.
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public void restart() {
        if (!running && remainTime > 0) {
            start(remainTime);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Stops the countdown and shows it at zero.
     */
    public void allShowZero() {
        stop();
        remainTime = 0;
        updateShow(0);
    }

    public long getRemainTime() {
        return remainTime;
    }

    /**
     * Shows millisecond without running the countdown; a countdown not running keeps it as its
     * remaining time, from which start(getRemainTime()) runs.
     */
    public void updateShow(long millisecond) {
        if (!running) {
            remainTime = Math.max(0, millisecond);
        }
        // Rounds up to whole seconds, so 1,001 ms shows 00:02 and 0 ms shows 00:00, while
        // 3,600,000 ms switches to 01:00:00.
        long seconds = (millisecond + 999) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    public void dynamicShow(DynamicConfig config) {
        if (config.timeTextColor != null) {
            setTextColor(config.timeTextColor);
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /**
     * listener hears a tick when at least interval has passed since its last call; interval is
     * the least time between two calls, in ms.
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        intervalListener = listener;
        this.interval = interval;
        // Starting from zero lets the next tick call the listener at once, since elapsedRealtime
        // is then already past any ordinary interval.
        lastIntervalTime = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tick posted at once redraws from endTime, which catches up on the time that passed
        // while the view was detached.
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
