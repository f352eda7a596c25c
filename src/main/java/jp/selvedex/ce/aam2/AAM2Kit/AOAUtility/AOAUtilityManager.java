/*
 * Binds to a protocol dispatcher service in another package and uses it to control the keyboard.
 * It marks this process as the active app through setActiveApp with its process id, and clears
 * that with 0. A lazily created shared instance holds the binder, and the connection callback
 * fills it or clears it. Binding uses the context held by ExtScreenServiceManager, so that context
 * must be set first. A keyboard activation requested before the binder arrives is queued and
 * replayed in onServiceConnected. After an unexpected service death, the callback binds again.
 */
package jp.selvedex.ce.aam2.AAM2Kit.AOAUtility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivate;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.ce.aam2.AAM2Kit.main.ExtScreenServiceManager;

/**
 * 
 * AOAでAppradioに接続する場合使用するキーボード制御を行います。
 * 
 */
public class AOAUtilityManager {
    private static final String INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE = "solrelio.intent.action.bindProtocolDispatcherPrivateService";
    private static final String TAG = "AOAUtilityManager";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static AOAUtilityManager instance;

    /**
     * True only between onServiceConnected and a disconnect; connectProtocolDispatcher returns
     * early while it is set.
     */
    private boolean mIsBindService = false;

    /**
     * Set true when bindService is called and stays true until unbindService, including while
     * a bind or rebind is still pending.
     */
    private boolean mBindRequested = false;
    
    /*
     * IPProtocolDispatcherPrivateのインスタンス
     * 機能の利用前にはnullチェックから入ってください
     */
    private IPProtocolDispatcherPrivate m_pdPrivate;
    
    public static AOAUtilityManager getInstance() {
        if (instance == null) {
            instance = new AOAUtilityManager();
        }
        return instance;
    }

    /**
     * Binds with BIND_AUTO_CREATE, so the dispatcher service is started if it is not already
     * running.
     */
    public void connectProtocolDispatcher() {
        if (mIsBindService) return;
        ComponentName cn = new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher",
                "com.solrelio.protocoldispatcher.ProtocolDispatcherService");

        Intent intent = new Intent(INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE);
        intent.setComponent(cn);

        // With a null context nothing is bound and mBindRequested stays false, so a later
        // disconnectProtocolDispatcher does nothing.
        Context mContext = ExtScreenServiceManager.Instance().mContext;
        if (null != mContext) {
            mContext.bindService(intent, m_serviceConnection, Context.BIND_AUTO_CREATE);
            mBindRequested = true;
        }
    }

    public void disconnectProtocolDispatcher() {
        // If no bind was ever requested, nothing is unbound. The flags are cleared either way.
        if (!mBindRequested) return;
        Context mContext = ExtScreenServiceManager.Instance().mContext;
        if (null != mContext) {
            mContext.unbindService(m_serviceConnection);
        }
        // These fields are cleared here because unbindService triggers no onServiceDisconnected
        // call, so the callback would neither reset them nor rebind.
        m_pdPrivate = null;
        mBindRequested = false;
        mIsBindService = false;
    }

    /* 未接続時にキーボード有効化が要求され、接続後に有効化するかどうか */
    boolean mNeedSetActive = false;

    /**
     * AppRadioに表示されるソフトキーボードがにゅうりょくモードになる
     * @return ErrorType
     * true 正常 
     * false エラー
     */
    public boolean activateKeyboard() {
        // Returns false in two cases: when no binder is held yet, where the request is queued, and
        // when the remote call throws.
        boolean retValue = true;
        if (m_pdPrivate != null) {
            try {
                // The caller's own process id marks this app as active; deactivateKeyboard passes
                // 0 instead.
                int myPid = android.os.Process.myPid();
                m_pdPrivate.setActiveApp(myPid);
            } catch (RemoteException e) {
                retValue = false;
                ExtScreenHelper.ExtLog_Error("An error occured during the call", e);
            }
            // Cleared even after a RemoteException, so a failed call is not retried on a later
            // connect.
            mNeedSetActive = false;
        } else {
            // Queued for onServiceConnected, which sends the same setActiveApp call once the
            // binder arrives.
            mNeedSetActive = true;
            retValue = false;
        }
        return retValue;
    }

    /**
     * AppRadioのプロトコルディスパッチャ管理関数を利用
     * AppRadio本体のディスパッチャーロジックから非有効化する→キーボードエンド
     * @return ErrorType
     * true 正常 
     * false エラー
     */
    public boolean deactivateKeyboard() {
        boolean retValue = true;
        if (m_pdPrivate != null) {
            try {
                m_pdPrivate.setActiveApp(0);
            } catch (RemoteException e) {
                retValue = false;
                ExtScreenHelper.ExtLog_Error("An error occured during the call", e);
            }
        } else {
            retValue = false;
        }
        // Cancels any queued activation, so calling activate and then deactivate before the binder
        // arrives leaves nothing to replay.
        mNeedSetActive = false;
        return retValue;
    }

    /**
     * The same instance is passed to bindService and unbindService, which Android matches by
     * object identity.
     */
    private ServiceConnection m_serviceConnection = new ServiceConnection() {

        /**
         * サービスがattachする時呼び出す
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_pdPrivate = IPProtocolDispatcherPrivate.Stub.asInterface(service);
            mIsBindService = true;

            if (mNeedSetActive) {
                // キーボードアクティベートしようと思ったが接続がまだだったのでここでハンドリング
                if (m_pdPrivate != null) {
                    try {
                        int myPid = android.os.Process.myPid();
                        m_pdPrivate.setActiveApp(myPid);
                    } catch (RemoteException e) {
                        ExtScreenHelper.ExtLog_Error("An error occured during the call", e);
                    }
                }
                mNeedSetActive = false;
            }
        }

        /**
         * バインドしたサービスが突然死んだ時用
         */
        public void onServiceDisconnected(ComponentName name) {
            // With the binder gone, activateKeyboard queues its request instead of calling the
            // service.
            m_pdPrivate = null;
            mIsBindService = false;

            //突然死から復帰
            ComponentName cn = new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher",
                    "com.solrelio.protocoldispatcher.ProtocolDispatcherService");
            Intent intent = new Intent(INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE);
            intent.setComponent(cn);

            Context mContext = ExtScreenServiceManager.Instance().mContext;
            if (null != mContext) {
                // mBindRequested stays true through this rebind, so disconnectProtocolDispatcher
                // still unbinds later.
                mContext.bindService(intent, m_serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

}
