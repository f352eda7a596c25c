/*
 * Shows one month as horizontally scrolled pages of three day buttons each, inside a ScrollLayout.
 * onCreate picks a layout for DeviceInfoLoader.screenType, resets the shared CalendarManager and
 * calls showAndLoadCalendar, which fills the date header and rebuilds every page. For each day,
 * positionForDay moves the model's selected time to that day and gets the number shown above it
 * from CalendarManager.loadEvents. In the current month, leading blanks put today in the middle
 * slot of its page, and onCreate, onResume and onSelectToday scroll there. onResume also restores
 * the saved month and year and leaves for GateWayConnect when no device is connected.
 */
package jp.selvedex.mbg.appradio.calender;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.RepeatingButton;
import jp.selvedex.mbg.appradio.common.ScrollLayout;

public class Days extends BaseActivity
{
    /**
     * Month and year read right after reset() in onCreate; onResume writes them back into the
     * shared model each time the activity comes to the front.
     */
    int savedMonth = 0;
    int savedYear = 0;
    /**
     * Shared singleton; positionForDay and updateDateHeader overwrite its selected time as a side
     * effect, and later steps of buildDayGrid read it back.
     */
    CalendarManager calendarModel = CalendarManager.getInstance();
    ScrollLayout scrollLayout;
    private TextView dateTextView;
    private LayoutInflater inflater;

    List dayList = null;

    ProgressDialog loadingDialog;

    /**
     * Gates the jump to today's page in onCreate and onResume; the jump also needs the current
     * month to be selected.
     */
    boolean scrollToToday = true;

    /**
     * Count of hidden slots before day 1 on the first page, from 0 to 2; buildDayGrid recomputes
     * it on each rebuild.
     */
    private int leadingBlanks = 0;

    /**
     * Bottom padding given to each day button; set per screen type in onCreate, and converted from
     * dp for the largest layouts.
     */
    private int dayPadding = 0;
    private int headerHeight = 0;
    
    /**
     * Most recently created Days, returned by getInstance; onDestroy clears it only when it still
     * points at the activity being destroyed, so a newer instance is kept.
     */
    private static Days instance = null;

    /**
     * Left and right edge and glow images; hidden in onCreate, then sized and shown in pairs by
     * onOverScroll.
     */
    private ImageView overscrollGlowLeft;
    private ImageView overscrollEdgeLeft;
    private ImageView overscrollEdgeRight;
    private ImageView overscrollGlowRight;

    Rect hitRect = new Rect();
    boolean resumed = false;

    /**
     * Receives message 0, posted ten seconds after the loading dialog is shown in
     * showAndLoadCalendar.
     */
    final Handler timeoutHandler = new DismissHandler(this);
    private View.OnClickListener backwardListener = new PreviousMonthClickListener(this);
    private View.OnClickListener forwardListener = new NextMonthClickListener(this);

    
    /**
     * Sets the model's selected time to the given day of the selected month and returns what
     * CalendarManager.loadEvents gives for it, which buildDayGrid shows above that day. The model
     * keeps months 1-based while Time uses 0 to 11, so for day 5 of selected month 3 the Time gets
     * monthDay 5 and month 2; normalize(true) yields the milliseconds stored as the selected time.
     */
    private int positionForDay(int paramInt)
    {
        int i = this.calendarModel.getSelectedMonth();
        int j = this.calendarModel.getSelectedYear();
        Time localTime = new Time();
        localTime.set(0, 0, 0, paramInt, i - 1, j);
        this.calendarModel.setSelectedTime(localTime.normalize(true));
        return positionForTime(this.calendarModel.getSelectedTime());
    }
    
    /**
     * Passes the model's item list and the given time to CalendarManager.loadEvents with 0 as the
     * last argument and returns its int result unchanged.
     */
    private int positionForTime(long paramLong)
    {
        return CalendarManager.loadEvents(this, this.calendarModel.items, paramLong, 0);
    }
    
    // sets the width of an overscroll image
    private static void setGlowWidth(ImageView paramImageView, float paramFloat)
    {
        ViewGroup.LayoutParams localLayoutParams = paramImageView.getLayoutParams();
        // The cast truncates, so a width of 5.9 becomes 5 pixels.
        localLayoutParams.width = ((int)paramFloat);
        paramImageView.setLayoutParams(localLayoutParams);
    }

    /**
     * Sizes an edge and a glow image from the overscroll distance: the first image gets a
     * twentieth, capped at 11, the second half, capped at 93. For 100 this gives 5 and 50; for
     * 400, the raw 20 and 200 are capped to 11 and 93. onOverScroll passes the edge image first.
     */
    private static void applyOverscroll(ImageView paramImageView1, ImageView paramImageView2, float paramFloat)
    {
        float f1 = paramFloat / 20.0F;
        float f2 = paramFloat / 2.0F;
        if (f2 > 93.0F)
            f2 = 93.0F;
        if (f1 > 11.0F)
            f1 = 11.0F;
        setGlowWidth(paramImageView1, f1);
        setGlowWidth(paramImageView2, f2);
    }

    /**
     * Number of blank slots before day 1 when the current month is selected, and 0 for any other
     * month. Today's day number mod 3 maps 0 to 2 blanks, 1 to 1 and 2 to 0, which always puts
     * today in the middle slot of its page: on the 15th, two blanks make page 5 hold days 14, 15
     * and 16.
     */
    private int installLayoutFactory()
    {
        int ret = 0;
        if (this.calendarModel.isCurrentMonth())
        {
            int i = this.calendarModel.getDayOfMonth();
            switch (i % 3)
            {
                case 0:
                    ret = 2;
                    break;
                case 1:
                    ret = 1;
                    break;
                default:
                    return ret;
            }

        }

        return ret;
    }
    
    /**
     * Same day-mod-3 mapping as installLayoutFactory but without the current-month check, so
     * onSelectToday can find today's page while another month is still selected.
     */
    private int getFirstWeekdayOffset()
    {
        int ret = 0;
        
        int i = this.calendarModel.getDayOfMonth();
        switch (i % 3)
        {
            case 0:
                ret = 2;
                break;
            case 1:
                ret = 1;
                break;
            default:
                return ret;
        }

        return ret;
    }
    
    // show the loading dialog and then initialize the calendar
    final void showAndLoadCalendar()
    {
        this.loadingDialog = new ProgressDialog(this);
        // Style 0 is ProgressDialog.STYLE_SPINNER.
        this.loadingDialog.setProgressStyle(0);
        this.loadingDialog.setMessage("Please wait...");
        this.loadingDialog.setProgress(100);
        this.loadingDialog.setIndeterminate(false);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.show();
        // The header and grid below are built on this thread before dismiss(), so the dialog is
        // closed by the time this method returns, while the delayed message stays queued for
        // timeoutHandler.
        timeoutHandler.sendEmptyMessageDelayed(0, 10000);
        updateDateHeader();
        buildDayGrid();
        this.loadingDialog.dismiss();
    }

    /**
     * Returns the most recently created Days that has not been destroyed, or null.
     */
    public static Days getInstance()
    {
        return instance;
    }
    
    // show the selected date in the header
    private void updateDateHeader()
    {
        this.dateTextView = (TextView)findViewById(R.id.calender_date_textview);
        int selectedDay = this.calendarModel.getSelectedDay();
        int selectedMonth = this.calendarModel.getSelectedMonth();
        int selectedYear = this.calendarModel.getSelectedYear();
        Time localTime = new Time();
        // Rebuilds the selected time from the selected day, month and year, since a grid build
        // leaves it on the last day it processed; the month is shifted to Time's 0-based field.
        localTime.set(0, 0, 0, selectedDay, selectedMonth - 1, selectedYear);
        this.calendarModel.setSelectedTime(localTime.normalize(true));
        // Build.VERSION.SDK holds the API level as a string; the formatting flag value handed to
        // DateFormatter differs below level 19.
        int i = Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 19 ?  8228 : 36;
        String s = DateFormatter.formatDateRange(this, this.calendarModel.getSelectedTime(), this.calendarModel.getSelectedTime(), i);
        this.dateTextView.setText(s);
    }
    
    // builds the grid of days
    private void buildDayGrid()
    {
        this.scrollLayout = (ScrollLayout)findViewById(R.id.calender_scrolllayout);

        DayClickListener localClickListener = new DayClickListener(this);
        // Drops pages from any earlier build so a rebuild does not append to them.
        this.scrollLayout.removeAllViews();

        this.leadingBlanks = installLayoutFactory();
        
        int maxDay = this.calendarModel.getMaxDayOfMonth();
        
        // Pages needed for blanks plus days, rounded up: 31 days with 2 blanks give 33 slots and
        // 11 pages; 30 days with 1 blank give 31 slots and also 11 pages, the last holding one day
        // and two hidden slots.
        int screenCount = (int)Math.ceil((maxDay + this.leadingBlanks) / 3.0F);
        int currentDay = 1;
        // Counts blanks already placed; it advances only in the first leadingBlanks slots, all of
        // them on page 0.
        int firstWeek = 0;
        
        for (int i = 0; i < screenCount; ++i)
        {
            this.inflater = LayoutInflater.from(this);
            
            RelativeLayout gamieView = null;
            
            // Each screen type has its own three-slot page layout; any type not listed falls to
            // the 2560x1440 one.
            switch(DeviceInfoLoader.screenType){
            case 0:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day_800x480, null);
                break;
            case 1:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day, null);
                break;
            case 2:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day_960x540, null);
                break;
            case 3:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day_1280x720, null);
                break;
            case 4:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day_1184x720, null);
                break;
            case 5:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day_1920x1080, null);
                break;
            case 6:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day_1794x1080, null);
                break;
            default:
                gamieView = (RelativeLayout)this.inflater.inflate(R.layout.calendar_three_day_2560x1440, null);
                break;
            }
            
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Leaves 65 pixels above each page.
            localLayoutParams.setMargins(0, 65, 0, 0	);
            gamieView.setLayoutParams(localLayoutParams);
            
            for (int j = 0; j < 3; ++j)
            {
                Button dayButton;
                Button dailyEventsButton;
                TextView weekdayTextView;
                if (j == 0)
                {
                    dayButton = (Button)gamieView.findViewById(R.id.button1);
                    dailyEventsButton = (Button)gamieView.findViewById(R.id.button_top1);
                    weekdayTextView = (TextView)gamieView.findViewById(R.id.weekday1);
                }
                else if (j == 1)
                {
                    dayButton = (Button)gamieView.findViewById(R.id.button2);
                    dailyEventsButton = (Button)gamieView.findViewById(R.id.button_top2);
                    weekdayTextView = (TextView)gamieView.findViewById(R.id.weekday2);
                }
                else
                {
                    dayButton = (Button)gamieView.findViewById(R.id.button3);
                    dailyEventsButton = (Button)gamieView.findViewById(R.id.button_top3);
                    weekdayTextView = (TextView)gamieView.findViewById(R.id.weekday3);
                }
                // A new touch listener per day button, each built with this activity.
                dayButton.setOnTouchListener(new DayTouchListener(this));
                String temp;
                // Leading blanks hide all three views of the slot and do not use up a day number.
                if (firstWeek < this.leadingBlanks)
                {
                    dayButton.setVisibility(Button.GONE);
                    dailyEventsButton.setVisibility(Button.GONE);
                    weekdayTextView.setVisibility(TextView.GONE);
                    firstWeek++;
                }
                else
                {
                    if (currentDay <= maxDay)
                    {
                        // Moves the model's selected time to this day; the weekday text below
                        // depends on that.
                        int dailyCount = positionForDay(currentDay);
                        
                        if(dailyCount != 0){
                            // Gravity 49 is TOP | CENTER_HORIZONTAL; the number button is shown
                            // only for a nonzero result.
                            dailyEventsButton.setGravity(49);
                            dailyEventsButton.setTextColor(Color.BLACK);
                            dailyEventsButton.setText("" + dailyCount);
                        }else{
                            dailyEventsButton.setVisibility(Button.GONE);
                        }
                        // set the text for the day
                        
                        dayButton.setText(""+currentDay);
                        dayButton.setPadding(0, 0, 0, dayPadding);
                        weekdayTextView.setTextColor(Color.BLACK);

                        // Today's styling needs both the matching day number and the current
                        // month. The same day number in another month gets the normal background.
                        if (currentDay == this.calendarModel.getDayOfMonth() && this.calendarModel.isCurrentMonth())
                        {
                            if (this.calendarModel.isCurrentMonth())
                            {
                                dayButton.setBackgroundResource(R.drawable.today_background);
                                dayButton.setTextColor(Color.WHITE);
                                weekdayTextView.setTextColor(Color.WHITE);
                            }
                        }
                        else
                        {
                            dayButton.setBackgroundResource(R.drawable.normalday_background);
                        }
                        
                        // The tag carries the day number to the shared DayClickListener.
                        dayButton.setTag(Integer.valueOf(currentDay));
                        dayButton.setOnClickListener(localClickListener);
                        // Formats the time positionForDay just set, so the text belongs to this
                        // day rather than to the selected date.
                        temp = DateFormatter.formatDateRange(this,
                                this.calendarModel.getSelectedTime(),
                                this.calendarModel.getSelectedTime(), 2);
                        
                        // Labels longer than three characters are cut to their first three;
                        // shorter ones are shown whole.
                        if(temp.length() > 3)
                            weekdayTextView.setText(temp.substring(0, 3));
                        else
                            weekdayTextView.setText(temp);
                    }
                    else
                    {
                        // Slots after the month's last day can only occur on the last page and are
                        // hidden.
                        dayButton.setVisibility(Button.GONE);
                        dailyEventsButton.setVisibility(Button.GONE);
                        weekdayTextView.setVisibility(TextView.GONE);
                    }
                    // Advances for every non-blank slot, including the hidden ones after maxDay.
                    currentDay++;
                }
            }

            this.scrollLayout.addView(gamieView);
        }
        
        this.scrollLayout.invalidate();
    }

    public void initEvent()
    {
        this.calendarModel.loadCalendars(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before the layout is built, so getInstance returns this activity from here on.
        instance = this;
        AppRadiaoLauncherApp mApp = (AppRadiaoLauncherApp) getApplicationContext();
        mApp.registerActivity(this);
        
        // Picks the page layout and day-button padding for the screen type; types 3 and 4 share
        // one layout, as do 5 and 6, and other types convert 37.5 and 15 dp to pixels.
        switch(DeviceInfoLoader.screenType){
        case 0:
            setContentView(R.layout.days_list_800x480);
            this.dayPadding = 50;
            this.headerHeight = 20;
            break;
        case 1:
            setContentView(R.layout.days_list);
            this.dayPadding = 50;
            this.headerHeight = 20;
            break;
        case 2:
            setContentView(R.layout.days_list_960x540);
            this.dayPadding = 56;
            this.headerHeight = 23;
            break;
        case 3:
            setContentView(R.layout.days_list_1280x720);
            this.dayPadding = 75;
            this.headerHeight = 30;
            break;
        case 4:
            setContentView(R.layout.days_list_1280x720);
            this.dayPadding = 75;
            this.headerHeight = 30;
            break;
        case 5:
        case 6:
            setContentView(R.layout.days_list_1920x1080);
            this.dayPadding = 100;
            this.headerHeight = 46;
            break;
        default:
            setContentView(R.layout.days_list_2560x1440);
            this.dayPadding = DisplayUtils.dpToPx(this,  75 / 2.0f);
            this.headerHeight = DisplayUtils.dpToPx(this, 30 / 2.0f);
            break;
        }
        
        // Saved after reset() so that onResume always returns the model to the month chosen here.
        this.calendarModel.reset();
        this.savedMonth = this.calendarModel.getSelectedMonth();
        this.savedYear = this.calendarModel.getSelectedYear();
        showAndLoadCalendar();

        int dayOfMonth = this.calendarModel.getDayOfMonth();

        // Page index holding today, (blanks + day - 1) / 3: on the 15th, (2 + 14) / 3 = 5.
        int screen = (installLayoutFactory() + dayOfMonth - 1) / 3;

        if ((this.scrollToToday) && (this.calendarModel.isCurrentMonth()))
            this.scrollLayout.setCurrentScreen(screen);

        // Each repeating button gets its click listener plus a repeat callback with 500L, all
        // built with this activity.
        PreviousMonthCallback backwardHandler = new PreviousMonthCallback(this);
        RepeatingButton backwardButton = (RepeatingButton)findViewById(R.id.calender_backward_button);
        backwardButton.setOnClickListener(backwardListener);
        backwardButton.setOnRepeatListener(backwardHandler, 500L);

        NextMonthCallback forwardHandler = new NextMonthCallback(this);
        RepeatingButton forwardButton = (RepeatingButton)findViewById(R.id.calender_forward_button);
        forwardButton.setOnClickListener(forwardListener);
        forwardButton.setOnRepeatListener(forwardHandler, 500L);

        this.scrollLayout.setOverscrollSide(0);
        this.overscrollGlowLeft = ((ImageView)findViewById(R.id.overscroll_glow_l));
        this.overscrollGlowLeft.setVisibility(View.INVISIBLE);
        this.overscrollEdgeLeft = ((ImageView)findViewById(R.id.overscroll_edge_l));
        this.overscrollEdgeLeft.setVisibility(View.INVISIBLE);
        this.overscrollEdgeRight = ((ImageView)findViewById(R.id.overscroll_edge_r));
        this.overscrollEdgeRight.setVisibility(View.INVISIBLE);
        this.overscrollGlowRight = ((ImageView)findViewById(R.id.overscroll_glow_r));
        this.overscrollGlowRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        // Item id 1 is the one onOptionsItemSelected routes to onSelectToday.
        paramMenu.add(0, 1, 0, R.string.STR_01_04_01_ID_02).setIcon(R.drawable.icon_calendar);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        AppRadiaoLauncherApp mApp = (AppRadiaoLauncherApp) getApplicationContext();
        mApp.unregisterActivity(this);
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent event)
    {
        // Key code 4 is KEYCODE_BACK; only the first press finishes, auto-repeats are ignored, and
        // false is returned for every key.
        if ((paramInt == 4) && (event.getRepeatCount() == 0))
            finish();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        // Every item returns true, but only id 1 triggers an action.
        switch (paramMenuItem.getItemId())
        {
            default:
                break;
            case 1:
                onSelectToday();
                break;
        }
        return true;
    }

    /**
     * A false flag hides all four images. A positive distance sizes and shows the left edge and
     * glow; zero or negative shows the right pair with the distance negated, so -100 gives widths
     * 5 and 50. bringToFront keeps the pair above the pages.
     */
    public void onOverScroll(boolean paramBoolean, float paramFloat)
    {
        if (!paramBoolean)
        {
            this.overscrollGlowLeft.setVisibility(View.INVISIBLE);
            this.overscrollEdgeLeft.setVisibility(View.INVISIBLE);
            this.overscrollEdgeRight.setVisibility(View.INVISIBLE);
            this.overscrollGlowRight.setVisibility(View.INVISIBLE);
        }
        else
        {
            if (paramFloat > 0.0F)
            {
                applyOverscroll(this.overscrollEdgeLeft, this.overscrollGlowLeft, paramFloat);
                this.overscrollGlowLeft.setVisibility(View.VISIBLE);
                this.overscrollEdgeLeft.setVisibility(View.VISIBLE);
                this.overscrollGlowLeft.bringToFront();
                this.overscrollEdgeLeft.bringToFront();
            }
            else
            {
                applyOverscroll(this.overscrollEdgeRight, this.overscrollGlowRight, -paramFloat);
                this.overscrollEdgeRight.setVisibility(View.VISIBLE);
                this.overscrollGlowRight.setVisibility(View.VISIBLE);
                this.overscrollEdgeRight.bringToFront();
                this.overscrollGlowRight.bringToFront();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores the month and year saved in onCreate before today's page is computed.
        this.calendarModel.setMonth(this.savedMonth);
        this.calendarModel.setYear(this.savedYear);
        this.resumed = false;

        int i = (installLayoutFactory() + this.calendarModel.getDayOfMonth() - 1) / 3;

        if ((this.scrollToToday) && (this.calendarModel.isCurrentMonth()))
            this.scrollLayout.setCurrentScreen(i);
        
        // return to the connection screen when no device is connected
        if (!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)
                && !App_Debug_MainMenu.isToLauncherHome() && DeviceBridge.getCurrentStatus() == 0
                && !DeviceBridge.isDeviceConnected())
        {
            Intent intent = new Intent();
            intent.setClass(this, GateWayConnect.class);
            // CLEAR_TOP removes activities above an existing GateWayConnect in the task, and
            // finish() also removes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Goes to today's page. In the current month it calls snapToScreen with today's page index;
     * otherwise it sets the model's year and month from getYear and getMonth and jumps with
     * setCurrentScreen. Both paths then rebuild the header and grid.
     */
    public void onSelectToday()
    {
        int j;
        int i;
    
        if (this.calendarModel.isCurrentMonth())
        {
            i = (installLayoutFactory() + this.calendarModel.getDayOfMonth() - 1) / 3;
        }
        else
        {
            // installLayoutFactory would return 0 here because another month is selected, so the
            // offset is taken without the month check; on the 16th, (1 + 15) / 3 = 5.
            int k = getFirstWeekdayOffset();
            int arg2 = this.calendarModel.getDayOfMonth();
            j = (k + arg2 - 1) / 3;
            i = j;
        }
        
        if (this.calendarModel.isCurrentMonth())
        {
            this.scrollLayout.snapToScreen(i);
        }
        else
        {
            this.calendarModel.setYear(this.calendarModel.getYear());
            this.calendarModel.setMonth(this.calendarModel.getMonth());
            this.scrollLayout.setCurrentScreen(i);
        }
        
        // Rebuilds after any month change, so the pages match the model the scroll position was
        // chosen for.
        showAndLoadCalendar();
    }
}
