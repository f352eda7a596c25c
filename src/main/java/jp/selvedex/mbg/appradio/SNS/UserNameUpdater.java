/*
 * Runs on the UI thread and shows the linked prefix followed by the fetched user's name.
 */
package jp.selvedex.mbg.appradio.SNS;

import twitter4j.User;

class UserNameUpdater implements Runnable {

final UserFetchThread thread;

UserNameUpdater(UserFetchThread thread, User user) {
	this.thread = thread;
	this.user = user;
}
private final User user;
@Override
public void run() {
	// A null user keeps the placeholder account name set in onCreate.
	if (user != null) {
		thread.activity.linkedToText.setText(thread.activity.linkedPrefix + " " + user.getName());
	}
}
}
