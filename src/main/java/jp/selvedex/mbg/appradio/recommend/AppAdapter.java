/*
 * A grid adapter for one page of a shared item list. The constructor copies at most six
 * consecutive ImageAndText entries for the given page. getView inflates an app_item cell, or
 * reuses the recycled one, and tags each new cell with a holder for its icon ImageView.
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
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class AppAdapter	extends BaseAdapter {

	private Context mContext;
	private List<ImageAndText> mList;
	public static final int APP_PAGE_SIZE = 6;

	public AppAdapter(Context context,List<ImageAndText> applications,int page,GridView gridView) {
		mContext = context;
		mList = new ArrayList<ImageAndText>();

		// Page p covers indices p*6 to p*6+5. With 14 items, page 2 copies only indices 12 and 13,
		// and a page past the end leaves the list empty.
		int current = page * APP_PAGE_SIZE;
		int i = current;
		int end = current + APP_PAGE_SIZE;

		while ((i < applications.size()) && (i < end)) {
			mList.add(applications.get(i));
			i++;
		}
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The id is the position within this page, not within the full application list.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ExtScreenHelper.ExtLog_Debug("AppAdapter_getView_in ");
		View view = null;
		
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(this.mContext);
			view = factory.inflate(R.layout.app_item, null);

			AppItem appItem = new AppItem();
			appItem.mAppIcon = (ImageView) view.findViewById(R.id.app_image);
			view.setTag(appItem);
		} else {
			view = convertView;
		}
		ExtScreenHelper.ExtLog_Debug("AppAdapter_getView_out ");
		return view;
	}

	class AppItem {
		ImageView    mAppIcon;
	}
}
