/*
 * A named group of apps. addApp stores a field copy of each AppInfo, so later changes to the
 * caller's object do not reach the group, while getApps returns the live list.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;
import java.util.List;

public class AppGroup {

    private String name = null;

    private List apps = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addApp(AppInfo app) {

        AppInfo target = new AppInfo();
        target.copyFrom(app);
        apps.add(target);
    }

    public List getApps() {
        return apps;
    }

}
