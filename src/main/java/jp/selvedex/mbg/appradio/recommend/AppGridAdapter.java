/*
 * Adapts one page of app items to a GridView. The constructor copies a slice of up to six items
 * from the full list, chosen by the page index, and getCount, getItem and getItemId answer from
 * that slice only. getView inflates app_item once per cell and keeps its ImageView in an
 * ImageViewHolder stored as the view's tag. When the grid passes back a recycled view, the holder
 * is taken from that tag instead.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class AppGridAdapter extends BaseAdapter {

    private Context context;

    private List items;

    /**
     * Example: sequence 2 over 14 items copies indexes 12 and 13; a sequence past the end leaves
     * the page empty.
     */
    public AppGridAdapter(Context context, List items, int sequence, GridView gvApp) {
        super();

        this.context = context;
        this.items = new ArrayList();

        // each page shows six items
        for (int i = sequence * 6; i < sequence * 6 + 6 && i < items.size(); i++) {
            this.items.add(items.get(i));
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ExtScreenLog.debug("AppAdapter_getView_in ");

        ImageViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.app_item, null);
            holder = new ImageViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.app_image);
            convertView.setTag(holder);
        }else {
            holder = (ImageViewHolder) convertView.getTag();

        }

        ExtScreenLog.debug("AppAdapter_getView_out ");

        return convertView;
    }

}
