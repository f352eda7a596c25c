/*
 * Plain holder for one calendar event instance, filled field by field from a provider row and read
 * through its getters.
 */
package jp.selvedex.mbg.appradio.calender;

/**
 * A single event item
 */
public class EventItem {

        /**
         * loadEvents assigns these public fields directly. startDay and endDay are Julian day
         * numbers; startMinute and endMinute are minutes past midnight.
         */
        public long id;
        public CharSequence title;
        public CharSequence location;
        public boolean allDay;
        public long begin;
        public long end;
        public int startDay;
        /**
         * Color value taken from the event, or from its calendar when the event has none.
         */
        public int color;
        public int endDay;
        public int startMinute;
        public int endMinute;
        public boolean hasAlarm;
        public boolean hasRecurrence;
        public String rrule = null;
        public int selfAttendeeStatus;
        public String organizer;
        public boolean guestsCanModify;
        /**
         * Grouping index set by loadEvents; it stays 0 for all-day events.
         */
        private int index = 0;


    public long getId() {
        return id;
    }

    public EventItem() {

    }

    public void setIndex(int i) {
        index = i;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Returns null, not the text "null", when no title is set.
     */
    public String getTitle() {
        return (title != null) ? title.toString() : null;
    }

    public String getLocation() {
        return (location != null) ? location.toString() : null;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getColor() {
        return color;
    }
}
