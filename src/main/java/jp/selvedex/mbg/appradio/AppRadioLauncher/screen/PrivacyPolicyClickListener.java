/*
 * Click handler that opens one of two web pages. It sends an ACTION_VIEW intent to whatever app
 * handles it, started from the AppRadioSetting it holds.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

class PrivacyPolicyClickListener
    implements android.view.View.OnClickListener
{

    PrivacyPolicyClickListener(AppRadioSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onClick(View view)
    {
        // The static isDopPackage check picks which page opens. Both branches build the same kind
        // of intent and differ only in the page.
        if(AppRadiaoLauncherApp.isDopPackage())
        {
            Uri uri = Uri.parse("http://www.manuals.example/docs/linked/license/Privacypolicy_JP.html");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            setting.startActivity(intent);
        } else
        {
            Uri uri = Uri.parse("http://www.manuals.example/docs/app2/license/Privacypolicy_index.html");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            setting.startActivity(intent);
        }
    }

    /**
     * Launching context for the intent, set once in the constructor.
     */
    final AppRadioSetting setting;
}
