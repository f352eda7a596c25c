/*
 * Holds one group's name and id, with a members list created empty at construction.
 */
package jp.selvedex.mbg.appradio.contacts;

import java.util.ArrayList;

public class GroupEntry {
	public String groupName;
	public String groupId;
	public ArrayList members;
	final GroupListActivity activity;

	public GroupEntry(GroupListActivity activity) {
		super();
		this.activity = activity;
		members = new ArrayList();
	}

}
