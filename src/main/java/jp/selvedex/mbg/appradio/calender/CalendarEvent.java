package jp.selvedex.mbg.appradio.calender;

/**
 * Represents a mobile phone calendar event
 */
public class CalendarEvent
{
    /**
     * Event title
     */
    private String	title;

    /**
     * Event start time in milliseconds, as a string
     */
    private String	start;

    /**
     * Event end time in milliseconds, as a string
     */
    private String end;

    /**
     * Event color
     */
    private String color;

    /**
     * Holds milliseconds as text. getDayEvents parses it with Long.parseLong, so it must be a
     * decimal number.
     */
    public String getStart() { return start; }

    public void setTitle(String title) { this.title = title; }

    public String getEnd() { return end; }

    public void setStart(String start) { this.start = start; }

    public void setEnd(String end) { this.end = end; }

    /**
     * loadCalendars stores the color as decimal text.
     */
    public void setColor(String color) { this.color = color; }

}
