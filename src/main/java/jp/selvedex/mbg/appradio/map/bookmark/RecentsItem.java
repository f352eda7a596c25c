/*
 * One recents row. Its type picks the layout and the click action, title is the search text or
 * route start, and subtitle is the route end.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

class RecentsItem {

	public int type;
	public String title;
	public String subtitle;
    final RecentsView owner;

	public RecentsItem(final RecentsView owner, int t, String ti, String st) { 
		this.owner = owner;
        type = t;
        title = ti;
        subtitle = st;
	}

}
