/*
 * Keeps one shared state machine for an accessory link that moves between STATE_NONE,
 * STATE_ACCEPT, STATE_CONNECTING and STATE_CONNECTED, and posts each change to the handler given
 * to setHanlder as an AOA_C_MSG message. onControlChannelReady creates the connection object, and
 * incoming control messages pass through onControlMessageReceived into its read. read cuts them
 * into chunks of up to 2048 bytes, restarts a 15-second inactivity timer and hands each chunk to
 * the registered listeners; outgoing bytes go through write to AOAUtilityManager. A timeout, a
 * read exception or repeated write failures call StartAOAToReady, which stops the link and
 * re-enters accept one second later. While logging is enabled, a timestamped text log file is open
 * for as long as the link is active.
 */
package jp.selvedex.mbg.appradio.AAM2Service.AOAUtility;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.app.AccessoryAuthor;
import jp.selvedex.mbg.appradio.AAM2Service.event.LocalDefine;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.StorageAdapter;

public class AOAUtilityCommunication {

    // Debugging
    private static final boolean Debug = true;
    /**
     * Inactivity window in milliseconds (15000). Each received chunk reposts the timeout runnable
     * with this delay, so a reset fires only after 15 seconds without incoming data.
     */
    private static final int mAOADataTimeOut = 15 * 1000;

    /**
     * Created eagerly, and the constructor reads SharedPreferences through the application
     * context, so that context must exist when this class is first loaded.
     */
    private static AOAUtilityCommunication mInstance = new AOAUtilityCommunication();

    /**
     * Prefix written before the hex dump of each incoming chunk in the log file.
     */
    private static final String FromExtDeviceKey = "From External Device:";

    /**
     * Prefix written before the hex dump of each outgoing buffer in the log file.
     */
    private static final String ToExtDeviceKey = "To External Device:";

    private static final int mWriteExceptionMax = 3;

    public static final String AOA_History_Address_Key = "jp.selvedex.mbg.appradio.AppRadioService.bt.Address";

    /**
     * Six colon-separated pairs, each character one of 0-9, A-F or a comma.
     */
    public static final String MAC_EXP = "([0-9,A-F]{2}:){5}[0-9,A-F]{2}";

    /**
     * State codes are 0xff00 to 0xff03; the current one travels as arg1 of AOA_C_MSG and is
     * matched by AOAUtilityHandler.
     */
    public static final int STATE_NONE = 0xff00;
    public static final int STATE_ACCEPT = STATE_NONE + 0x01;
    public static final int STATE_CONNECTING = STATE_NONE + 0x02;
    public static final int STATE_CONNECTED = STATE_NONE + 0x03;

    // Message type sent to mHandler on every state change
    public static final int AOA_C_MSG = 0xfff0;

    /**
     * When null, state changes are applied but not reported.
     */
    private Handler mHandler;

    /**
     * A fresh thread and handler are made by every AOAComConnected constructor; the timeout
     * runnable runs on that thread.
     */
    private HandlerThread mCheckTimeOutThread = null;
    private Handler mCheckTimeOutHandler = null;
    /**
     * The state is checked when the runnable runs, so a timeout firing after the link has already
     * dropped does nothing.
     */
    private Runnable mTimeOutCheckRunable = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_CONNECTED || mState == STATE_CONNECTING) {
                writeAOAlogfile("AOA mTimeOutCheckRunable timeout.", null, 0);
                // reset state to listening?
                StartAOAToReady();
            }
        }
    };

    protected IntentFilter mFilter;
    protected BroadcastReceiver mReceiver;

    /**
     * Guarded by this instance's monitor; read copies it into an array before calling out, so a
     * listener may add or remove listeners during onReceiveData.
     */
    private ArrayList<AOAComListener> mListenerList = new ArrayList<AOAComListener>();
    /**
     * Replaced by connected(), cleared by accept() and stop(); cancel only raises the object's
     * quit flag.
     */
    private AOAComConnected mConnected = null;

    private int mState = STATE_NONE;

    /**
     * Static counter, reset to zero whenever a connection object is constructed.
     */
    private static int mWriteException = 0;

    private static boolean m_bWriteLogsToFileEnable = false;
    private static String mflieName = "";
    public static String FilePath;
    private static boolean misFileOpen = false;
    /**
     * Zero-length array used only as a monitor guarding misFileOpen and mflieName across open,
     * close and write of the log file.
     */
    static byte[] mAOALogFileLock = new byte[0];

    public static AOAUtilityCommunication instance() {
        return mInstance;
    }

    /**
     * Starts in STATE_NONE and loads the persisted logging switch from the "PreBTLog" preference,
     * false if it is absent.
     */
    private AOAUtilityCommunication() {
        mState = STATE_NONE;
        SharedPreferences pPref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.appradio.extdevice.service.debugsetting", AppRadiaoLauncherApp.getAppContext().MODE_PRIVATE);
        m_bWriteLogsToFileEnable = pPref.getBoolean("PreBTLog", false);
        ExtScreenHelper.ExtLog_Debug("BluetoothCommunication m_bWriteLogsToFileEnable:" + m_bWriteLogsToFileEnable);
    }

    public void setHanlder(Handler handler) {
        mHandler = handler;
    }

    /**
     * Returns true without changes when already accepting or when a link is active, which is left
     * untouched; otherwise enters accept and reports whether the state is now STATE_ACCEPT.
     */
    public boolean startToAccept() {
        ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tstart to accept");

        if (getState() == STATE_ACCEPT) {
            return true;
        }

        if (mState == STATE_CONNECTED || mState == STATE_CONNECTING) {
            // can't do anything.
            return true;
        }

        accept();
        return (getState() == STATE_ACCEPT);
    }

    /**
     * Does nothing when the manager's debug flag is set. stop tears the link down first, and the
     * accept is posted to the main looper 1000 ms later, so it runs after teardown; if nothing was
     * connected, only the delayed accept happens.
     */
    public void StartAOAToReady() {
        if (!AOAUtilityManager.misDebugAOAService) {
            stop();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    startToAccept();
                }
            }, 1000);
        }
    }

    public void close() {
        ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tclose");
    }

    /**
     * Acts only while connecting or connected. The order is: cancel the connection, notify the
     * manager, set STATE_NONE (which closes the log file when logging is on), mark the channel not
     * established, and drop any pending timeout.
     */
    public void stop() {
        ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tstop");

        if (!isConnected()) return;

        synchronized (this) {
            if (mConnected != null) {
                mConnected.cancel();
                mConnected = null;
            }
        }

        onCloseConneection();

        setState(STATE_NONE);

        LocalDefine.localAccessoryChanelEstablished(false);
        if (mCheckTimeOutHandler != null) {
            mCheckTimeOutHandler.removeCallbacks(mTimeOutCheckRunable);
        }
    }

    public synchronized void clearListener() {
        if (mListenerList != null) {
            if (mListenerList.size() > 0) {
                mListenerList.clear();
            }
        }
    }

    /**
     * Compares by identity, so the same instance is never added twice.
     */
    public synchronized void addListener(AOAComListener listener) {
        for (AOAComListener l : mListenerList) {
            if (l == listener) return;
        }

        mListenerList.add(listener);
    }

    /**
     * The list is changed inside the for-each, and the break right after stops the iterator from
     * advancing over the modified list.
     */
    public synchronized void removeListener(AOAComListener listener) {
        for (AOAComListener l : mListenerList) {
            if (l == listener) {
                mListenerList.remove(listener);
                break;
            }
        }
    }

    /**
     * Takes a snapshot of the connection under the lock and sends outside it, so the monitor is
     * not held during I/O. Data is dropped silently when not connected.
     */
    public void write(byte[] data) {
        AOAComConnected connected_tmp;

        synchronized (this) {
            if (!isConnected()) return;
            connected_tmp = mConnected;
        }

        if (connected_tmp != null) {
            connected_tmp.write(data);
        }
    }

    public String getConnectedDevice() {
        if (mConnected == null) return null;
        return null;
    }

    /**
     * Stores the address under a preferences file and key that are both named
     * AOA_History_Address_Key, only when getConnectedDevice returns a non-null value.
     */
    public void SaveDeviceAddressToHistory() {
        String addr = getConnectedDevice();
        if (addr != null) {
            SharedPreferences pPref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(AOA_History_Address_Key, AppRadiaoLauncherApp.getAppContext().MODE_PRIVATE);
            SharedPreferences.Editor editor = pPref.edit();
            editor.putString(AOA_History_Address_Key, addr);
            editor.commit();
            ExtScreenHelper.ExtLog_Debug("SaveDeviceAddressToHistory:" + addr);
        }
    }

    /**
     * With logging on, the log file opens on a move from NONE or ACCEPT into CONNECTING or
     * CONNECTED, and closes on a move out of those two. For example, ACCEPT to CONNECTING opens
     * it, CONNECTING to CONNECTED keeps it, and CONNECTED to NONE closes it. The new state is
     * posted to mHandler as arg1.
     */
    public synchronized void setState(int state) {
        ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tsetState() " + mState + " -> " + state);

        if (((mState == STATE_CONNECTED) || (mState == STATE_CONNECTING)) && !((state == STATE_CONNECTED) || (state == STATE_CONNECTING)) && m_bWriteLogsToFileEnable) {
            ExtScreenHelper.ExtLog_Debug("setState close");
            closeAOALogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.StopAOAConnect));
        } else if (((mState == STATE_NONE) || (mState == STATE_ACCEPT)) && ((state == STATE_CONNECTED) || (state == STATE_CONNECTING)) && m_bWriteLogsToFileEnable) {
            ExtScreenHelper.ExtLog_Debug("setState open");
            openAOALogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.StartAOAConnect));
        }
        mState = state;
        // Written after the open, so a newly opened file records its first state; after a close
        // this write is a no-op.
        writeAOAlogfile("AOAState setState:" + state, null, 0);

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(AOA_C_MSG, mState, 0);
            mHandler.sendMessage(msg);
        }
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any connection object and enters STATE_ACCEPT; the timeout thread is left running.
     */
    private synchronized void accept() {
        ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tbegin to accept");

        // Cancel any current connection
        if (mConnected != null) {
            mConnected.cancel();
            mConnected = null;
        }

        setState(STATE_ACCEPT);
    }

    /**
     * The new connection object restarts the timeout thread, but the timer is armed only when the
     * first data is read.
     */
    private synchronized void connected() {
        ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tconnection established");

        // Cancel any current connection
        if (mConnected != null) {
            mConnected.cancel();
            mConnected = null;
        }

        mConnected = new AOAComConnected();

        setState(STATE_CONNECTING);
    }

    /**
     * True for both CONNECTING and CONNECTED.
     */
    public boolean isConnected() {
        return (getState() == STATE_CONNECTING) || (getState() == STATE_CONNECTED);
    }

    public interface AOAComListener {
        void onReceiveData(byte[] bytes, int receiveBytes);
    }

    /**
     * One object per link; cancel stops both the read loop and further writes.
     */
    private class AOAComConnected {
        private boolean mmbQuit;

        /**
         * Removes the pending timeout and quits the previous timeout thread before starting a new
         * one. mCheckTimeOutHandler is reassigned, so later removeCallbacks calls target the
         * current thread.
         */
        public AOAComConnected() {
            mmbQuit = false;
            mWriteException = 0;
            if (mCheckTimeOutThread != null) {
                if (mCheckTimeOutHandler != null) {
                    mCheckTimeOutHandler.removeCallbacks(mTimeOutCheckRunable);
                }
                mCheckTimeOutThread.quit();
            }
            mCheckTimeOutThread = new HandlerThread("CheckAOATimeout");
            mCheckTimeOutThread.start();
            mCheckTimeOutHandler = new Handler(mCheckTimeOutThread.getLooper());
            mWriteException = 0;
        }

        /**
         * tmpBuffer is reused for every chunk, so a listener must copy any bytes it keeps past
         * onReceiveData. Empty input returns at once.
         */
        public void read(byte[] data) {
            int index = 0;
            byte[] tmpBuffer = new byte[2048];

            while (!mmbQuit) {
                int offset = 0;
                if ((index >= data.length) || (data.length == 0)) break;

                // For 5000 bytes the chunks are 2048 at 0, 2048 at 2048, then 5000-4096-2048 is
                // negative, so the last chunk is 904 bytes. When exactly 2048 bytes remain, the
                // else branch also yields 2048.
                if ((data.length - index - 2048) > 0) {
                    offset = 2048;
                } else {
                    offset = data.length - index;
                }

                System.arraycopy(data, index, tmpBuffer, 0, offset);
                index += offset;

                try {
                    if (AppRadiaoLauncherApp.getAppContext().getResources().getBoolean(R.bool.isDebugForAccessory)) {
                        ExtScreenHelper.ExtLog_Debug("AppRadio\\" + getHexString(tmpBuffer, offset));
                    }
                    // Re-arming on every chunk keeps the timeout measured from the most recent
                    // data.
                    if (mCheckTimeOutHandler != null) {
                        mCheckTimeOutHandler.removeCallbacks(mTimeOutCheckRunable);
                        mCheckTimeOutHandler.postDelayed(mTimeOutCheckRunable, mAOADataTimeOut);
                    }
                    writeAOAlogfile(FromExtDeviceKey, tmpBuffer, offset);
                    AOAComListener[] listeners;
                    synchronized (AOAUtilityCommunication.this) {
                        listeners = mListenerList.toArray(new AOAComListener[0]);
                    }
                    for (AOAComListener l : listeners) l.onReceiveData(tmpBuffer, offset);
                } catch (Exception e) {
                    ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tException during read");
                    if (!mmbQuit) {
                        writeAOAlogfile("AOA read exception e:" + e.getMessage(), null, 0);
                        // reset state to listening?
                        StartAOAToReady();
                        continue;
                    }
                    break;
                }
            }
        }

        public void write(byte[] buffer) {
            if (mmbQuit) return;

            try {
                AOAUtilityManager.getInstance().onSendText(buffer);
                writeAOAlogfile(ToExtDeviceKey, buffer, buffer.length);
            } catch (Exception e) {
                // Counts failures since the connection object was created and is not reset on
                // success. The third failure resets the link through StartAOAToReady().
                mWriteException += 1;
                if (mWriteException >= mWriteExceptionMax) {
                    StartAOAToReady();
                }
                ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tException during write", e);
            }
        }

        public void cancel() {
            mmbQuit = true;
        }
    }

    /**
     * Opens or closes the file right away only while a link is active and the switch actually
     * changes; otherwise the new value takes effect at the next qualifying setState transition.
     * The value is persisted to "PreBTLog".
     */
    public void setWriteLogsToFileEnable(boolean bEnable) {
        ExtScreenHelper.ExtLog_Debug("setWriteLogsToFileEnable m_bWriteLogsToFileEnable:" + m_bWriteLogsToFileEnable + ",bEnable:" + bEnable);

        if (((mState == STATE_CONNECTED) || (mState == STATE_CONNECTING)) && !m_bWriteLogsToFileEnable && bEnable) {
            ExtScreenHelper.ExtLog_Debug("setWriteLogsToFileEnable open");
            openAOALogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.AOALogOn));
        } else if (((mState == STATE_CONNECTED) || (mState == STATE_CONNECTING)) && m_bWriteLogsToFileEnable && !bEnable) {
            ExtScreenHelper.ExtLog_Debug("setWriteLogsToFileEnable close");
            closeAOALogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.AOALogOff));
        }
        m_bWriteLogsToFileEnable = bEnable;
        SharedPreferences pPref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.appradio.extdevice.service.debugsetting", AppRadiaoLauncherApp.getAppContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = pPref.edit();
        editor.putBoolean("PreBTLog", m_bWriteLogsToFileEnable);
        editor.commit();
    }

    public boolean getWriteLogsFile() {
        return m_bWriteLogsToFileEnable;
    }

    /**
     * mkdir creates only the last path element, so the parent must already exist; errors are
     * printed, not thrown.
     */
    public void createFolder(String folder) {
        try {
            File file = new File(folder);

            if (!file.exists()) {
                if (!file.mkdir()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens in append mode on every call and closes in finally, so each line is on disk before the
     * call returns; errors are printed, not thrown.
     */
    public static void WriteFile(String fileName, String msg) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(fileName, true);
            writer.append(msg);
            writer.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each byte becomes two lowercase hex digits by adding 0x100 and dropping the leading "1":
     * 0x0A gives 266, "10a", then "0a". Bytes are comma-separated, e.g. 0x0A,0xFF gives "0a,ff"; a
     * length of 0 gives "".
     */
    public static String getHexString(byte[] buf, int length) {
        String hex_str;
        hex_str = "";

        for (int i = 0; i < length; ++i) {
            hex_str += Integer.toString((buf[i] & 0xFF) + 0x100, 16).substring(1);

            if (i < length - 1) {
                hex_str += ",";
            }
        }

        return hex_str;
    }

    /**
     * Refuses when a file is already open or no app drive exists. The name is
     * <drive>/AOALog/<yyyyMMddHHmmss>.txt, and the first line is a timestamp plus msg.
     */
    private void openAOALogFile(String msg) {
        synchronized (mAOALogFileLock) {
            if (misFileOpen) {
                ExtScreenHelper.ExtLog_Debug("openAOALogFile+" + msg + ",error");
                return;
            }
            if (StorageAdapter.getAppDrive() == null) {
                return;
            }

            FilePath = "";
            FilePath = StorageAdapter.getAppDrive().getPath();
            if (null == FilePath) {
                return;
            }
            FilePath += "/AOALog/";
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            String str = dateformat.format(date);
            mflieName = FilePath + str;

            mflieName += ".txt";
            ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tmflieName:" + mflieName);

            createFolder(FilePath);
            misFileOpen = true;

            date = calendar.getTime();
            str = "";
            SimpleDateFormat dateformat2 = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ");
            str += dateformat2.format(date);
            str += msg;

            str += "\r\n";
            WriteFile(mflieName, str);
        }
    }

    /**
     * Asks the media scanner to index the finished log file.
     */
    private void refreshFolder(String filePtah) {
        String[] dlFileArray = new String[1];
        dlFileArray[0] = filePtah;
        MediaScannerConnection.scanFile(AppRadiaoLauncherApp.getAppContext(), dlFileArray, null, null);
    }

    /**
     * Appends a final timestamped line, has the file scanned, then clears the name and open flag;
     * when no file is open it only writes a debug line.
     */
    private void closeAOALogFile(String msg) {
        synchronized (mAOALogFileLock) {
            if (misFileOpen) {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                String str = "";
                SimpleDateFormat dateformat2 = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ");
                str += dateformat2.format(date);
                str += msg;

                str += "\r\n";
                WriteFile(mflieName, str);
                refreshFolder(mflieName);
                mflieName = null;
                misFileOpen = false;
            } else {
                ExtScreenHelper.ExtLog_Debug("closeAOALogFile " + msg + ",error");
            }
        }
    }

    /**
     * Static, so the connection object and the timeout runnable can call it. It does nothing
     * unless a file is open, and each line is a timestamp, msg, then an optional hex dump of the
     * first length bytes.
     */
    public static void writeAOAlogfile(String msg, byte[] buf, int length) {
        synchronized (mAOALogFileLock) {
            if (misFileOpen) {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                String str = "";
                SimpleDateFormat dateformat2 = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ");
                str += dateformat2.format(date);
                str += msg;

                if (buf != null) {
                    String buf_str = getHexString(buf, length);
                    str += buf_str;
                }

                str += "\r\n";
                WriteFile(mflieName, str);
            }
        }
    }

    /**
     * Uses the same snapshot pattern as write; read runs on the caller's thread, outside the lock.
     */
    public void onControlMessageReceived(byte[] message) {
        AOAComConnected connected_tmp = null;

        synchronized (this) {
            if (!isConnected()) return;
            connected_tmp = mConnected;
        }

        if (connected_tmp != null) {
            connected_tmp.read(message);
        }
    }

    public void log(String message) {
        if (Debug) {
            ExtScreenHelper.ExtLog_Debug(message);
        }
    }

    /**
     * Returns without creating a connection while accessory authentication has started.
     */
    public void onControlChannelReady() {
        if (AccessoryAuthor.isAuthStart()) {
            return;
        }
        connected();
    }

    public void onCloseConneection() {
        AOAUtilityManager.getInstance().onCloseConneection();
    }
}
