/*
 * Groups app IDs for one region into four lists: sub apps, compatible apps, recommended apps and
 * new apps. Each list starts empty and grows through its add method, and each setter replaces a
 * list object outright.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;

public class Localizeitem {
	private String mRegion;
	/**
	 * The list fields stay non-null unless a setter is passed null.
	 */
	private ArrayList<String> mSubAppSubAppID = new ArrayList<String>();
	private ArrayList<String> mCompatibleAppID = new ArrayList<String>();
	private ArrayList<String> mRecommendedAppID = new ArrayList<String>();
	private ArrayList<String> mNewAppAppID = new ArrayList<String>();

	public String getmRegion() {
		return mRegion;
	}

	public void setmRegion(String mRegion) {
		this.mRegion = mRegion;
	}

	public ArrayList<String> getmSubAppSubAppID() {
		return mSubAppSubAppID;
	}

	public void setmSubAppSubAppID(ArrayList<String> mSubAppSubAppID) {
		this.mSubAppSubAppID = mSubAppSubAppID;
	}

	public ArrayList<String> getmCompatibleAppID() {
		return mCompatibleAppID;
	}

	public ArrayList<String> getNewAppAppID() {
		return mNewAppAppID;
	}

	public void addSubAppSubAppID(String appID) {
		this.mSubAppSubAppID.add(appID);
	}

	public void addCompatibleAppID(String appID) {
		this.mCompatibleAppID.add(appID);
	}

	public void addRecommendedAppID(String appID) {
		this.mRecommendedAppID.add(appID);
	}

	public void addNewAppAppID(String str) {
		this.mNewAppAppID.add(str);
	}

	public void setmCompatibleAppID(ArrayList<String> mUnompatibleAppID) {
		this.mCompatibleAppID = mUnompatibleAppID;
	}

	public ArrayList<String> getmRecommendedAppID() {
		return mRecommendedAppID;
	}

	public void setmRecommendedAppID(ArrayList<String> mUnrecommendedAppID) {
		this.mRecommendedAppID = mUnrecommendedAppID;
	}

	public void setmNewAppAppID(ArrayList<String> mNewAppAppID) {
		this.mNewAppAppID = mNewAppAppID;
	}

	/**
	 * Copies into the argument by reference. The receiver ends up holding these same four list
	 * objects, so an add through either object shows in both.
	 */
	public void clone(Localizeitem newLocalizeitem) {
		newLocalizeitem.setmRegion(this.mRegion);
		newLocalizeitem.setmSubAppSubAppID(this.mSubAppSubAppID);
		newLocalizeitem.setmCompatibleAppID(this.mCompatibleAppID);
		newLocalizeitem.setmRecommendedAppID(this.mRecommendedAppID);
		newLocalizeitem.setmNewAppAppID(this.mNewAppAppID);
	}
}
