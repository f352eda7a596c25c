/*
 * Opens PhotoGridViewActivity for the tapped folder, passing its path from activity.groups under
 * the "GROUP" extra. The activity's drivingRestricted flag gates the launch and is set before
 * starting, so later taps do nothing until the activity resets it.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class GroupClickListener implements AdapterView.OnItemClickListener {

	 final PhotoGroupActivity activity;

	 GroupClickListener(PhotoGroupActivity a) {

		activity = a;
	}

    public void onItemClick(AdapterView arg0, View view, int position, long id) {
	   	 if(!activity.drivingRestricted){	        
			 // 二重起動防止
			 activity.drivingRestricted = true;
	        //　操作制限中ではないの際、intent作成
	        Bundle bundle = new Bundle();
	        //　intent作成
	        Intent intent = new Intent(activity, PhotoGridViewActivity.class);
	        //　遭遇したグループ名を取得
	        bundle.putString("GROUP", activity.groups.get(position));
	        //　次の画面起動
	        intent.putExtras(bundle);
	        activity.startActivity(intent);	            	
    	}
    }
}
