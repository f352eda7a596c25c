/*
 * Shows a list of category names. For each row it inflates a layout sized for the current
 * DeviceInfoLoader.screenType and sets the row's item TextView to the element at that position.
 * The list given to the constructor is kept as is, not copied, so later changes to it are seen by
 * the next getCount and getView calls.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

public class CategoryListAdapter extends BaseAdapter {

    private List items = new ArrayList();


    public CategoryListAdapter( List items) {


        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if(view == null){
            switch (DeviceInfoLoader.screenType) {
                case 0:
                case 1:
                    view = LayoutInflater.from(AppRadiaoLauncherApp.getAppContext()).inflate(R.layout.compatible_category_list_item854,null);
                    break;
                case 2:
                    view = LayoutInflater.from(AppRadiaoLauncherApp.getAppContext()).inflate(R.layout.compatible_category_list_item960,null);
                    break;
                case 3:
                case 4:
                    view = LayoutInflater.from(AppRadiaoLauncherApp.getAppContext()).inflate(R.layout.compatible_category_list_item1280, null);
                    break;
                case 5:
                case 6:
                    view = LayoutInflater.from(AppRadiaoLauncherApp.getAppContext()).inflate(R.layout.compatible_category_list_item1920,null);
                    break;
                default:
                    view = LayoutInflater.from(AppRadiaoLauncherApp.getAppContext()).inflate(R.layout.compatible_category_list_item2560,null);
                    break;
            }
        }
        TextView item_name = (TextView) view.findViewById(R.id.item);
        // Each element must be a CharSequence; anything else throws ClassCastException.
        item_name.setText((CharSequence) items.get(position));

        return view;
    }

}
