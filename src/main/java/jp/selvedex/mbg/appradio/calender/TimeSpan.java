/*
 * Marks a time range together with a range of columns that are taken, for the availability checks
 * in TimeSpanList.
 */
package jp.selvedex.mbg.appradio.calender;

public class TimeSpan {

    /**
     * endTime is exclusive: a span ending at 10:00 does not cover 10:00.
     */
    long startTime;
    long endTime;
    int minIndex;
    /**
     * Columns from minIndex up to, but not including, maxIndex are occupied.
     */
    int maxIndex;


    final Day day;
    public TimeSpan(Day d, long start, long end, int min, int max)
    {
        super();

        day = d;

        startTime = 0;
        endTime = 0;
        minIndex = 0;
        maxIndex = 0;

        startTime = start;
        endTime = end;
        minIndex = min;
        maxIndex = max;
    }
}
