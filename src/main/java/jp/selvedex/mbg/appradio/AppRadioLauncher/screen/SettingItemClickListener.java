/*
 * Item-click handler that maps list positions 0 to 3 to four settings activities. It starts the
 * chosen one from the AppRadioSetting it holds, and other positions do nothing.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jp.selvedex.mbg.appradio.SNS.SNSSetting;

class SettingItemClickListener implements AdapterView.OnItemClickListener
{
    final AppRadioSetting setting;

    SettingItemClickListener(AppRadioSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(position == 0)
        {
            Intent intent = new Intent();
            // Each branch builds an explicit intent. The application context serves as the package
            // context, while the launch goes through the setting.
            intent.setClass(setting.getApplicationContext(), LaunchThroughSetting.class);
            setting.startActivity(intent);
        } else
        if(position == 1)
        {
            Intent intent = new Intent();
            intent.setClass(setting.getApplicationContext(), GeneralSetting.class);
            setting.startActivity(intent);
        } else
        if(position == 2)
        {
            Intent intent = new Intent();
            intent.setClass(setting.getApplicationContext(), KeyboardSetting.class);
            setting.startActivity(intent);
        } else
        if(position == 3)
        {
            Intent intent = new Intent();
            // Position 3 opens a screen from the SNS package.
            intent.setClass(setting.getApplicationContext(), SNSSetting.class);
            setting.startActivity(intent);
        }
    }
}
