/*
 * Item-click handler for a help list. Position 0 opens a web page and position 1 opens one of two
 * pages, both through ACTION_VIEW intents. Position 2 starts the BTSettingDialog activity. Every
 * launch goes through the AppRadioSetting it holds, and any other position does nothing.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

class HelpItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Context used to start every intent in this handler.
     */
    final AppRadioSetting setting;

    HelpItemClickListener(AppRadioSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(position == 0)
        {
            Uri uri = Uri.parse("http://www.manuals.example/docs/app2/precautions/Android/precautions_index.html");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            setting.startActivity(intent);
        } else
        if(position == 1)
        {
            // Only position 1 depends on the static isDopPackage flag; position 0 always opens the
            // same page.
            Uri uri = null;
            if(AppRadiaoLauncherApp.isDopPackage())
                uri = Uri.parse("http://www.manuals.example/docs/linked/help/Android/JP/ja/index.html");
            else
                uri = Uri.parse("http://www.manuals.example/docs/app2/help/Android/index.html");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            setting.startActivity(intent);
        } else
        if(position == 2)
        {
            // This is an explicit intent that names BTSettingDialog, with the setting as the
            // package context.
            Intent intent = new Intent(setting, BTSettingDialog.class);
            setting.startActivity(intent);
        }
    }
}
