/*
 * List adapter for a settings list of two or three title-only rows. The row count follows the
 * AppRecommendManager app list mode. getView inflates a row layout chosen by screen size, sets the
 * title for positions 0 to 2 and hides the value, detail and checkbox views.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

class SettingListAdapter extends BaseAdapter
{

    public SettingListAdapter(AppRadioSetting setting, Context context)
    {
        super();
        this.setting = setting;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        byte count;
        // App list mode 1 gives three rows and any other mode gives two, so the position 2 title
        // appears only in mode 1.
        if(AppRecommendManager.getInstance().getAppListMode() == 1)
            count = 3;
        else
            count = 2;
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // There is no backing data, so every item is null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // A recycled convertView skips inflation and keeps its first layout. The title and hidden
        // views are set again below, so a reused row shows its new position's text.
        if(convertView == null)
            // Row layout depends on the detected screen size
            switch(DeviceInfoLoader.screenType)
            {
            // Any screenType outside 0 to 6 falls to the 2560x1440 layout.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text_2560x1440, null);
                break;

            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text_800x480, null);
                break;

            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text, null);
                break;

            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text_960x540, null);
                break;

            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text_1280x720, null);
                break;

            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text_1184x720, null);
                break;

            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text_1920x1080, null);
                break;

            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.appradiosetting_text_1794x1080, null);
                break;
            }
        TextView valueText = (TextView)view.findViewById(R.id.textViewValue);
        TextView titleText = (TextView)view.findViewById(R.id.textViewWallPaper);
        TextView detailText = (TextView)view.findViewById(R.id.textViewDetail);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox1);
        // getCount caps the position at 2, so one of these three titles is always set.
        if(position == 0)
        {
            titleText.setText(R.string.STR_01_01_05_ID_46);
        } else
        if(position == 1)
        {
            titleText.setText(R.string.STR_01_01_05_ID_05);
        } else
        if(position == 2)
        {
            titleText.setText(R.string.STR_01_01_05_ID_11);
        }
        // 8 is View.GONE, applied on every call including reused rows. The title's visibility is
        // never changed here, so it keeps whatever the layout gives it.
        valueText.setVisibility(8);
        detailText.setVisibility(8);
        // Only the checkbox is null-checked, so the row layout must contain the value and detail
        // views.
        if(checkbox != null)
            checkbox.setVisibility(8);
        return view;
    }

    /**
     * Context used to get the LayoutInflater for new rows.
     */
    Context context;
    final AppRadioSetting setting;
}
