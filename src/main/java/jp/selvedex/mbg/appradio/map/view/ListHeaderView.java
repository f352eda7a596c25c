/*
 * List header that inflates a layout chosen by DeviceInfoLoader.screenType, with the same mapping
 * as the footer: 0, 2, 3 and 4 pick the 800, 960, 1280 and 1184 variants and other values pick the
 * plain layout. It then keeps the address text view so that setAddressText can fill it.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

public class ListHeaderView extends LinearLayout
{
    private TextView addressView;

    public ListHeaderView(Context context)
    {
        this(context, null);
    }
    
    public ListHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if(DeviceInfoLoader.screenType == 0)
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_headerview_800, this, true);
        }
        else if(2==DeviceInfoLoader.screenType)
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_headerview_960, this, true);
        }
        else if(3==DeviceInfoLoader.screenType)
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_headerview_1280, this, true);
        }
        else if(4==DeviceInfoLoader.screenType)
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_headerview_1184, this, true);
        }        
        else
        {
            LayoutInflater.from(context).inflate(R.layout.map_info_headerview, this, true);
        }
        
        // The lookup must come after inflation, because before it the child with this id is not
        // yet in the tree.
        addressView = (TextView) findViewById(R.id.info_addressName);
    }

    public void setAddressText(String address)
    {
        // Requires a layout that contains info_addressName; if none was found, addressView is
        // null.
        addressView.setText(address);
    }
}
