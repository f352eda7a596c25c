/*
 * Collects a category title and four separately growing string lists: package names, labels, URLs
 * and extras. Each add method appends to one list only, and nothing keeps their lengths in step.
 * The getters return the live lists, so a caller that changes them changes this object.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;

public class CategoryData {


    private String title;

    private ArrayList packageNames = new ArrayList();

    private ArrayList labels = new ArrayList();

    private ArrayList urls = new ArrayList();

    private ArrayList extras = new ArrayList();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList getPackageNames() {
        return packageNames;
    }

    public void addPackageName(String packageName) {
        this.packageNames.add(packageName);
    }

    public ArrayList getLabels() {
        return labels;
    }

    public void addLabel(String label) {
        this.labels.add(label);
    }

    public ArrayList getExtras() {
        return extras;
    }

    public void addUrl(String url) {
        this.urls.add(url);
    }

    public ArrayList getUrls() {
        return urls;
    }

    public void addExtra(String extra) {
        this.extras.add(extra);
    }
}
