/*
 * Runnable whose only action is calling owner.startLocationUpdates; the thread it runs on depends
 * on where it is posted.
 */
package jp.selvedex.mbg.appradio.contacts;

/**
 * ContactsInfoActivity の更新処理を実行するタスク
 *
 */
class RefreshContactsTask implements Runnable {

    /** 連携クラス */
    final ContactsInfoActivity owner;

    RefreshContactsTask( ContactsInfoActivity activity_ ) {
        owner = activity_;
    }

    @Override
    public void run() {
        owner.startLocationUpdates();
    }
}
