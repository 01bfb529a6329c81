// Stand-in for haibin CalendarView: a month grid of day cells (Sunday first) with one selected day,
// month or (when its CalendarLayout is shrunk) week paging, scheme marks and select/year listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range. The library calls it when a day
         * outside its minimum and maximum dates is clicked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final Calendar today = Calendar.of(java.util.Calendar.getInstance());
    private Calendar selected = today;
    private int shownYear = today.getYear();
    private int shownMonth = today.getMonth();
    private boolean weekMode;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private final LinearLayout[] rows = new LinearLayout[ROWS];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = newRow();
        for (String name : WEEK_NAMES) {
            TextView cell = newCell();
            cell.setText(name);
            header.addView(cell);
        }
        addView(header);
        for (int r = 0; r < ROWS; r++) {
            rows[r] = newRow();
            for (int c = 0; c < 7; c++) {
                TextView cell = newCell();
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select((Calendar) v.getTag(), true);
                    }
                });
                rows[r].addView(cell);
            }
            addView(rows[r]);
        }
        render();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * A scheme day is marked only by a bold day number. The library draws scheme days through its
     * month-view painter instead.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates;
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Next month, or next week while shown as a single week. */
    public void scrollToNext(boolean smoothScroll) {
        // smoothScroll is ignored and the page changes at once. The library animates its pager
        // when the flag is true.
        if (weekMode) select(plusDays(selected, 7), false);
        else showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth % 12 + 1);
    }

    /** Previous month, or previous week while shown as a single week. */
    public void scrollToPre(boolean smoothScroll) {
        if (weekMode) select(plusDays(selected, -7), false);
        else showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        render();
    }

    /** A newly shown month selects today when it holds today, else its first day. */
    private void showMonth(int year, int month) {
        Calendar target = new Calendar();
        target.setYear(year);
        target.setMonth(month);
        target.setDay(1);
        if (year == today.getYear() && month == today.getMonth()) target = today;
        select(target, false);
    }

    private void select(Calendar calendar, boolean isClick) {
        int oldYear = shownYear;
        selected = calendar;
        shownYear = calendar.getYear();
        shownMonth = calendar.getMonth();
        render();
        if (shownYear != oldYear && yearChangeListener != null) yearChangeListener.onYearChange(shownYear);
        if (selectListener != null) selectListener.onCalendarSelect(calendar, isClick);
    }

    private static Calendar plusDays(Calendar calendar, int days) {
        java.util.Calendar date = calendar.toDate();
        date.add(java.util.Calendar.DAY_OF_MONTH, days);
        return Calendar.of(date);
    }

    private void render() {
        Calendar first = new Calendar();
        first.setYear(shownYear);
        first.setMonth(shownMonth);
        first.setDay(1);
        Calendar start = plusDays(first, 1 - first.toDate().get(java.util.Calendar.DAY_OF_WEEK));
        for (int r = 0; r < ROWS; r++) {
            boolean hasSelected = false;
            boolean inMonth = false;
            for (int c = 0; c < 7; c++) {
                Calendar day = plusDays(start, r * 7 + c);
                TextView cell = (TextView) rows[r].getChildAt(c);
                boolean sameMonth = day.getMonth() == shownMonth;
                boolean isSelected = day.equals(selected);
                hasSelected |= isSelected;
                inMonth |= sameMonth;
                cell.setTag(day);
                cell.setText(String.valueOf(day.getDay()));
                cell.setTextColor(isSelected ? Color.WHITE : sameMonth ? Color.BLACK : Color.LTGRAY);
                cell.setBackgroundColor(isSelected ? 0xFF2E7CF6 : Color.TRANSPARENT);
                cell.setTypeface(null, schemes.containsKey(day.toString()) ? Typeface.BOLD : Typeface.NORMAL);
            }
            rows[r].setVisibility(weekMode ? (hasSelected ? VISIBLE : GONE) : (inMonth ? VISIBLE : GONE));
        }
    }
}
