/*
 * Named group of AppEntry items; getItems returns the live list itself, so changes a caller makes
 * to it change the group.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;

/**
 * カテゴリグループを表すクラス
 * @hide
 *
 */
public class CategoryGroup {
	
    private String      name;
    private ArrayList   items    		= new ArrayList();


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addItem(AppEntry appInfo){
		items.add(appInfo);
	}
	
	public ArrayList getItems()
	{
		return items;
	}
}
