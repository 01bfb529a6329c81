// Stand-in for haibin CalendarLayout: holds a CalendarView that is either expanded (whole month) or
// shrunk (the selected week only).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private CalendarView calendarView;
    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        calendarView = find(this);
    }

    private static CalendarView find(View view) {
        if (view instanceof CalendarView) return (CalendarView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean shrink() {
        return setExpanded(false);
    }

    public boolean expand() {
        return setExpanded(true);
    }

    /**
     * The switch is instant, with no animation and no drag gesture on the content below. The
     * library's CalendarLayout animates shrink and expand and also lets the user drag between the
     * two states.
     */
    private boolean setExpanded(boolean expand) {
        if (expanded == expand || calendarView == null) return false;
        expanded = expand;
        calendarView.setWeekMode(!expand);
        return true;
    }
}
