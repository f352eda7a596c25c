/*
 * A record of name, icon path and category; copyFrom overwrites all three fields with the source's
 * values, nulls included, which AppGroup uses to keep its own copies.
 */
package jp.selvedex.mbg.appradio.recommend;

public class AppInfo {

    private String name = null;

    private String iconPath = null;

    private String category = null;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void copyFrom(AppInfo src) {

        setName(src.getName());
        setIconPath(src.getIconPath());
        setCategory(src.getCategory());
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
