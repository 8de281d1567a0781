/*
 * A NumberPicker that shows a list of strings as its values and reports index changes to a
 * listener. It separates each change from the moment the wheel comes to rest. It keeps the last
 * scroll state so that a value change can tell whether the wheel is still moving.
 */
package org.telvorio.hamile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A wheel that picks one of a list of strings, on the platform's NumberPicker.
 */
public class EasyPickerView extends NumberPicker {

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }

    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<String> dataList) {
        // Old labels are cleared before the range changes so they are never paired with a range of
        // another size. The list needs at least one entry, because an empty list sets the maximum
        // to -1.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(dataList.size() - 1);
        setDisplayedValues(dataList.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    /**
     * Each change of the shown index is reported; it is finished once the wheel rests.
     */
    public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onScrollChanged(newVal);
                // A change made while the wheel is idle, such as a tap or a value set from code,
                // counts as finished at once. During a fling, the scroll listener reports the
                // finish instead, when the state returns to idle.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) listener.onScrollFinished(newVal);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) listener.onScrollFinished(getValue());
            }
        });
    }
}
