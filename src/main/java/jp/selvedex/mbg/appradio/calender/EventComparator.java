/*
 * Orders EventItem objects by start time, earliest first.
 */
package jp.selvedex.mbg.appradio.calender;

import java.util.Comparator;

class EventComparator implements Comparator {

    /**
     * Anything other than an EventItem throws ClassCastException. Equal begins compare as 0, with
     * no tie-break on end or title.
     */
    public int compare(Object obj1, Object obj2) {
        EventItem e1 = (EventItem) obj1;
        EventItem e2 = (EventItem) obj2;

        if (e1.getBegin() > e2.getBegin())
            return 1;
        if (e1.getBegin() < e2.getBegin())
            return -1;
        return 0;
    }
}
