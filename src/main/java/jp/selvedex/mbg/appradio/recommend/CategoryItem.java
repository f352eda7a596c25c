/*
 * Holds one category ID and its names per language; the names are added one CategoryStringInfo
 * entry at a time.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;

public class CategoryItem {
	private String mCategoryID;
	private ArrayList<CategoryStringInfo> mCategoryStringInfoList = new ArrayList<CategoryStringInfo>();

	public String getmCategoryID() {
		return mCategoryID;
	}

	public void setmCategoryID(String mCategoryID) {
		this.mCategoryID = mCategoryID;
	}

	public ArrayList<CategoryStringInfo> getmCategoryStringInfoList() {
		return mCategoryStringInfoList;
	}

	public void setmCategoryStringInfoList(ArrayList<CategoryStringInfo> mCategoryStringInfoList) {
		this.mCategoryStringInfoList = mCategoryStringInfoList;
	}

	public void addCategoryStringInfo(CategoryStringInfo tmpString) {
		this.mCategoryStringInfoList.add(tmpString);
	}

	/**
	 * Copies into the argument, not from it. The list is passed by reference, so both objects
	 * share it and see each other's later additions.
	 */
	public void clone(CategoryItem newCategoryItem) {
		newCategoryItem.setmCategoryID(this.mCategoryID);
		newCategoryItem.setmCategoryStringInfoList(this.mCategoryStringInfoList);
	}
}
