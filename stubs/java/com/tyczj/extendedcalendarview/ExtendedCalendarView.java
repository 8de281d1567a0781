// Stand-in for tyczj's extendedcalendarview (not served): a month grid with previous and next
// buttons; days that hold events are marked, and a tapped day comes with its events loaded.
package com.tyczj.extendedcalendarview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class ExtendedCalendarView extends LinearLayout {

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    public interface OnMonthChangeListener {
        void onMonthChanged(boolean increasing, int month, int year);
    }

    private final Calendar month = Calendar.getInstance();
    private final TextView monthTitle;
    private final GridView grid;
    private final MonthAdapter adapter = new MonthAdapter();
    private OnDayClickListener dayClickListener;
    private OnMonthChangeListener monthListener;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        header.addView(previous);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(next);
        addView(header);

        grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        previous.setOnClickListener(v -> changeMonth(-1));
        next.setOnClickListener(v -> changeMonth(1));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Calendar date = adapter.dateAt(position);
            if (date == null || dayClickListener == null) return;
            Day day = new Day(getContext(), date);
            day.getEvents();
            dayClickListener.onDayClicked(parent, view, position, id, day);
        });
        refreshCalendar();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }

    public void setMonthListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** Redraws the month, marking again the days that hold events. */
    public void refreshCalendar() {
        monthTitle.setText(new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR));
        adapter.load();
    }

    private void changeMonth(int step) {
        month.add(Calendar.MONTH, step);
        refreshCalendar();
        if (monthListener != null) monthListener.onMonthChanged(step > 0, month.get(Calendar.MONTH), month.get(Calendar.YEAR));
    }

    private class MonthAdapter extends BaseAdapter {
        private int leadingBlanks;
        private int daysInMonth;
        private final Set<Integer> daysWithEvents = new HashSet<>();

        void load() {
            leadingBlanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
            daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            daysWithEvents.clear();
            int firstDay = Day.julianDay(month);
            Cursor c = CalendarProvider.queryDays(getContext(), firstDay, firstDay + daysInMonth - 1);
            if (c != null) {
                while (c.moveToNext()) daysWithEvents.add(c.getInt(6) - firstDay + 1);
                c.close();
            }
            notifyDataSetChanged();
        }

        Calendar dateAt(int position) {
            int dayOfMonth = position - leadingBlanks + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) return null;
            Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            return date;
        }

        @Override
        public int getCount() {
            return leadingBlanks + daysInMonth;
        }

        @Override
        public Object getItem(int position) {
            return dateAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            int dayOfMonth = position - leadingBlanks + 1;
            boolean marked = daysWithEvents.contains(dayOfMonth);
            cell.setText(dayOfMonth < 1 ? "" : String.valueOf(dayOfMonth));
            cell.setBackgroundColor(marked ? Color.parseColor("#F8BBD0") : Color.TRANSPARENT);
            return cell;
        }
    }
}
