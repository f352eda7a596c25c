package jp.selvedex.mbg.appradio.SNS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

/**
 * Rows of the SNS account list: Facebook first, then Twitter while SnsAccountHelper.isLocal is
 * set (SNSSetting.onResume sets it for ja_JP only). Each row shows whether the account is linked.
 */
class SettingsAdapter extends BaseAdapter {

    static final int ROW_FACEBOOK = 0;
    static final int ROW_TWITTER = 1;

    final SNSSetting activity;
    private final Context context;

    SettingsAdapter(SNSSetting activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return SnsAccountHelper.isLocal(context) ? 2 : 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Facebook counts as linked with publish permission, Twitter with a stored access token.
     */
    boolean isLinked(int position) {
        if (position == ROW_FACEBOOK) {
            return SNSSetting.hasPublishPermission();
        }
        return SnsAccountHelper.hasAccessToken(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.sns_setting_item, parent, false);
        }
        TextView name = (TextView) row.findViewById(R.id.sns_name);
        TextView state = (TextView) row.findViewById(R.id.sns_state);
        name.setText(position == ROW_FACEBOOK ? R.string.STR_01_01_12_ID_01 : R.string.STR_01_01_12_ID_02);
        state.setText(isLinked(position) ? R.string.sns_linked : R.string.sns_not_linked);
        return row;
    }
}
