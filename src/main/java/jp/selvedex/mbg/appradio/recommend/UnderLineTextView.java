/*
 * A TextView that can draw a circle and a horizontal line beneath its text, and that cuts text
 * which does not fit, appending "...". On the first onDraw, ellipsizeText measures the text
 * against the view width, reserving room for the circle and gap when the underline is on. It then
 * either centres the text or truncates it and aligns it left; later draws skip that step. Sizes
 * depend on DeviceInfoLoader.screenType and, for types 5 and 6, on whether DeviceBridge reports a
 * connected device.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;

public class UnderLineTextView extends TextView {
    /**
     * onDraw and ellipsizeText both replace this with getPaint() before use, so the one- and
     * two-argument constructors work without creating it.
     */
    private Paint paint;
    private Context context;
    private boolean underline = false;
    private boolean ellipsized = false;

    public UnderLineTextView(Context context) {
        super(context);
        this.context = context;
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2);
        this.context = context;
    }

    /**
     * Must be set before the first draw to affect truncation, because ellipsizeText runs only
     * once.
     */
    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ellipsizeText();
        if (underline) {

            // distance of the underline below the text
            float lineOffset = 3.0f;
            int lineHeight = 0;
            float lineLength = 0;
            float notLineLength = 0;
            // This is the TextView's own text paint, so the fake bold set here also applies to the
            // text that super.onDraw draws afterwards.
            paint = getPaint();
            paint.setColor(0xff00d600);
            paint.setFakeBoldText(true);

            // lineLength is the circle radius and notLineLength the gap between the circle and the
            // text. Type 5 widens the gap to 9 when no device is connected, type 6 also changes
            // offset and radius, and types outside 0 to 6 scale from dp.
            switch (DeviceInfoLoader.screenType) {
                case 0:
                    lineHeight = 3;
                    notLineLength = 4;
                    lineLength = 8.5f;
                    break;
                case 1:
                    lineHeight = 3;
                    notLineLength = 4;
                    lineLength = 8.5f;
                    break;
                case 2:
                    lineHeight = 3;
                    notLineLength = 4;
                    lineLength = 8.5f;
                    break;
                case 3:
                    lineHeight = 4;
                    notLineLength = 4;
                    lineLength = 12.5f;
                    break;
                case 4:
                    lineHeight = 4;
                    notLineLength = 4;
                    lineLength = 12.5f;
                    break;
                case 5:
                    lineHeight = 7;
                    lineOffset = 12.0f;
                    lineLength = 19.0f;
                    if (DeviceBridge.isDeviceConnected()) {
                        notLineLength = 4;
                    } else {
                        notLineLength = 9;
                    }
                    break;
                case 6:
                    lineHeight = 7;
                    if (DeviceBridge.isDeviceConnected()) {
                        lineOffset = 11.0f;
                        notLineLength = 4;
                        lineLength = 18.0f;
                    } else {
                        lineOffset = 12.0f;
                        notLineLength = 9;
                        lineLength = 19.0f;
                    }
                    break;
                default:
                    lineHeight = DisplayUtils.dpToPx(context, 2.0f);
                    lineLength = DisplayUtils.dpToPx(context, 12.5f) / 2f;
                    notLineLength = 4;
                    break;
            }

            paint.setStrokeWidth(lineHeight);
            float textLength = paint.measureText(getText().toString());
            // Reserves the circle diameter plus the gap on both sides so the text can stay
            // centred. Example for type 0: (8.5*2+4)*2 = 42, so 250 px of text fits a 300 px view
            // (292 < 300). The line then spans the text exactly, and the circle's right edge sits
            // 4 px left of it, with its top level with the top of a band textSize high centred
            // vertically.
            if ((lineLength * 2f + notLineLength) * 2f + textLength < this.getWidth()) {
                canvas.drawLine((this.getWidth() - textLength) / 2, (this.getHeight() - (this.getHeight() - paint.getTextSize()) / 2) + lineOffset, (this.getWidth() - textLength) / 2 + textLength, (this.getHeight() - (this.getHeight() - paint.getTextSize()) / 2) + lineOffset, paint);
                canvas.drawCircle((this.getWidth() - textLength) / 2 - notLineLength - lineLength, (this.getHeight() - paint.getTextSize()) / 2 + lineLength, lineLength, paint);
            } else {
                // Otherwise the circle touches the left edge, and the line runs from after the gap
                // to half a textSize short of the right edge, matching the padding and limit that
                // ellipsizeText used.
                canvas.drawLine(lineLength * 2f + notLineLength, (this.getHeight() - (this.getHeight() - paint.getTextSize()) / 2) + lineOffset, (this.getWidth() - paint.getTextSize() / 2), (this.getHeight() - (this.getHeight() - paint.getTextSize()) / 2) + lineOffset, paint);
                canvas.drawCircle(lineLength, (this.getHeight() - paint.getTextSize()) / 2 + lineLength, lineLength, paint);
            }
        }
        // Drawn after the decorations, so the text lies over the line.
        super.onDraw(canvas);
    }

    /**
     * The defaults 8.5 and 4 cover the types not listed, and the listed cases repeat onDraw's
     * radius and gap. ellipsized is set even when the text fits, so text set later is never
     * measured again.
     */
    public void ellipsizeText() {
        float lineLength = 8.5f;
        float notLineLength = 4.0f;
        if (!ellipsized) {
            paint = getPaint();
            if (underline) {
                switch (DeviceInfoLoader.screenType) {
                    case 3:
                        lineLength = 12.5f;
                        break;
                    case 4:
                        lineLength = 12.5f;
                        break;
                    case 5:
                        lineLength = 19.0f;
                        if (!DeviceBridge.isDeviceConnected()) {
                            notLineLength = 9;
                        }
                        break;
                    case 6:
                        if (DeviceBridge.isDeviceConnected()) {
                            lineLength = 18.0f;
                        } else {
                            notLineLength = 9;
                            lineLength = 19.0f;
                        }

                        break;
                    default:
                        break;
                }

                float textLength = paint.measureText(getText().toString());
                if ((lineLength * 2f + notLineLength) * 2f + textLength < this.getWidth()) {
                    setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    float ellipsisLength = paint.measureText("...");

                    String s = getText().toString();

                    float[] widths = new float[s.length()];

                    paint.getTextWidths(s, widths );

                    // Starts from the ellipsis, the circle diameter and the gap, then adds
                    // character widths until the total reaches width - textSize/2; i is the first
                    // character that does not fit. Example: width 200, textSize 20, ellipsis 12,
                    // radius 8.5, gap 4 and 10 px characters give a start of 33, which reaches 193
                    // >= 190 at i = 15, so 15 characters are kept.
                    float l = ellipsisLength + lineLength * 2f + notLineLength;
                    int i = 0;
                    for (i = 0; i < s.length(); i++) {
                        l += widths[i];
                        if (l >= this.getWidth() - paint.getTextSize() / 2) break;
                    }

                    // setText during a draw requests a new layout and draw; the ellipsized flag
                    // set below stops that pass from cutting the text again.
                    setText(getText().subSequence(0, i) + "...");
                    setGravity(Gravity.LEFT);
                    setPadding((int)(lineLength * 2f + notLineLength), 0, 0, 0);
                }
            } else {
                float textLength = paint.measureText(getText().toString());
                if (textLength < this.getWidth()) {
                    setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    float ellipsisLength = paint.measureText("...");

                    String s = getText().toString();

                    float[] widths = new float[s.length()];

                    paint.getTextWidths(s, widths );

                    // Without the underline the whole width is available. If the width is still 0
                    // at the first draw, the loop stops at i = 0 and the text becomes just "...".
                    float l = ellipsisLength;
                    int i = 0;
                    for (i = 0; i < s.length(); i++) {
                        l += widths[i];
                        if (l >= this.getWidth()) break;
                    }

                    setText(getText().subSequence(0, i) + "...");
                    setGravity(Gravity.LEFT);
                }
            }
            ellipsized = true;
        }
    }

}
