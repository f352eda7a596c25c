/*
 * Holds a region, a category and a list of hexadecimal id strings, and answers whether a number is
 * in that list.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilter {
    private String region                = null;
    private String category              = null;
    private String rawIds                = null;    
    @SuppressWarnings("rawtypes")
    List             ids            = new ArrayList();
	
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
    /**
     * Linear scan: each entry's first two characters are dropped and the rest parsed as base 16,
     * e.g. "0x1A" gives 26, so containsId(26) is true. An entry that isn't hex past those two
     * characters makes parseInt throw NumberFormatException.
     */
    public boolean containsId(int id){
    	boolean ret = false;
    	for(int i=0; i<ids.size();i++){

    	String tmp = (String)ids.get(i);
    	int start = tmp.length();

		// 先頭2文字を除いた16進数として比較
		int starttmp = Integer.parseInt(tmp.subSequence(2, start).toString(), 16);

		if(starttmp == id){
			ret = true;
			break;
		}
    	
    	}
    	return ret;
    }

	public void setCategory(String category) {
		this.category = category;
	}
    
    /**
     * A null argument leaves ids and rawIds unchanged; otherwise the list is replaced by the
     * comma-separated parts of the string returned by removeSpaces.
     */
    public void setIdList(String idlist){
    	int i;
      if(idlist != null){    	  
    	  ids.clear();
       String   trimedString = AppRecommendManager.removeSpaces(idlist);
       String[] idArray   = trimedString.split(",");
       for (i = 0; i < idArray.length; i++)
       {
          String id = idArray[i];
          ids.add(id);
       }
       this.rawIds = idlist;
      }
    }
}
