/*
 * Plain data holder for one recommended entry: label, thumbnail URL, description and detail URL,
 * each a string with a getter and setter, null until set.
 */
package jp.selvedex.mbg.appradio.recommend;

public class RecommendItem {
    private String label;
    private String thumbnailUrl;
    private String description;
    private String detailUrl;
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
