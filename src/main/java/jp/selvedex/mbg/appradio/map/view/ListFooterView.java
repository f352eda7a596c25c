/*
 * Footer for a list that inflates a layout picked by DeviceInfoLoader.screenType into itself.
 * Types 0, 2, 3 and 4 use the 800, 960, 1280 and 1184 variants, and any other value, including 1,
 * uses the plain footer layout.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * 
 * Layout Implementation of ListView Footer.
 *
 */
public class ListFooterView extends TableLayout
{
    public ListFooterView(Context context)
    {
        this(context, null);
    }
    
    public ListFooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        if(DeviceInfoLoader.screenType == 0)
        {
            // With attachToRoot set to true, the inflated views become children of this
            // TableLayout, so nothing more needs adding.
            LayoutInflater.from(context).inflate(R.layout.map_info_footerview_800, this, true);
        }
        else if(2==DeviceInfoLoader.screenType)
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_footerview_960, this, true);
        }
        else if(3==DeviceInfoLoader.screenType)
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_footerview_1280, this, true);
        }
        else if(4==DeviceInfoLoader.screenType)
        {
           LayoutInflater.from(context).inflate(R.layout.map_info_footerview_1184, this, true);
        }        
        else
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_footerview, this, true);
        }
        
    }

}
