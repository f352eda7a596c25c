/*
 * Activity that draws one calendar day: all-day events as a stack of colored bars in a header
 * strip, and timed events as colored buttons on a scrollable 24-hour grid, with overlapping events
 * placed side by side in columns. renderDay drives everything. It first calls syncDateToModel,
 * which writes the selected midnight into the shared CalendarManager and loads that day's events.
 * It then builds the header, the hour and half-hour lines and the event blocks, sets the date
 * label, and scrolls either to the current time or to the first timed event. onCreate picks the
 * layout and the compact or tablet mode, which decides the scale passed to renderDay from onResume
 * and from the menu reload.
 */
package jp.selvedex.mbg.appradio.calender;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.RepeatingButton;

public class Day extends BaseActivity
{
  private TextView dateTextView;
  private LayoutInflater inflater;
  /**
   * Set in onCreate only for screen types 3 and 4 at 320 dpi; together with isTablet it chooses
   * the render scale.
   */
  boolean isCompact = false;
  boolean isTablet = false;
  /**
   * A shared singleton: renderDay writes the selected time into it and reads its items, so other
   * screens using it see the same state.
   */
  CalendarManager model = CalendarManager.getInstance();
  boolean resumeFlag = false;
  /**
   * Holds one EventLayout per timed event, rebuilt on every renderDay; list positions differ from
   * model indexes, so each entry keeps its model index through setOrder.
   */
  private ArrayList events = new ArrayList();
  private View.OnClickListener backwardListener = new PreviousDayClickListener(this);
  private View.OnClickListener forwardListener = new NextDayClickListener(this);

  /**
   * Collects the list positions of events with start < time <= end, so an event from 9:00 to 10:00
   * matches 10:00 but not 9:00; returns null rather than an empty list when nothing matches.
   */
  private ArrayList getEventIndexesAt(long time)
  {
    ArrayList list = new ArrayList();

    for (int i = 0; i < this.events.size(); i++)
    {
      long start = ((EventLayout)this.events.get(i)).getStartTime();
      long end = ((EventLayout)this.events.get(i)).getEndTime();

      if ((time > start) && (time <= end)) {
        list.add(Integer.valueOf(i));
      }
    }
    if (list.size() > 0) {
      return list;
    }
    return null;
  }

  /**
   * scale multiplies every base pixel size; the grid is 1440 * scale pixels tall, which is one
   * pixel per minute at scale 1.
   */
  void renderDay(double scale)
  {
    RelativeLayout relativeLayout_event = (RelativeLayout)findViewById(R.id.relativeLayout_event);

    // Removes the previous render, because each call rebuilds every view from scratch.
    relativeLayout_event.removeAllViews();

    // Must run first: it sets the selected time and reloads the model items that the rest of this
    // method reads.
    syncDateToModel();

    // Example: at scale 1.5 the grid is 2160 px, so hourVerticalSpace is 90 px per hour.
    int timeAreaHeight = (int)(1440.0D * scale);
    int hourVerticalSpace = timeAreaHeight / 24;

    ScrollView mainLayer = new ScrollView(this);
    RelativeLayout.LayoutParams svlp = new RelativeLayout.LayoutParams(-1, timeAreaHeight + 30);

    RelativeLayout scrollViewContent = new RelativeLayout(this);
    scrollViewContent.setLayoutParams(svlp);
    mainLayer.addView(scrollViewContent);

    EventClickListener eventClickListener = new EventClickListener(this);
    int eventCount = this.model.getItemCount();
    for (int i = 0; i < eventCount; i++) {
      if (this.model.getItem(i).isAllDay())
        break;
    }
    TextView headerTextView = (TextView)findViewById(R.id.textView1);

    headerTextView.setTextColor(-1);
    headerTextView.setSingleLine();
    headerTextView.setEllipsize(TextUtils.TruncateAt.END);

    LinearLayout linearLayout3 = (LinearLayout)findViewById(R.id.linearLayout3);
    linearLayout3.removeAllViews();
    // All-day events are counted first because row height, margins and text visibility depend on
    // the total.
    int counterForCheckNumberAllDayEvents = 0;
    eventCount = this.model.getItemCount();
    for (int i = 0; i < eventCount; i++) {
      if (this.model.getItem(i).isAllDay()) {
        counterForCheckNumberAllDayEvents++;
      }
    }
    LinearLayout.LayoutParams outer_llp;
    Button allDaybutton;
    // With no all-day events, a black placeholder 56 * scale tall still fills the header strip.
    if (counterForCheckNumberAllDayEvents == 0)
    {
      outer_llp = new LinearLayout.LayoutParams(-1, (int)(56.0D * scale));

      allDaybutton = new Button(this);
      allDaybutton.setLayoutParams(outer_llp);
      allDaybutton.setBackgroundColor(-16777216);
      linearLayout3.addView(allDaybutton);
    }
    else {
      int eventCounter = 0;
      for (int i = 0; i < eventCount; i++) {
        if (!this.model.getItem(i).isAllDay())
          continue;
        eventCounter++;

        this.inflater = LayoutInflater.from(this);
        View boxView = new View(this);
        View eventView = null;
		// Any screen type other than 5 or 6 uses the 2560 layout.
		if (DeviceInfoLoader.screenType == 6 || DeviceInfoLoader.screenType == 5) { // 1920x1080
			eventView = this.inflater.inflate(R.layout.calendar_allday_event_button1920, null);
		} else {
			eventView = this.inflater.inflate(R.layout.calendar_allday_event_button2560, null);
		}

        Button button = (Button)eventView.findViewById(R.id.button);
        TextView textView = (TextView)eventView.findViewById(R.id.text);
        String title = null;
        String location = null;
        title = this.model.getItem(i).getTitle();
        location = this.model.getItem(i).getLocation();

        // Rows stay 40 units tall for up to three events; beyond that they share 120 units, e.g. 4
        // events give 30 each and 5 give 24.
        int eventH = 40;
        if (counterForCheckNumberAllDayEvents > 3) {
          eventH = 120 / counterForCheckNumberAllDayEvents;
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, (int)(eventH * scale));

        int marginTop = 1;
        int marginBottom = 1;

        // The first row gets a top margin of 9 and the last a bottom margin of 7; a single event
        // gets both.
        if (eventCounter == 1)
          marginTop = 9;
        if (eventCounter == counterForCheckNumberAllDayEvents) {
          marginBottom = 7;
        }
        String html = "";
        if (title != null) {
          html = html + "<em>" + this.model.getItem(i).getTitle() + "</em>";
        }
        if (location != null) {
          html = html + "&nbsp;";

          html = html + "&nbsp;";

          html = html + this.model.getItem(i).getLocation();
        }
        // With three or more all-day events the text is dropped and only colored bars remain, so
        // three events get full-height rows without text.
        if (counterForCheckNumberAllDayEvents > 2) {
          html = "";
        }
        if (this.isTablet)
          llp.setMargins((int)(53.0D), marginTop, 20, marginBottom);
        else {
          llp.setMargins(0, marginTop, 20, marginBottom);
        }
        textView.setMaxLines(1);
        textView.setTextSize(13.0F);
        textView.setGravity(3);
        textView.setText(Html.fromHtml(html));
        textView.setTextColor(-855638017);

        ShapeDrawable shape = createEventBackground();
        shape.getPaint().setColor(this.model.getItem(i).getColor());
        // setAlpha comes after setColor, so the alpha of 200 (of 255) replaces whatever alpha the
        // event color carried.
        shape.getPaint().setAlpha(200);
        button.setBackgroundDrawable(shape);

        int dWidth = getWindowManager().getDefaultDisplay().getWidth();

        dWidth = dWidth - 114 - 20;

        eventView.setLayoutParams(llp);
        // The tag holds the model index i, which is what the click listener receives.
        button.setTag(Integer.valueOf(i));
        button.setOnClickListener(eventClickListener);

        linearLayout3.addView(eventView);
      }
    }

    InternalSelectionView selectionView = new InternalSelectionView(this, 25);
    RelativeLayout.LayoutParams selParams = new RelativeLayout.LayoutParams(-1, timeAreaHeight);
    selParams.setMargins(0, 10, 0, 10);
    selectionView.setLayoutParams(selParams);

    this.model.getDayEvents();

    // Width of the left gutter for the hour labels; grid lines and event blocks all start at this
    // x offset.
    int hourVerticalOffset = (int)(114.0D * scale);

    int width = getWindowManager().getDefaultDisplay().getWidth();
    int height = getWindowManager().getDefaultDisplay().getHeight();

    // Uses the larger display dimension, so the lines are sized for landscape width whatever the
    // current orientation.
    width = width > height ? width : height;

    int currentHour = 0;
    int marginHeight_of_timeLabel = 0;
    int itemCount = this.model.getItemCount();
    // Runs 25 times so that hour 24 draws the closing line at the bottom of the grid.
    for (int hourCounter = 0; hourCounter <= 24; hourCounter++)
    {
      String timeIndicatorText = "";
      String am = "";
      // In 24-hour mode hour 24 is labelled 0; in 12-hour mode 13 becomes "1 PM", 12 stays "12
      // PM", 0 is "0 AM", and 24 gives 24 % 12 = 0 labelled "AM".
      if (DateFormat.is24HourFormat(this)) {
        if (hourCounter == 24) {
          currentHour = 0;
        }
        else
          currentHour = hourCounter;
        timeIndicatorText = currentHour + timeIndicatorText;
      } else {
        am = "AM";
        currentHour = hourCounter;
        if (hourCounter >= 12) {
          am = "PM";
          if (hourCounter > 12)
            currentHour = hourCounter % 12;
        }
        if (hourCounter == 24) {
          am = "AM";
        }

        timeIndicatorText = currentHour + timeIndicatorText;
      }
      TextView timeIndicatorTextView = new TextView(this);
      timeIndicatorTextView.setText(timeIndicatorText);
      timeIndicatorTextView.setTextColor(-1);

      timeIndicatorTextView.setGravity(5);
      timeIndicatorTextView.setTextSize(15.0F);

      RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int)(26.0D * scale), (int)(26.0D * scale));

      rlp.setMargins((int)(32.0D * scale) + 0, marginHeight_of_timeLabel, 0, 0);

      timeIndicatorTextView.setLayoutParams(rlp);

      TextView timeIndicatorWrapperTextView = new TextView(this);
      timeIndicatorWrapperTextView.setText(am);
      timeIndicatorWrapperTextView.setGravity(5);
      timeIndicatorWrapperTextView.setTextSize(15.0F);
      RelativeLayout.LayoutParams rlp_amPm = new RelativeLayout.LayoutParams((int)(38.0D * scale), (int)(22.0D * scale));

      rlp_amPm.setMargins((int)(62.0D * scale) + 0, marginHeight_of_timeLabel, 0, 0);

      timeIndicatorWrapperTextView.setLayoutParams(rlp_amPm);

      Button actualLineUnit = new Button(this);
      RelativeLayout.LayoutParams rlp_actualLine = new RelativeLayout.LayoutParams(width - hourVerticalOffset, 2);

      if (hourCounter == 24)
        rlp_actualLine.setMargins(hourVerticalOffset, marginHeight_of_timeLabel + 16, 0, 16);
      else {
        // The +16 shifts each line down to line up with event tops, which use the same +16 offset.
        rlp_actualLine.setMargins(hourVerticalOffset, marginHeight_of_timeLabel + 16, 0, 0);
      }
      actualLineUnit.setLayoutParams(rlp_actualLine);

      actualLineUnit.setBackgroundResource(R.drawable.actual_line_3);

      scrollViewContent.addView(timeIndicatorWrapperTextView);

      scrollViewContent.addView(timeIndicatorTextView);

      scrollViewContent.addView(actualLineUnit);
      marginHeight_of_timeLabel += hourVerticalSpace;
    }
    // Starting at 30 * scale puts a dotted line on every half hour, since an hour spans 60 * scale
    // pixels.
    int marginHeight_of_dotLine = (int)(30.0D * scale);
    for (int hourCounter = 0; hourCounter <= 23; hourCounter++)
    {
      Button dottedLineUnit = new Button(this);
      RelativeLayout.LayoutParams rlp_dottedLine = new RelativeLayout.LayoutParams(width - hourVerticalOffset, 2);

      rlp_dottedLine.setMargins(hourVerticalOffset, marginHeight_of_dotLine + 16, 0, 0);
      dottedLineUnit.setLayoutParams(rlp_dottedLine);

      dottedLineUnit.setBackgroundResource(R.drawable.dotted_line);

      scrollViewContent.addView(dottedLineUnit);
      marginHeight_of_dotLine += hourVerticalSpace;
    }

    // Only timed events enter the list; all-day events were already drawn in the header.
    this.events.clear();

    for (int i = 0; i < itemCount; i++) {
      if (this.model.getItem(i).isAllDay())
        continue;
      EventLayout eventLayout = new EventLayout(this);
      eventLayout.setOrder(i);
      eventLayout.setStartTime(this.model.getItem(i).getBegin());
      eventLayout.setEndTime(this.model.getItem(i).getEnd());
      eventLayout.setTitle(this.model.getItem(i).getTitle());
      eventLayout.setLocation(this.model.getItem(i).getLocation());
      eventLayout.setColor(this.model.getItem(i).getColor());
      this.events.add(eventLayout);
    }
    long startTime = this.model.getSelectedTime();
    // The window runs from the selected midnight for 86,400,000 ms; the overlap passes and the
    // clipping below both use it.
    long endTime = startTime + 86400000L;
    // Widen every event to the largest number of events overlapping it at any minute
    for (long time = startTime; time < endTime; time += 60000L) {
      // Pass one steps through each of the 1440 minutes; where more events overlap than any of
      // them already allows, all of them get that count. Example: A 9:00-11:00, B 10:00-12:00 and
      // C 10:30-11:00 all get 3 at 10:31.
      ArrayList indexList = new ArrayList();
      indexList = getEventIndexesAt(time);
      if (indexList == null) {
        continue;
      }
      int counter = indexList.size();

      int maxPreviousColumn = 0;
      for (int i = 0; i < indexList.size(); i++) {
        EventLayout event = (EventLayout)this.events.get(((Integer)indexList.get(i)).intValue());
        if (event.getMaxColumn() <= maxPreviousColumn)
          continue;
        maxPreviousColumn = event.getMaxColumn();
      }

      if (counter <= maxPreviousColumn) {
        continue;
      }
      for (int i = 0; i < indexList.size(); i++) {
        EventLayout event = (EventLayout)this.events.get(((Integer)indexList.get(i)).intValue());
        event.setMaxColumn(counter);
      }

    }

    // Make overlapping events share the same column count
    for (long time = startTime; time < endTime; time += 60000L) {
      ArrayList indexList = new ArrayList();
      indexList = getEventIndexesAt(time);
      if (indexList == null) {
        continue;
      }
      // Pass two spreads the largest count at each minute to every event overlapping there.
      // Continuing the example, D 11:30-12:30 overlaps only B at 11:31, but takes B's 3, so events
      // linked through a chain of overlaps share one column width.
      int maxPreviousColumn = 0;
      for (int i = 0; i < indexList.size(); i++) {
        EventLayout event = (EventLayout)this.events.get(((Integer)indexList.get(i)).intValue());

        if (event.getMaxColumn() <= maxPreviousColumn)
          continue;
        maxPreviousColumn = event.getMaxColumn();
      }

      for (int i = 0; i < indexList.size(); i++) {
        EventLayout event = (EventLayout)this.events.get(((Integer)indexList.get(i)).intValue());
        event.setMaxColumn(maxPreviousColumn);
      }
    }

    // Records the area already taken by placed events, so later events can find a free column.
    TimeSpanList timeSpanList = new TimeSpanList(this);
    int marginHeight_of_event = 0;
    for (int i = 0; i < this.events.size(); i++)
    {
      this.inflater = LayoutInflater.from(this);
      View boxView = new View(this);
      View eventView = this.inflater.inflate(R.layout.calendar_event_button, null);

      Button button = (Button)eventView.findViewById(R.id.button);
      TextView textView = (TextView)eventView.findViewById(R.id.text);

      String title = null;
      String location = null;

      title = ((EventLayout)this.events.get(i)).getTitle();
      location = ((EventLayout)this.events.get(i)).getLocation();

      long eventStartTime = ((EventLayout)this.events.get(i)).getStartTime();
      long eventEndTime = ((EventLayout)this.events.get(i)).getEndTime();

      int counter = 0;
      long fixedStartTime = eventStartTime;
      // Clips events that cross midnight to the day window, so they are drawn from the top or to
      // the bottom of the grid.
      if (fixedStartTime < startTime) {
        fixedStartTime = startTime;
      }
      long fixedEndTime = eventEndTime;
      if (fixedEndTime > endTime) {
        fixedEndTime = endTime;
      }
      // Converts minutes since midnight to pixels at timeAreaHeight / 1440 per minute plus the 16
      // px offset; at scale 1.5, 9:30 is 570 min * 1.5 + 16 = 871.
      fixedStartTime = (long)((timeAreaHeight / 24.0D) / 60.0D * ((fixedStartTime - startTime) / 1000L / 60L) + 16L);

      fixedEndTime = (long)((fixedEndTime - startTime) / 1000L / 60L * ((timeAreaHeight / 24.0D) / 60.0D) + 16L);

      // Only the first event in the list sets this value; it becomes the scroll target on days
      // other than today.
      if (i == 0)
        marginHeight_of_event = (int)fixedStartTime;

      // Example: width 1920, gutter 171 (114 * 1.5) and max column 3 give columns 583 px wide.
      int oneColumnWidth = (width - hourVerticalOffset) / ((EventLayout)this.events.get(i)).getMaxColumn();
      int sumOfColumn = 0;
      counter = 0;
      sumOfColumn = counter * oneColumnWidth;

      // Move right one column at a time until a free slot is found
      for (int j = 0; j < this.events.size(); j++) {
        // The check uses only the event's top position and the column's left edge; the search
        // tries at most as many columns as there are events.
        if (timeSpanList.isAvailable(fixedStartTime, hourVerticalOffset + sumOfColumn))
          break;
        sumOfColumn += oneColumnWidth;
      }

      // The height comes from the clipped start and end; the width is 2 px narrower than the
      // column, leaving a gap between neighbours.
      RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(oneColumnWidth - 2, (int)(fixedEndTime - fixedStartTime));

      RelativeLayout.LayoutParams rlp_eventView = new RelativeLayout.LayoutParams(oneColumnWidth - 2, (int)(fixedEndTime - fixedStartTime));

      String html = "";
      if (title != null) {
        html = html + "<em>" + ((EventLayout)this.events.get(i)).getTitle() + "</em>";
      }

      if (location != null) {
        // Blocks at least 60 px tall put the location on a second line; shorter ones put it inline
        // after two spaces.
        if (fixedEndTime - fixedStartTime >= 60L) {
          html = html + "<br>";
          textView.setMaxLines(2);
        }
        else {
          html = html + "&nbsp;";

          html = html + "&nbsp;";
          textView.setMaxLines(1);
        }
        html = html + ((EventLayout)this.events.get(i)).getLocation();
      }
      // Text is blanked when the block is too short to show it: under 65 px on tablets, otherwise
      // under 22.5 dp.
      if (this.isTablet) {
        if (fixedEndTime - fixedStartTime < 65L)
          html = "";
      }
      else if (fixedEndTime - fixedStartTime < DisplayUtils.dpToPx(this, 22.5F))
      {
        html = "";
      }

      textView.setTextSize(13.0F);
      textView.setText(Html.fromHtml(html));
      textView.setTextColor(-855638017);

      rlp.setMargins(hourVerticalOffset + sumOfColumn, (int)fixedStartTime, 20, 0);

      rlp_eventView.setMargins(hourVerticalOffset + sumOfColumn, (int)fixedStartTime, 20, 0);

      textView.setGravity(3);

      ShapeDrawable shape = createEventBackground();
      shape.getPaint().setColor(((EventLayout)this.events.get(i)).getColor());
      shape.getPaint().setAlpha(200);
      button.setBackgroundDrawable(shape);
      button.setWidth(oneColumnWidth);
      eventView.setLayoutParams(rlp);
      // Uses the stored model index rather than list position i, so the click maps back to the
      // right model item.
      button.setTag(Integer.valueOf(((EventLayout)this.events.get(i)).getOrder()));
      button.setOnClickListener(eventClickListener);

      // Registering the span makes later events that start in the same spot move one column right.
      timeSpanList.addSpan(new TimeSpan(this, fixedStartTime, fixedEndTime, hourVerticalOffset + sumOfColumn, hourVerticalOffset + sumOfColumn + oneColumnWidth));

      scrollViewContent.addView(eventView);
    }

    relativeLayout_event.addView(mainLayer);

    installLayoutFactory();

    currentHour = this.model.getHour();
    int scrollHourHeight = 0;
    // If the selected date is today, the scroll target is the current time: at scale 1.5, 14:30
    // gives 1260 + 45 + 16 = 1321 px; otherwise it is the first timed event's top, or 0 when there
    // are none.
    if ((this.model.getSelectedYear() == this.model.getYear()) && (this.model.getSelectedMonth() == this.model.getMonth()) && (this.model.getSelectedDay() == this.model.getDayOfMonth()))
    {
      currentHour = this.model.getHour();
      scrollHourHeight = currentHour * timeAreaHeight / 24 + (int)(this.model.getMinute() * timeAreaHeight / 24.0D / 60.0D) + 16;
    }
    else
    {
      scrollHourHeight = marginHeight_of_event;
    }

    // Posted to run later on the UI thread, after the views just added are attached.
    mainLayer.post(new ScrollRunnable(this, mainLayer, scrollHourHeight));
  }

  private void installLayoutFactory()
  {
    this.dateTextView = ((TextView)findViewById(R.id.calender_date_textview));

    // The date format flags depend on the API level: 8214 below SDK 19, 22 from 19 on.
    int flags = 22;

    int sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
    if (sdkVersion < 19)
      flags = 8214;
    else {
      flags = 22;
    }
    this.model.getDayEvents();

    String time = DateFormatter.formatDateRange(this, this.model.getSelectedTime(), this.model.getSelectedTime(), flags);

    this.dateTextView.setText(time);
  }

  private void openCalendarAt(long time)
  {
    // Loads the events for the given time into the model's own items list.
    CalendarManager.loadEvents(this, this.model.items, time, 0);
  }

  private ShapeDrawable createEventBackground()
  {
    // Eight values give an x and a y radius for each of the four corners, all 8 px.
    float[] outerRadii = { 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F };

    ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
    shapeDrawable.setIntrinsicHeight(1);
    shapeDrawable.setIntrinsicWidth(1);
    // Callers override this color with the event color and then set the alpha.
    shapeDrawable.getPaint().setColor(-1);

    return shapeDrawable;
  }

  private void reloadDayView()
  {
    // Re-applies the model's current year, month and day before rendering again.
    this.model.setYear(this.model.getYear());
    this.model.setMonth(this.model.getMonth());
    this.model.setDayOfMonth(this.model.getDayOfMonth());

    // The scale is 1.5 in compact mode, 2.7 on tablets, otherwise 0.75 dp in pixels, e.g. 1.5 at
    // density 2.0.
    if (this.isCompact)
      renderDay(1.5D);
    else if (this.isTablet)
      renderDay(2.7D);
    else
      renderDay(DisplayUtils.dpToPx(this, 0.75F));
  }

  private void syncDateToModel()
  {
    int day = this.model.getSelectedDay();
    int month = this.model.getSelectedMonth();
    int year = this.model.getSelectedYear();
    String timezone = DateFormatter.getCurrentTimezone(this, null);
    Time time = new Time();
    time.timezone = timezone;
    // Time months start at zero, so a selected month of 3 becomes 2; normalize(true) ignores
    // daylight saving and returns milliseconds.
    time.set(0, 0, 0, day, month - 1, year);
    this.model.setSelectedTime(time.normalize(true));
    openCalendarAt(this.model.getSelectedTime());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    ((AppRadiaoLauncherApp)getApplicationContext()).registerActivity(this);

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    int densityDpi = metrics.densityDpi;

    // The screen type picks the layout; isCompact needs both type 3 or 4 and 320 dpi, while types
    // 5 and 6 always set isTablet.
    switch (DeviceInfoLoader.screenType)
    {
    case 2:
      setContentView(R.layout.calendar_day960);
      break;
    case 3:
      setContentView(R.layout.calendar_day_1280x720);
      if (densityDpi == 320)
      {
        this.isCompact = true;
      }
      break;
    case 4:
      setContentView(R.layout.calendar_day_1184x720);
      if (densityDpi == 320)
      {
        this.isCompact = true;
      }
      break;
    case 5:
    case 6:
      setContentView(R.layout.calendar_day1920x1080);
      this.isTablet = true;
      break;
    default:
      setContentView(R.layout.calendar_day_2560x1440);
    }

    PreviousDayCallback repeatListener = new PreviousDayCallback(this);

    RepeatingButton backward = (RepeatingButton)findViewById(R.id.calender_backward_button);
    backward.setOnClickListener(this.backwardListener);
    // Single taps go to the click listener; the repeat callback is registered with 500L for a held
    // press.
    backward.setOnRepeatListener(repeatListener, 500L);

    NextDayCallback repeatListener1 = new NextDayCallback(this);

    RepeatingButton repeatingButton = (RepeatingButton)findViewById(R.id.calender_forward_button);
    repeatingButton.setOnClickListener(this.forwardListener);
    repeatingButton.setOnRepeatListener(repeatListener1, 500L);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Item id 1 is handled in onOptionsItemSelected, where it reloads the day view.
    menu.add(0, 1, 0, R.string.STR_01_04_01_ID_02).setIcon(R.drawable.icon_calendar);

    return true;
  }

  @Override
  protected void onDestroy()
  {
    ((AppRadiaoLauncherApp)getApplicationContext()).unregisterActivity(this);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Other item ids are ignored, but the method still reports the event as handled.
    switch (item.getItemId())
    {
    case 1:
      reloadDayView();
      break;
    }

    return true;
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    this.resumeFlag = false;

    // Re-renders on every resume, so the date and events are current whenever the screen returns.
    if (this.isCompact)
      renderDay(1.5D);
    else if (this.isTablet)
      renderDay(2.7D);
    else {
      renderDay(DisplayUtils.dpToPx(this, 0.75F));
    }
    // Skipped for third-party builds and when the debug launcher-home flag is set.
    if ((!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)) && (!App_Debug_MainMenu.isToLauncherHome())) {
      // Keeps this screen when the status is nonzero or a device is connected; otherwise it opens
      // GateWayConnect.
      if ((DeviceBridge.getCurrentStatus() != 0) || (DeviceBridge.isDeviceConnected()))
        return;
      Intent intent = new Intent();
      intent.setClass(this, GateWayConnect.class);
      // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing
      // GateWayConnect instance.
      intent.addFlags(67108864);
      startActivity(intent);

      // This activity finishes right after starting GateWayConnect, so going back does not return
      // to this day view.
      finish();
    }
  }
}
