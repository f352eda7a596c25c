/*
 * Pairs a language code with the category name shown for that language; it is a plain holder with
 * no checks.
 */
package jp.selvedex.mbg.appradio.recommend;

public class CategoryStringInfo {
	private String ISOLaungageCode;
	private String CategoryName;

	public String getISOLaungageCode() {
		return ISOLaungageCode;
	}

	public void setISOLaungageCode(String iSOLaungageCode) {
		ISOLaungageCode = iSOLaungageCode;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
}
