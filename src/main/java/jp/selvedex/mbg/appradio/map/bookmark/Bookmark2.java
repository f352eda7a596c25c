/*
 * In-memory record for one bookmark row: its table id, display name and coordinates in degrees.
 * BookmarkView fills one per row, the adapter shows the name, the click listener turns the
 * coordinates into a GeoPoint, and fileDel deletes by the id.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

public class Bookmark2 {

    private int id;
    private String name;
    private double latitude;
    private double longitude;
        
    public int getId() {
        return id;
    }
    
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    
    public double getLatitude() {
        return this.latitude;
    }
    
    public double getLongitude() {
        return this.longitude;
    }
}
