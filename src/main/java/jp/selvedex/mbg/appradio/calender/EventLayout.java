package jp.selvedex.mbg.appradio.calender;

/**
 * Store the layout of a event
 */
public class EventLayout
{
    /**
     * Start time of the event
     */
    private long	startTime;

    /**
     * End time of the event
     */
    private long	endTime;

    /**
     * Title of the event
     */
    private String	title;

    /**
     * Location of the event
     */
    private String	location;

    /**
     * Color of the event
     */
    private int		color;

    /**
     * Maximum column
     */
    private int		maxColumn;

    /**
     * Spans counted before the event's own span
     */
    private int		before;

    /**
     * Spans counted after the event's own span
     */
    private int		after;

    /**
     * Display order of the event
     */
    private int		order;

    /**
     * {@link Day} instance
     */
    final Day day;

    /**
     * Constructor; sets default values to attributes
     * @param d Day instance
     */
    public EventLayout(Day d)
    {
        // All fields start at zero or null, so a new layout reports a span count of 1 and a
        // maximum column of 1.
        super();

        day = d;

        startTime = 0;
        endTime = 0;
        title = null;
        location = null;
        color = 0;
        maxColumn = 0;
        before = 0;
        after = 0;
        order = 0;
    }

    /**
     * Get the order of the events
     * @return Order of the events
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * Set the order of the events
     * @param order Order of the events
     */
    public void setOrder(int order)
    {
        this.order = order;
    }

    /**
     * Set the start time of the event
     * @param startTime Start time of the event
     */
    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * Set the title of the event
     * @param title Title of the event
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Get the title of the event
     * @return Title of the event
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Set the color of the event
     * @param color Color of the event
     */
    public void setColor(int color)
    {
        this.color = color;
    }

    /**
     * Set the end time of the event
     * @param endTime End time of the event
     */
    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Set the location of the event
     * @param location Location of the event
     */
    public void setLocation(String location)
    {
        this.location = location;
    }

    /**
     * Get the color of the event
     * @return Color of the event
     */
    public int getColor()
    {
        return color;
    }

    /**
     * Set the maximum column of the event
     * @param maxColumn Maximum column of the event
     */
    public void setMaxColumn(int maxColumn)
    {
        // The stored value may be smaller than the span count. getMaxColumn returns whichever is
        // larger.
        this.maxColumn = maxColumn;
    }

    /**
     * Get the location of the event
     * @return Location of the event
     */
    public String getLocation()
    {
        return location;
    }

    /**
     * Get the maximum column of the event
     * @return Maximum column of the event
     */
    public int getMaxColumn()
    {
        // Never less than the span count. With before 1 and after 2 there are 4 spans, so a stored
        // maxColumn of 3 returns 4.
        return maxColumn > getSpanCount() ? maxColumn : getSpanCount();
    }

    /**
     * Get the number of time span this event uses
     * @return Number of time span this event uses
     */
    public int getSpanCount()
    {
        // One for the event's own span plus the spans counted before and after it. The defaults
        // give 1.
        return before + after + 1;
    }

    /**
     * Get the start time of the event
     * @return Start time of the event
     */
    public long getStartTime()
    {
        return startTime;
    }

    /**
     * Get the end time of the event
     * @return End time of the event
     */
    public long getEndTime()
    {
        return endTime;
    }
}
