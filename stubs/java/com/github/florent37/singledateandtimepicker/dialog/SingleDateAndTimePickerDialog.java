/*
 * Stand-in for SingleDateAndTimePicker's dialog (com.github.florent37.singledateandtimepicker; the
 * library is not served here): a dialog with three wheels, day, hour and minute, that starts on
 * the default date and hands the picked date to the listener on OK. Days run for a year from the
 * minimum date (or from the default date); a pick before the minimum gives the minimum.
 * bottomSheet() puts it at the bottom of the screen; curved() is accepted but the platform wheels
 * stay flat.
 */
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds its own platform Dialog from the builder's settings rather than the library's picker
 * view: display() counts days from midnight of the minimum date (or default date, or now), fills
 * three NumberPicker wheels, and starts them on the default date, or on the start date when the
 * default is missing or earlier. On OK, the day index is added to that midnight and the hour and
 * minute are set. A pick earlier than the minimum date is clamped to it; then the dialog closes
 * and the listener is called. A default date beyond the 366 days lands on the last day.
 */
public class SingleDateAndTimePickerDialog {
    private static final int DAYS = 366;

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context mContext;
        private boolean mBottomSheet;
        private Date mMinDate;
        private Date mDefaultDate;
        private int mBackgroundColor = Color.WHITE;
        private int mMainColor = Color.BLACK;
        private boolean mDisplayAmPm;
        private Listener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder bottomSheet() {
            mBottomSheet = true;
            return this;
        }

        public Builder curved() {
            return this;
        }

        public Builder minDateRange(Date minDate) {
            mMinDate = minDate;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        public Builder mainColor(int mainColor) {
            mMainColor = mainColor;
            return this;
        }

        public Builder displayAmPm(boolean displayAmPm) {
            mDisplayAmPm = displayAmPm;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            mDefaultDate = defaultDate;
            return this;
        }

        public Builder listener(Listener listener) {
            mListener = listener;
            return this;
        }

        public void display() {
            Calendar start = Calendar.getInstance();
            start.setTime(mMinDate != null ? mMinDate : mDefaultDate != null ? mDefaultDate : new Date());
            Calendar first = (Calendar) start.clone();
            first.set(Calendar.HOUR_OF_DAY, 0);
            first.set(Calendar.MINUTE, 0);
            first.set(Calendar.SECOND, 0);
            first.set(Calendar.MILLISECOND, 0);
            Calendar initial = Calendar.getInstance();
            initial.setTime(mDefaultDate != null && !mDefaultDate.before(start.getTime()) ? mDefaultDate : start.getTime());

            SimpleDateFormat dayFormat = new SimpleDateFormat(
                    DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMdEEE"), Locale.getDefault());
            String[] days = new String[DAYS];
            Calendar day = (Calendar) first.clone();
            for (int i = 0; i < DAYS; i++) {
                days[i] = dayFormat.format(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            SimpleDateFormat hourFormat = new SimpleDateFormat(mDisplayAmPm ? "h a" : "HH", Locale.getDefault());
            String[] hours = new String[24];
            Calendar hour = (Calendar) first.clone();
            for (int i = 0; i < 24; i++) {
                hour.set(Calendar.HOUR_OF_DAY, i);
                hours[i] = hourFormat.format(hour.getTime());
            }
            String[] minutes = new String[60];
            for (int i = 0; i < 60; i++) {
                minutes[i] = String.format(Locale.ROOT, "%02d", i);
            }
            long dayIndex = (initial.getTimeInMillis() - first.getTimeInMillis()) / 86400000L;
            NumberPicker dayWheel = wheel(days, (int) Math.min(dayIndex, DAYS - 1));
            NumberPicker hourWheel = wheel(hours, initial.get(Calendar.HOUR_OF_DAY));
            NumberPicker minuteWheel = wheel(minutes, initial.get(Calendar.MINUTE));

            LinearLayout wheels = new LinearLayout(mContext);
            wheels.setGravity(Gravity.CENTER);
            wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button ok = new Button(mContext);
            ok.setText(android.R.string.ok);
            ok.setTextColor(mMainColor);
            ok.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout panel = new LinearLayout(mContext);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(mBackgroundColor);
            panel.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            ((LinearLayout.LayoutParams) ok.getLayoutParams()).gravity = Gravity.END;
            panel.addView(wheels);

            Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(panel);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (mBottomSheet) {
                    window.setGravity(Gravity.BOTTOM);
                }
            }
            final Date min = mMinDate;
            final Listener listener = mListener;
            ok.setOnClickListener(v -> {
                Calendar picked = (Calendar) first.clone();
                picked.add(Calendar.DAY_OF_MONTH, dayWheel.getValue());
                picked.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
                picked.set(Calendar.MINUTE, minuteWheel.getValue());
                Date date = min != null && picked.getTime().before(min) ? min : picked.getTime();
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            });
            dialog.show();
        }

        private NumberPicker wheel(String[] labels, int value) {
            NumberPicker wheel = new NumberPicker(mContext);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(value);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            return wheel;
        }
    }
}
