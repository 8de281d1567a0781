// Stand-in for florent37's SingleDateAndTimePicker dialog (not served): a dialog holding the picker,
// whose OK reports the chosen date.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;
import java.util.TimeZone;

/**
 * Shows the picker inside a plain AlertDialog whose OK button reports picker.getDate() to the
 * listener. bottomSheet() only moves that dialog to the bottom of the window, while the library
 * shows a bottom sheet. mainColor becomes the picker's background, and the title view gets the
 * background and title colours.
 */
public class SingleDateAndTimePickerDialog {

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private TimeZone timeZone = TimeZone.getDefault();
        private boolean bottomSheet;
        private int backgroundColor = 0xFFFFFFFF;
        private int mainColor = 0xFFFFFFFF;
        private int titleTextColor = 0xFF000000;
        private String title;
        private DisplayListener displayListener;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder bottomSheet() {
            bottomSheet = true;
            return this;
        }

        /** The wheels' curve; the platform pickers this stand-in uses have none. */
        public Builder curved() {
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder mainColor(int color) {
            mainColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() {
            SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
            picker.setTimeZone(timeZone);
            picker.setBackgroundColor(mainColor);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleTextColor);
            titleView.setBackgroundColor(backgroundColor);
            titleView.setPadding(32, 32, 32, 32);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCustomTitle(titleView)
                    .setView(picker)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) listener.onDateSelected(picker.getDate());
                    })
                    .create();
            if (bottomSheet) dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
            if (displayListener != null) displayListener.onDisplayed(picker);
        }
    }
}
