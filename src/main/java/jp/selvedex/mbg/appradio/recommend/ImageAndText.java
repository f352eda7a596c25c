/*
 * Describes one recommended app: its package, target countries, excluded models, store link,
 * category and strings per language. The comma lists of countries and excluded models are split
 * into lists when they are set, and the lookup methods search those lists. Icon paths and the
 * default store link come from the package name. getAppStingInfo picks the string entry for the
 * device language and falls back to the entry tagged default.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

public class ImageAndText {
	private String country = null;
	/**
	 * Filled by setCountry and searched by searchCountry. It is never cleared, so repeated
	 * setCountry calls keep adding to it.
	 */
	private List<String> countryList = new ArrayList<String>();
	private String packageName;
	private String url = null;
	private String drivingResistant = null;
	private String launcherInvalidModel = null;
	/**
	 * Emptied and rebuilt on every setLauncherInvalidModel call.
	 */
	private List<String> launcherInvalidModelList = new ArrayList<String>();
	private String updateDate = null;
	private ArrayList<AppStringInfo> mAppStringInfoList = new ArrayList<AppStringInfo>();
	private String mCategoryID;

	/**
	 * A null argument empties the list but keeps the earlier raw string. After removeSpaces, the
	 * text is split on commas, so "0x1A,2B" gives the two entries "0x1A" and "2B".
	 */
	public void setLauncherInvalidModel(String str) {
		launcherInvalidModelList.clear();
		if (str == null) {
			return;
		}

		String noSpaceStr = ApplicationInfomation.removeSpaces(str);
		String[] argvs = noSpaceStr.split(",");
		for (int i = 0; i < argvs.length; i++) {
			String argvTmp = argvs[i];
			launcherInvalidModelList.add(argvTmp);
		}

		launcherInvalidModel = str;
	}

	public String getLauncherInvalidModel() {
		return launcherInvalidModel;
	}

	// judge 0x-model in invalid list
	public boolean hasModel(int model) {
		int i = 0;
		for (i = 0; i < launcherInvalidModelList.size(); i++) {
			String invalidModel = (String) launcherInvalidModelList.get(i);
			if (invalidModel.contains("0x")) {
				invalidModel = invalidModel.subSequence(2, invalidModel.length()).toString();
			}

			int invalid = Integer.parseInt(invalidModel, 16);
			if (invalid == model) {
				return true;
			}
		}

		return false;
	}

	public void setDrivingResistant(String value) {
		this.drivingResistant = value;
	}

	public String getDrivingResistant() {
		return this.drivingResistant;
	}

	public void setUpdateDate(String value) {
		this.updateDate = value;
	}

	public String getUpdateDate() {
		return this.updateDate;
	}

	// parse comma-separated country code list
	public void setCountry(String value) {
		// A null value changes nothing; any other value adds its entries after those from earlier
		// calls.
		if (null == value) {
			return;
		}
		String targetStr = value;
		targetStr = ApplicationInfomation.removeSpaces(targetStr);
		String[] argvs = targetStr.split(",");
		for (int i = 0; i < argvs.length; i++) {
			String argvTmp = argvs[i];
			countryList.add(argvTmp);
		}
		this.country = value;
	}

	// judge country code in country list
	public boolean searchCountry(String countryCode) {
		int i = 0;
		for (i = 0; i < countryList.size(); i++) {
			String country = (String) countryList.get(i);
			if (countryCode.equals(country) == true) {
				return true;
			}
		}
		return false;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * Gives the same relative path as getIcons.
	 */
	public String getImageUrl() {
		String imageUrl = "";
		imageUrl = "/icon/" + packageName + ".png";
		return imageUrl;
	}

	/**
	 * Takes the language code of the device locale and returns the first entry that matches it
	 * exactly. If none matches, it returns the first entry tagged default, and otherwise null. For
	 * example, on a device set to ja with entries for en and default, the default entry is
	 * returned.
	 */
	public AppStringInfo getAppStingInfo() {
		String language = null;
		AppStringInfo p = null;
		int i = 0;

		language = AppRadiaoLauncherApp.getAppContext().getResources().getConfiguration().locale.getLanguage();
		if (null == language) {
			language = "default";
		}
		for (i = 0; i < mAppStringInfoList.size(); i++) {
			p = (AppStringInfo) this.mAppStringInfoList.get(i);
			if ((p.getISOLaungageCode() != null) && (p.getISOLaungageCode().contentEquals(language))) {
				break;
			}
			// Reset after each miss, so a loop that ends with no match leaves p null.
			p = null;
		}
		if (p == null) {
			for (i = 0; i < mAppStringInfoList.size(); i++) {
				p = (AppStringInfo) this.mAppStringInfoList.get(i);
				if ((p.getISOLaungageCode() != null) && (p.getISOLaungageCode().contentEquals("default"))) {
					break;
				}
				p = null;
			}
		}
		return p;
	}

	public String getIcons() {
		String iconsURL = "";
		iconsURL = "/icon/" + packageName + ".png";
		return iconsURL;
	}

	public void setPackageName(String value) {
		this.packageName = value;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setUrl(String value) {
		this.url = value;
	}

	/**
	 * With no URL set, returns the Play Store details page for the package name.
	 */
	public String getUrl() {
		if (this.url == null) {
			return "https://play.google.com/store/apps/details?id=" + this.packageName;
		} else {
			return this.url;
		}
	}

	/**
	 * Copies into the argument. Because getUrl() is used, the copy of an object with no URL gets
	 * the derived store link as an explicit URL. The string-info list is shared by reference,
	 * while the country and model lists are rebuilt from the raw strings.
	 */
	public void clone(ImageAndText newImageAndText) {

		newImageAndText.setCountry(this.getCountry());
		newImageAndText.setPackageName(this.getPackageName());
		newImageAndText.setUrl(this.getUrl());
		newImageAndText.setDrivingResistant(this.getDrivingResistant());
		newImageAndText.setLauncherInvalidModel(this.getLauncherInvalidModel());
		newImageAndText.setmAppStringInfoList(this.getmAppStringInfoList());
		newImageAndText.setCategoryID(this.mCategoryID);
	}

	public void addAppStringinfo(AppStringInfo tmpString) {
		this.mAppStringInfoList.add(tmpString);
	}

	public ArrayList<AppStringInfo> getmAppStringInfoList() {
		return mAppStringInfoList;
	}

	public void setmAppStringInfoList(ArrayList<AppStringInfo> mAppStringInfoList) {
		this.mAppStringInfoList = mAppStringInfoList;
	}

	public String getCategoryID() {
		return mCategoryID;
	}

	public void setCategoryID(String mCategoryID) {
		this.mCategoryID = mCategoryID;
	}

	/**
	 * Does what the fallback step of getAppStingInfo does: returns the first entry tagged default,
	 * or null.
	 */
	public AppStringInfo getDefaultAppStingInfo() {
		AppStringInfo p = null;
		int i = 0;

		for (i = 0; i < mAppStringInfoList.size(); i++) {
			p = (AppStringInfo) this.mAppStringInfoList.get(i);
			if ((p.getISOLaungageCode() != null) && (p.getISOLaungageCode().contentEquals("default"))) {
				break;
			}
			p = null;
		}
		return p;
	}
}
