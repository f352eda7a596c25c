/*
 * Custom view that draws cellCount stacked rows, each labelled with an hour, the last a thin row
 * labelled 00:00, and highlights row topRow in red while the view has focus. Up and down keys move
 * topRow, redraw, and ask parents to scroll the row into view; at either end they return false.
 * onFocusChanged picks the starting row from the direction focus arrives, and getFocusedRect
 * reports that row. Default size is 300 pixels wide and ten pixels per row, plus padding.
 */
package jp.selvedex.mbg.appradio.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class InternalSelectionView extends View
{

    private final int minCellHeight = 10;
    private Integer fixedHeight = null;
    
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint();
    private Rect scratchRect = new Rect();
    private int cellCount = 5;
    /**
     * toString returns it when non-null; the two-argument constructor stores an empty string and
     * the AttributeSet one leaves it null.
     */
    private String label = null;
    private int topRow = 0;
    /**
     * Only the two-argument constructor reads the system 24-hour setting; the other constructors
     * leave it false, giving am/pm labels.
     */
    private boolean use24HourFormat;

    private int measureWidth(int paramInt)
    {
        int result, i = View.MeasureSpec.getMode(paramInt);
        int j = View.MeasureSpec.getSize(paramInt);
        result = 300;
        result += getPaddingLeft() + getPaddingRight();
        // Mode 1073741824 is MeasureSpec.EXACTLY and -2147483648 is AT_MOST. EXACTLY takes the
        // given size; AT_MOST caps the default, so with padding 10 and a 200-pixel limit, 310
        // becomes 200.
        if (i == 1073741824)
            result = j;
        else if ((i == -2147483648) && (result >= j))
            result = j;
        
        return result;
    }

    private int measureHeight(int paramInt)
    {
        int result;
        int i = View.MeasureSpec.getMode(paramInt);
        int j = View.MeasureSpec.getSize(paramInt);
        if (this.fixedHeight != null)
        {
            result = this.fixedHeight.intValue();
        }
        else
        {
            // Default height is ten pixels per row plus vertical padding: five rows with padding 4
            // give 54. The same EXACTLY and AT_MOST rules as measureWidth follow.
            result = this.cellCount * this.minCellHeight;
            result += getPaddingTop() + getPaddingBottom();
        }
        
        if (i == 1073741824)
            result = j;
        else if ((i == -2147483648) && (result >= j))
            result = j;
        
        return result;
    }

    public InternalSelectionView(Context paramContext, int paramInt)
    {
        this(paramContext, paramInt, "");
        this.use24HourFormat = DateFormat.is24HourFormat(paramContext);
    }

    public InternalSelectionView(Context paramContext, int paramInt, String paramString)
    {
        super(paramContext);
        this.cellCount = paramInt;
        this.label = paramString;
        initPaints();
    }

    public InternalSelectionView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initPaints();
    }

    private void initPaints()
    {
        setFocusable(true);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(10.0F);
        // Color -1 is opaque white.
        this.textPaint.setColor(-1);
    }

    private int getCellHeight()
    {
        // Integer division over the padded height; cellCount must be positive. 207 pixels of
        // content over 5 rows gives 41 per row, with 2 left over.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / this.cellCount;
    }

    void ensureSelectionVisible()
    {
        setRowRect(this.scratchRect, this.topRow);
        requestRectangleOnScreen(this.scratchRect);
    }

    public void setRowRect(Rect paramRect, int paramInt)
    {
        int i = getCellHeight();
        int j = getPaddingTop() + paramInt * i;
        paramRect.set(getPaddingLeft(), j, getWidth() - getPaddingRight(), j + i);
    }

    @Override
    public void getFocusedRect(Rect paramRect)
    {
        // Reports only the selected row as the focused area.
        setRowRect(paramRect, this.topRow);
    }

    @Override
    protected void onDraw(Canvas paramCanvas)
    {
        int i = getCellHeight();
        int j = getPaddingTop();
        int k = getPaddingLeft();
        int l = getWidth() - getPaddingRight();
        String s;
        for (int i1 = 0; i1 < this.cellCount; i1++)
        {
            // The last row is drawn only 2 pixels high.
            if (i1 == -1 + this.cellCount)
            {
                i = 2;
            }
            
            // Each row is painted twice: a faint black full rectangle, then an inner one inset 2
            // pixels, red at alpha 240 for the focused row and black at alpha 64 otherwise.
            this.backgroundPaint.setColor(-16777216);
            this.backgroundPaint.setAlpha(32);
            this.scratchRect.set(k, j, l, j + i);
            paramCanvas.drawRect(this.scratchRect, this.backgroundPaint);
            
            if ((i1 == this.topRow) && (hasFocus()))
            {
                this.backgroundPaint.setColor(Color.RED);
                this.backgroundPaint.setAlpha(240);
                this.textPaint.setAlpha(255);
            }
            else
            {
                this.backgroundPaint.setColor(-16777216);
                this.backgroundPaint.setAlpha(64);
                this.textPaint.setAlpha(240);
            }
            
            this.scratchRect.set(k + 2, j + 2, l - 2, j + i - 2);
            paramCanvas.drawRect(this.scratchRect, this.backgroundPaint);
            
            // In 12-hour mode rows from 12 up wrap with "pm"; rows 0 to 11 get "am". Row 15 becomes
            // "3:00 pm", row 12 "12:00 pm", row 0 "12:00 am".
            int index = this.use24HourFormat ? i1 : (i1 % 12 == 0 ? 12 : i1 % 12);
            String timeText = Integer.toString(index) + ":00";
            
            if(!this.use24HourFormat)
            {
                if(i1 >= 12)
                    timeText += " pm";
                else
                    timeText += " am";
            }
            
            if (i1 == -1 + this.cellCount)
                s = "00:00";
            else
                s = timeText;
            // ascent() is negative, so subtracting it puts the top of the text 2 pixels below the
            // row top.
            paramCanvas.drawText(s, k + 2, j + 2 - (int)this.textPaint.ascent(), this.textPaint);
            j += i;
        }
    }

    @Override
    protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
    {
        super.onFocusChanged(paramBoolean, paramInt, paramRect);
        if (paramBoolean)
        {
            // 17 and 66 are FOCUS_LEFT and FOCUS_RIGHT: the row under the centre of the previous
            // focus rectangle is picked using the full height over cellCount, so top 230 and
            // height 40 in a 500-pixel, five-row view picks row 2. Moving up (33) selects the last
            // row and moving down (130) the first; other directions return without a redraw.
            switch (paramInt)
            {
                default:
                    return;
                case 17:
                case 66:
                    if (paramRect == null)
                        this.topRow = 0;
                    else
                        this.topRow = ((paramRect.top + paramRect.height() / 2) / (getHeight() / this.cellCount));
                    break;
                case 33:
                    this.topRow = (-1 + this.cellCount);
                    break;
                case 130:
                    this.topRow = 0;
            }
        
            invalidate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // 19 and 20 are DPAD_UP and DPAD_DOWN; other keys, and either key at the top or bottom
        // row, return false so the key goes on and focus can move to another view.
        switch (event.getKeyCode())
        {
            default:
                result = false;
                break;
            case 19:
                if (this.topRow > 0)
                {
                    this.topRow -= 1;
                    invalidate();
                    ensureSelectionVisible();
                }
                else
                {
                    result = false;
                } 
                break;
            case 20:
                if (this.topRow < -1 + this.cellCount)
                {
                    this.topRow += 1;
                    invalidate();
                    ensureSelectionVisible();
                }
                else
                {
                    result = false;
                }
                break;
        }
        
        return result;
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        setMeasuredDimension(measureWidth(paramInt1), measureHeight(paramInt2));
    }

    @Override
    public String toString()
    {
        String result;
        
        if (this.label != null)
            result = this.label;
        else
            result = super.toString();
        
        return result;
    }
}
