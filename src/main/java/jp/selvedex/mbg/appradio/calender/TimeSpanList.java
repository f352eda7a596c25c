/*
 * Collects occupied time spans and answers whether a column is free at a given moment.
 */
package jp.selvedex.mbg.appradio.calender;

import java.util.ArrayList;

public class TimeSpanList {

    private ArrayList spans;
    final Day day;

    public TimeSpanList(Day d)
    {
        super();

        day = d;
        spans = new ArrayList();
    }

    final void addSpan(TimeSpan span) {
        spans.add(span);
    }

    /**
     * Returns false when any span covers both time (start inclusive, end exclusive) and column
     * (minIndex inclusive, maxIndex exclusive). For example, a span from 9:00 to 10:00 with min 0
     * and max 2 blocks column 1 at 9:30, but not column 2, and no column at 10:00. With no spans
     * added, it returns true.
     */
    public boolean isAvailable(long time, int column) {

        if (spans != null) {
            for (int i = 0; i < spans.size(); i++) {
                TimeSpan span = (TimeSpan)spans.get(i);

                if (time >= span.startTime) {
                    if (time < span.endTime) {
                        if (column < span.maxIndex) {
                            if (column >= span.minIndex) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }
}
