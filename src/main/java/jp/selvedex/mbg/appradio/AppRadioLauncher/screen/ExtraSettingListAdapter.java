/*
 * List adapter for a fixed list of four rows, each showing only a title. getView inflates a row
 * layout chosen by screen size only when no recycled view is given. It looks up four child views
 * by id, sets the title for the position and hides the other three views. getItem and getItemId
 * return placeholders, so a row is identified only by its position.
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

class ExtraSettingListAdapter extends BaseAdapter
{

    public ExtraSettingListAdapter(AppRadioSetting setting, Context context)
    {
        super();
        this.setting = setting;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // The count is fixed at 4, matching the four position branches in getView. Positions 0 to
        // 3 each set their own title string.
        return 4;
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
        // A recycled convertView skips inflation and keeps the layout it was first given. Each
        // branch rewrites the title and all four visibilities, so a reused row shows its new
        // position's text.
        if(convertView == null)
            // Row layout depends on the detected screen size
            switch(DeviceInfoLoader.screenType)
            {
            // Any screenType outside 0 to 6 falls to the 2560x1440 layout.
            default:
                // The layout is inflated with a null root, so layout attributes on the row's root
                // element are not resolved against the list.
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
        // Every size variant must contain all four ids. A missing id gives null here, and the
        // setText or setVisibility calls below would then throw.
        TextView valueText = (TextView)view.findViewById(R.id.textViewValue);
        TextView detailText = (TextView)view.findViewById(R.id.textViewDetail);
        TextView titleText = (TextView)view.findViewById(R.id.textViewWallPaper);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox1);
        if(position == 0)
        {
            titleText.setText(R.string.STR_01_01_05_ID_49);
            // 8 is View.GONE and 0 is View.VISIBLE, so only the title takes space in the row.
            checkbox.setVisibility(8);
            detailText.setVisibility(8);
            valueText.setVisibility(8);
            titleText.setVisibility(0);
        } else
        if(position == 1)
        {
            titleText.setText(R.string.STR_01_01_05_ID_27);
            checkbox.setVisibility(8);
            detailText.setVisibility(8);
            valueText.setVisibility(8);
            titleText.setVisibility(0);
        } else
        if(position == 2)
        {
            titleText.setText(R.string.STR_01_01_05_ID_28);
            checkbox.setVisibility(8);
            detailText.setVisibility(8);
            valueText.setVisibility(8);
            titleText.setVisibility(0);
        } else
        if(position == 3)
        {
            titleText.setText(R.string.STR_01_01_05_ID_39);
            checkbox.setVisibility(8);
            detailText.setVisibility(8);
            valueText.setVisibility(8);
            titleText.setVisibility(0);
        }
        // ListView asks only for positions below getCount, so one of the four branches always ran
        // before this return.
        return view;
    }

    /**
     * Context used to get the LayoutInflater for new rows.
     */
    Context context;
    final AppRadioSetting setting;
}
