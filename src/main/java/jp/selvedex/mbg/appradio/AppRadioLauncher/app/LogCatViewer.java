/*
 * Debug screen that shows the strings queued in DeviceBridge's device list, emptying the list each
 * time it is read. A background HandlerThread posts LogLoadTask one second after creation, and
 * each certification callback replaces the text with the newly queued lines.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Menu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;

public class LogCatViewer extends BaseActivity {
    
    ScrollView scrollView;
    TextView logTextView = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logcatviewer);
        
        ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
        
        logTextView = (TextView) findViewById( R.id.logcatviewer );
        
        StringBuilder log = new StringBuilder();
        // Emptied after reading so lines are not shown twice; with no list, PioneerKit is started
        // instead and the text stays as laid out.
        List list = DeviceBridge.getDeviceList();
        if (list != null) {
            for (int i=0;i < list.size();i++) {
                String s = (String)list.get(i);
                log.append(s);
            }
            list.removeAll(list);   
        } else {
            GateWayConnect.startPioneerKit(getApplicationContext());
        
        }
        if (log != null && log.length() != 0) {
            logTextView.setText(log.toString());
        }
        
        scrollView = (ScrollView)findViewById( R.id.scrollViewLogcat );
        // Posted to run later on the UI thread, after this onCreate returns.
        scrollView.post(new LogScrollTask(this));

        startRenewThread();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
    
    private HandlerThread renewThread =  null;
    Handler renewHandler = null;
    
    private Runnable renewRunnable = new LogLoadTask(this);
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
        stopRenewThread();
    }
    
    /**
     * Repeated calls reuse the existing thread and handler, so the task is posted only once, 1000
     * ms after the first call.
     */
    public void startRenewThread() {
        if(renewThread == null){
            renewThread = new HandlerThread("RenewLogSts");
            renewThread.start();
        }
        if(renewHandler == null){
            renewHandler = new Handler(renewThread.getLooper());
            renewHandler.postDelayed(renewRunnable, 1000);
        }
    }
    
    /**
     * Both fields are nulled so a later startRenewThread builds a new thread and handler.
     */
    public void stopRenewThread(){
        if (null!=renewThread){
            renewThread.quit();
            renewThread = null;
        }
        if (null!= renewHandler){
            renewHandler.removeCallbacks(renewRunnable);
            renewHandler = null;
        }
    }
    
    /**
     * Acts as a refresh: the text is replaced by only the lines queued since the last read, and
     * stays unchanged when the list is null.
     */
    @Override
    public void onCertifiedResult(boolean stsFlag) {
        
        List list = DeviceBridge.getDeviceList();
        StringBuilder log = new StringBuilder();
        if (list != null) {
            for (int i=0;i < list.size();i++) {
                String s = (String)list.get(i);
                log.append(s);
            }
            logTextView.setText(log.toString());
            list.removeAll(list);   
        }
        scrollView.post(new LogScrollDelayTask(this));
    }


}
