/*
 * Map popup made of a title and a close image, inflated from a layout picked by
 * DeviceInfoLoader.screenType. A tap on the container goes to the action listener's onInfoClick
 * and a tap on the image goes to onCloseClick; both listeners read actionListener at tap time.
 * show and hide toggle visibility and then notify the visibility listener, whose field is read and
 * written under the view's own lock.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;

public class BubbleView extends RelativeLayout
{
    /**
     * layout container
     */
    private ViewGroup container = null;

    /**
     * Bubble Title View
     */
    private TextView titleView = null;

    /**
     * Close image; its drawable width also sets the title's maximum width in show.
     */
    private ImageView imageView = null;

    private BubbleVisibilityListener visibilityListener = null;

    /**
     * Click Action Listener.
     */
    BubbleActionListener actionListener = null;

    public BubbleView(Context context)
    {
        super(context);

        // The bubble starts hidden and appears only through show.
        setVisibility(GONE);

        if(DeviceInfoLoader.screenType == 0)
        {
            container = (ViewGroup) View.inflate(context, R.layout.map_bubble, null);
        }
        else if(2==DeviceInfoLoader.screenType)
        {
            container = (ViewGroup) View.inflate(context, R.layout.map_bubble_960, null);
        }
        else if(3==DeviceInfoLoader.screenType)
        {
            container = (ViewGroup) View.inflate(context, R.layout.map_bubble_1280, null);
        }
        else if(4==DeviceInfoLoader.screenType)
        {
            container = (ViewGroup) View.inflate(context, R.layout.map_bubble_1184, null);
        }        
        else
        {
            container = (ViewGroup) View.inflate(context, R.layout.map_bubble, null);
        }

        titleView = (TextView) container.findViewById(R.id.bubble_title);
        
        imageView = (ImageView) container.findViewById(R.id.bubble_image);
        
        //update display size category.
        DisplayUtils utils = new DisplayUtils();
        DeviceInfoLoader.screenType = utils.getScreenSizeCategory(context);

        addView(container);

        // Both click listeners keep this view and read actionListener when a tap arrives, so a
        // listener set after construction still takes effect.
        container.setOnClickListener(new BubbleInfoClickListener(this));

        imageView.setOnClickListener(new BubbleCloseClickListener(this));
    }

    public void setImageVisibility(int status)
    {
        // The instanceof test is false only when imageView is null.
        if (imageView instanceof View)
        {
            imageView.setVisibility(status);
        }
    }

    public void show(String title, String desc)
    {
        // A null or empty title hides the title view instead of showing stale text.
        if (title != null && title.length() > 0)
        {
            titleView.setText(title);
            titleView.requestLayout();
            titleView.setVisibility(View.VISIBLE);
            // Max title width is the screen width less the close image and a 20 px margin, e.g.
            // 800 - 40 - 20 = 740 for type 0 with a 40 px image. Type 4 uses 1184 and unlisted
            // types use 854. The image must have a drawable here.
            switch(DeviceInfoLoader.screenType)
            {
                case 0:
                    titleView.setMaxWidth(800 - imageView.getDrawable().getIntrinsicWidth()-20);    
                    break;
                case 2:
                    titleView.setMaxWidth(960 - imageView.getDrawable().getIntrinsicWidth()-20);    
                    break;
                case 3:
                    titleView.setMaxWidth(1280- imageView.getDrawable().getIntrinsicWidth()-20);  
                    break;
                case 4:
                    titleView.setMaxWidth(1184 - imageView.getDrawable().getIntrinsicWidth()-20);
                    break;
                default:
                    titleView.setMaxWidth(854 - imageView.getDrawable().getIntrinsicWidth()-20);
                    break;
            }
          
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }

        // A new layout pass is requested so the changed title text and width are measured before
        // the bubble appears.
        requestLayout();

        setVisibility(VISIBLE);

        // The close image is made visible on every show, even after setImageVisibility hid it.
        setImageVisibility(View.VISIBLE);

        synchronized (this)
        {
            // The instanceof test doubles as a null check, so showing without a visibility
            // listener is allowed.
            if (visibilityListener instanceof BubbleVisibilityListener)
            {
                visibilityListener.onShow();
            }
        }
    }

    public void setActionListener(BubbleActionListener listener)
    {
        synchronized (this)
        {
            this.actionListener = listener;
        }
    }

    public void setVisibilityListener(BubbleVisibilityListener listener)
    {
        synchronized (this)
        {
            visibilityListener = listener;
        }
    }

    public void hide()
    {
        // The view is already GONE when onHide runs.
        setVisibility(GONE);
        synchronized (this)
        {
            if (visibilityListener instanceof BubbleVisibilityListener)
            {
                visibilityListener.onHide();
            }
        }
    }
}
