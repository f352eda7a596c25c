/*
 * Runs one voice-recognition session at a time and routes audio either through the phone's
 * microphone or through a Bluetooth headset connection negotiated with an external unit. A shared
 * instance is bound to an Activity by InitResource and released by StopVoiceRcognizer.
 * StartVoiceRecognition either calls startVr directly or sends a start request through PioneerKit;
 * an OK reply reaches StartBTVR, which starts headset voice recognition, and the headset
 * audio-state broadcast then calls startVr once audio is connected. SpeechRecognizer callbacks
 * replace one AlertDialog after another and pass the chosen text to the registered TextListener.
 * The flags misVr, misRequestFinish, mbCancel, mbSendStateVoiceRequestFlag and mbSendTerminateFlag
 * are shared by all of these paths, and two delayed Runnables on a background HandlerThread act as
 * timeouts.
 */
package jp.selvedex.mbg.appradio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.SDKStateManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;
import jp.selvedex.mbg.pioneerkit.PioneerKit;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class VoiceRecognitionTools
{
    public static final boolean DEBUG = true;
    public static final int VOICE_RECOGNITION_START_REPLAY = 1000;
    public static final int VOICE_RECOGNITION_END_REPLAY = 1001;
    public static final int VOICE_STATEINFO_CHANGE = 1002;
    /**
     * Timeout in milliseconds after a headset voice-recognition start or stop request. If no
     * headset audio-state broadcast removes mRemoteListenerRunnable within 5000 ms,
     * screenUpdateHandler shows the failure dialog.
     */
    public static final int LISTENTIME = 5000; // 5s
    /**
     * No-speech timeout in milliseconds, armed in onReadyForSpeech. If onBeginningOfSpeech,
     * onResults, onError or a dialog button has not removed mVoiceListenerRunnable after 15000 ms,
     * VoiceListenerHandler cancels the session.
     */
    public static final int WAITVOICETIME = 15000; // 15s
    /**
     * Lowest API level accepted by JudgeVersionAble, which feeds into JudgeBTValiable. On a lower
     * level the headset route is never chosen.
     */
    private static final int SDK_VERSION_MIN = 14; // (Android 4.0)
    /**
     * Bluetooth接続用の変数
     */
    private BluetoothListener mserviceListener = null;
    /**
     * Created by InitBT only when the headset route is available. RegisterReceiver registers it
     * and UnRegisterReceiver unregisters it, both on the application context.
     */
    private BroadcastReceiver mReceiver = null;

    /**
     * Shared instance returned by getInstance. The BroadcastReceiver reaches it through
     * getInstance() when it clears misVr.
     */
    private static VoiceRecognitionTools VoiceRecognition;
    /**
     * Monitor used only by InitResource and StopVoiceRcognizer, so that binding and releasing a
     * context do not interleave. No other method takes this lock; the zero-length array serves
     * only as an object to lock on.
     */
    private static byte[] mGoogleVRStatusLock = new byte[0];
    /**
     * Every dialog path casts this to Activity before calling isFinishing, so it must be an
     * Activity context. StopVoiceRcognizer sets it to null.
     */
    private Context myContext;
    /**
     * Created by InitSpeechRecognizer on the application context and destroyed by
     * StopVoiceRcognizer or by a re-init with a new context. Methods such as DismissDialog call it
     * without a null check, so InitResource must have run first.
     */
    private SpeechRecognizer mSpeechRcognizer = null;

    /**
     * Used twice: as EXTRA_MAX_RESULTS in the recognizer intent, and as the cap on rows in the
     * result list built in onResults.
     */
    private static final int LISTMAXCOUNT = 5;
    private final int REQUEST_MAX_RESULTS = 5;

    /**
     * Background looper used only for delayed timeout Runnables. Those Runnables just send a
     * message to a Handler bound to the creating thread, so all dialogs are built there and not on
     * this thread.
     */
    private HandlerThread mRemoteListenerThread = null;
    /**
     * Built from mRemoteListenerThread in InitResource. Null before the first InitResource, which
     * is why every post and removeCallbacks on it is guarded.
     */
    private Handler mRemoteListenerHandler = null;

    /**
     * True while a local recognition session runs. startVr sets it, and stopVr, the result and
     * state callbacks, and the audio-disconnect broadcast clear it. StartVoiceRecognition refuses
     * to start while it is true.
     */
    private boolean misVr = false;
    /**
     * The one dialog this object tracks. Each new dialog replaces the reference, so most paths
     * dismiss the previous one first to avoid leaving an untracked dialog on screen.
     */
    private AlertDialog malertDialog = null;
    /**
     * False while a start request to the unit is outstanding, which blocks further
     * StartVoiceRecognition calls. The unit's reply, any headset broadcast, the
     * screenUpdateHandler timeout or a StartBTVR outcome sets it back to true.
     */
    private boolean misRequestFinish = true;
    /**
     * Set by RegisterReceiver once the profile proxy is requested. It lets UnRegisterReceiver skip
     * the unregister call when nothing was registered.
     */
    private boolean misRegistedReceiver = false;

    // VR start request sent to the unit, end request not yet sent
    private boolean mbSendStateVoiceRequestFlag = false;
    /**
     * Marks the current session as stopped or cancelled, so late recognizer callbacks, repeated
     * unit notifications and the no-speech timeout return early. stopVr, the interruption paths
     * and VoiceListenerHandler set it. Only StartVoiceRecognition clears it.
     */
    private boolean mbCancel = false;
    //BDでボタン or ユーザーの行為で接続解除した場合
    private boolean mbSendTerminateFlag = false;
    /**
     * True between a completed InitResource and StopVoiceRcognizer. InitResource uses it to decide
     * whether an old recognizer and receiver must be torn down before a new context is bound.
     */
    private boolean mbIsInitial = false;

    /**
     * Lazily creates the shared instance. The null check and the assignment are not synchronized,
     * so the first call must not race with another thread's first call if a single instance is to
     * result.
     */
    public static VoiceRecognitionTools getInstance()
    {
        if (VoiceRecognition == null)
        {
            VoiceRecognition = new VoiceRecognitionTools();
        }
        return VoiceRecognition;
    }

    // ///////////////////////////////////////////////////////////
    // Initialize Resource
    // ///////////////////////////////////////////////////////////
    public void InitResource(Context context)
    {
        // Binds the instance to a context. It builds the recognizer, the Bluetooth listener and
        // receiver, and a fresh timer thread, all under mGoogleVRStatusLock.
        ExtScreenHelper.ExtLog_Debug("GoogleVR VoiceRecognition InitResource start");
        synchronized (mGoogleVRStatusLock)
        {
            // Repeated calls from the same context change nothing, so the recognizer, receiver and
            // timer thread survive an Activity calling this more than once.
            if (myContext == context)
            {
                return;
            }

            // A different context while already bound first tears down the old session: it
            // notifies the unit and headset through stopVr, destroys the recognizer and
            // unregisters the receiver. This happens before the new ones are created.
            if (mbIsInitial)
            {
                ExtScreenHelper.ExtLog_Debug("GoogleVR VoiceRecognition InitResource stop VR");
                stopVr();
                mSpeechRcognizer.destroy();
                UnRegisterReceiver();
                mbIsInitial = false;
            }
            // The context must be set before the three init calls, because each of them returns
            // early or uses the context to create its objects.
            myContext = context;
            InitSpeechRecognizer();
            InitBT();
            RegisterReceiver();

            mbIsInitial = true;
            // Quitting the old looper discards its pending timeout Runnables. A timeout armed for
            // the old context therefore cannot fire after the re-init.
            if (mRemoteListenerThread != null)
                mRemoteListenerThread.quit();
            mRemoteListenerThread = new HandlerThread("RemoteListener");
            mRemoteListenerThread.start();
            // All later postDelayed and removeCallbacks calls go through this handler, so the same
            // Runnable instance is always posted and removed on the same queue.
            mRemoteListenerHandler = new Handler(mRemoteListenerThread.getLooper());
            ExtScreenHelper.ExtLog_Debug("GoogleVR VoiceRecognition InitResource End");
        }
    }

    // ///////////////////////////////////////////////////////////
    // Judge sdk version is availble
    // ///////////////////////////////////////////////////////////
    public boolean JudgeVersionAble()
    {
        // Build.VERSION.SDK holds the API level as a string, parsed here to an int. For example,
        // "19" gives 19 >= 14 and returns true, while "13" returns false.
        String sversion = Build.VERSION.SDK;
        Integer sversionInt = Integer.valueOf(sversion);
        int versionnum = sversionInt.intValue();
        if (versionnum >= SDK_VERSION_MIN)
            return true;
        else
            return false;
    }

    // ///////////////////////////////////////////////////////////
    // Register bluetooth Receiver
    // ///////////////////////////////////////////////////////////
    public void RegisterReceiver()
    {
        // Does nothing without a context or when the headset route is unavailable.
        // misRegistedReceiver then stays false, and UnRegisterReceiver later skips this
        // registration.
        if (myContext == null)
            return;
        if (!JudgeBTValiable())
            return;

        // Binding the headset profile is asynchronous: the proxy arrives later in
        // mserviceListener.onServiceConnected. Until then btHeadset is null and StartBTVR shows
        // its no-headset dialog.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(myContext.getApplicationContext(), mserviceListener, BluetoothProfile.HEADSET);

        misRegistedReceiver = true;

        // Both actions are handled by mReceiver.onReceive. Audio-state changes drive the start of
        // listening, and connection-state changes update btDevice.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered on the application context, so it stays registered after the Activity
        // finishes. Only UnRegisterReceiver, reached from StopVoiceRcognizer or a re-init, removes
        // it.
        myContext.getApplicationContext().registerReceiver(mReceiver, filter);

        ExtScreenHelper.ExtLog_Debug("GoogleVR RegisterReceiver End" + " mReceiver:" + mReceiver);
    }

    // ///////////////////////////////////////////////////////////
    // Unregis BT ServiceListener
    // ///////////////////////////////////////////////////////////
    public void UnRegisterReceiver()
    {
        // Acts only after RegisterReceiver got past its checks. It closes the profile proxy when
        // onServiceConnected has delivered one, then unregisters the receiver on the same
        // application context used to register it.
        if (misRegistedReceiver)
        {
            if (mserviceListener != null)
            {
                if (mserviceListener.btHeadset != null)
                {
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, mserviceListener.btHeadset);
                }
            }
            // Without a context the receiver cannot be reached through getApplicationContext, but
            // the flag is still cleared.
            if (myContext != null)
                myContext.getApplicationContext().unregisterReceiver(mReceiver);
            misRegistedReceiver = false;
            ExtScreenHelper.ExtLog_Debug("GoogleVR UnRegisterReceiver End");
        }
    }

    // ///////////////////////////////////////////////////////////
    // Dismiss dialog
    // ///////////////////////////////////////////////////////////
    public void DismissDialog()
    {
        // Closes the tracked dialog and asks the recognizer to stop listening. Unlike cancel,
        // stopListening lets the recognizer finish with the audio already heard, so onResults or
        // onError may still run afterwards.
        ExtScreenHelper.ExtLog_Debug("DismissDialog");
        if (malertDialog != null)
        {
            if (malertDialog.isShowing())
            {
                malertDialog.dismiss();
            }
        }
        mSpeechRcognizer.stopListening();
    }

    // ///////////////////////////////////////////////////////////
    // Unregis Voice Recognition
    // ///////////////////////////////////////////////////////////
    public void StopVoiceRcognizer(Context context)
    {
        ExtScreenHelper.ExtLog_Debug("GoogleVR VoiceRecognition StopVoiceRcognizer Stop VR");
        // Releases everything InitResource created, but only for the context that is currently
        // bound. Calls before init, or from any other context, are ignored.
        synchronized (mGoogleVRStatusLock)
        {
            if (!mbIsInitial)
                return;
            if (myContext != context)
                return;

            ExtScreenHelper.ExtLog_Debug("GoogleVR VoiceRecognition StopVoiceRcognizer SpeechRcognizer.destroy()");
            // stopVr runs before the recognizer is destroyed, so the unit still gets its end
            // request and headset voice recognition is stopped while the session flags are intact.
            stopVr();
            mSpeechRcognizer.destroy();
            if (mRemoteListenerHandler != null)
            {
                // Removes a pending headset timeout so screenUpdateHandler does not open a dialog
                // on a context that is being released.
                mRemoteListenerHandler.removeCallbacks(mRemoteListenerRunnable);
            }
            UnRegisterReceiver();

            if (malertDialog != null)
            {
                if (malertDialog.isShowing())
                {
                    malertDialog.dismiss();
                }
            }
            // Clearing the context means the next InitResource, with any context, does a full
            // setup instead of returning early.
            myContext = null;
            mbIsInitial = false;
            ExtScreenHelper.ExtLog_Debug("GoogleVR VoiceRecognition StopVoiceRcognizer End");
        }
    }

    // ///////////////////////////////////////////////////////////
    // Start Voice Recognition
    // ///////////////////////////////////////////////////////////
    public void StartVoiceRecognition()
    {
        // mbCancel is cleared before the checks below, so even an ignored call re-enables
        // callbacks that the previous cancel had suppressed.
        mbCancel = false;
        // A local session is already running, so a second one is not started.
        if (misVr)
        {
            ExtScreenHelper.ExtLog_Debug("StartVoiceRecognition Do Nothing" + " misVr:" + misVr);
            return;
        }
        // A start request to the unit is still waiting for its reply or timeout, so no second
        // request is sent.
        if (!misRequestFinish)
        {
            ExtScreenHelper.ExtLog_Debug("StartVoiceRecognition Do Nothing" + " misRequestFinish:" + misRequestFinish);
            return;
        }

        // Without the headset route, the phone's microphone is used directly through startVr and
        // the unit is not contacted.
        if (!JudgeBTValiable())        //BT Unavailble
        {
            misRequestFinish = true;
            ExtScreenHelper.ExtLog_Debug("StartVoiceRecognition BT UnAvailble" + " misVr:" + misVr);
            if (!misVr)
            {
                startVr();
            }
        }
        else
        //BT Availble
        {
            // Headset route: the request gate closes and the terminate marker resets before the
            // start request (1) goes to the unit. The flow continues in onReceiveVRReply when the
            // unit answers.
            misRequestFinish = false;
            mbSendTerminateFlag = false;
            ExtScreenHelper.ExtLog_Debug("StartVoiceRecognition NaviMachine VR START");
            PioneerKit.pRequestVoiceRecognition(1);
            // Records that an end request (0) is owed to the unit. stopVr, or the StartBTVR
            // failure path, sends it and clears this flag.
            mbSendStateVoiceRequestFlag = true;
        }
    }

    // ///////////////////////////////////////////////////////////
    // Little Tool
    // ///////////////////////////////////////////////////////////
    private int getcurrntImageView(Context context)
    {
        // Maps ScreenInfo.SCREEN_RESOULUTION to the dialog body layout. 5 and 6 share one layout,
        // and any value outside 0 to 6 falls to the default. Every layout returned must contain
        // the views that callers make visible: contentcaution, contentmic, contentphone,
        // content_progressBar and content_listview.
        int imageviewId = R.layout.voice_imageview2560;
        switch (ScreenInfo.SCREEN_RESOULUTION)
        {
            case 0:
                imageviewId = R.layout.voice_imageview800;
                break;
            case 1:
                imageviewId = R.layout.voice_imageview854;
                break;
            case 2:
                imageviewId = R.layout.voice_imageview960;
                break;
            case 4:
                imageviewId = R.layout.voice_imageview1184;
                break;
            case 3:
                imageviewId = R.layout.voice_imageview1280;
                break;
            case 5:
            case 6:
                imageviewId = R.layout.voice_imageview1920;
                break;
            default:
                imageviewId = R.layout.voice_imageview2560;
                break;
        }

        return imageviewId;
    }

    private int getCurrntListItemView(Context context)
    {
        // Same mapping from SCREEN_RESOULUTION as getcurrntImageView, but for the result-list row
        // layout. Each row layout must contain item_content and item_icon, the targets of the
        // SimpleAdapter in onResults.
        int listitemId = R.layout.voice_icon_listview_item2560;
        switch (ScreenInfo.SCREEN_RESOULUTION)
        {
            case 1:
                listitemId = R.layout.voice_icon_listview_item854;
                break;
            case 4:
                listitemId = R.layout.voice_icon_listview_item1184;
                break;
            case 0:
                listitemId = R.layout.voice_icon_listview_item800;
                break;
            case 2:
                listitemId = R.layout.voice_icon_listview_item960;
                break;
            case 3:
                listitemId = R.layout.voice_icon_listview_item1280;
                break;
            case 5:
            case 6:
                listitemId = R.layout.voice_icon_listview_item1920;
                break;
            default:
                listitemId = R.layout.voice_icon_listview_item2560;
                break;
        }

        return listitemId;
    }

    // ///////////////////////////////////////////////////////////
    // Receive VRReply Info
    // ///////////////////////////////////////////////////////////
    public void onReceiveVRReply(int pcmd, int presult)
    {
        // Handles the unit's answer to a request. An OK result (1) for the start command (1)
        // starts headset voice recognition; an OK for any other command, such as the end request,
        // does nothing. Any result other than 1 reopens the request gate and shows a caution
        // dialog.
        if (presult == 1)
        {
            ExtScreenHelper.ExtLog_Debug("GoogleVR onReceiveVRReply EXT_DEVICE_VR_REPLY_OK");
            if (pcmd == 1)
            {
                ExtScreenHelper.ExtLog_Debug("onReceiveVRReply" + " cmd:" + pcmd + ",result:" + presult);
                StartBTVR();
            }
        }
        else
        {
            ExtScreenHelper.ExtLog_Debug("GoogleVR onReceiveVRReply EXT_DEVICE_VR_REPLY_NG");
            // Reopened before the dialog is shown, so the user can retry through
            // StartVoiceRecognition as soon as the dialog is closed.
            misRequestFinish = true;
            // The Activity cast and isFinishing check keep a dialog from being attached to a
            // closing window. The same guard comes before every dialog in this class.
            if (myContext != null && !((Activity) myContext).isFinishing())
            {
                int voiceimageindex = getcurrntImageView(myContext);
                LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                // From API 28 the builder is given R.style.AlertDialogTheme; older levels use the
                // default dialog theme.
                AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                        new AlertDialog.Builder(myContext));
                malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_15).setNegativeButton(R.string.STR_01_08_01_ID_16, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        stopVr();
                    }
                }).setView(viewimage).setIcon(0).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        stopVr();
                    }
                }).show();
                // Set after show. Touching outside no longer closes the dialog, but the back key
                // still cancels it and runs the cancel listener.
                malertDialog.setCanceledOnTouchOutside(false);
                PlayNotifyVoice();
            }
        }
    }

    // ///////////////////////////////////////////////////////////
    // Receive VRState Info
    // ///////////////////////////////////////////////////////////
    public void onReceiveVRStateInfo(boolean presult)
    {
        ExtScreenHelper.ExtLog_Debug("GoogleVR VoiceRecognition onReceiveVRStateInfo" + " state:" + presult);
        // Only a false state, meaning voice recognition is no longer available on the unit, needs
        // handling; true is only logged.
        if (presult)
        {
            return;
        }

        // After a cancel, repeated notifications do not reopen the interruption dialog.
        if (mbCancel)
            return;
        // With a local session running, the open dialog is closed and the session stopped through
        // stopVr. stopVr sends the owed end request and sets mbCancel, and then an interruption
        // dialog with a retry button is shown.
        if (misVr)
        {
            if (malertDialog != null)
            {
                if (malertDialog.isShowing())
                {
                    malertDialog.dismiss();
                }
            }
            misRequestFinish = true;
            stopVr();
            if (myContext != null && !((Activity) myContext).isFinishing())
            {
                mbCancel = true;

                int voiceimageindex = getcurrntImageView(myContext);
                LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                        new AlertDialog.Builder(myContext));
                malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_29).setNegativeButton(R.string.STR_01_08_01_ID_31, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.STR_01_08_01_ID_30, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        StartVoiceRecognition();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                }).setView(viewimage).setIcon(0).show();
                malertDialog.setCanceledOnTouchOutside(false);
                PlayNotifyVoice();
            }
            // Cancelling the recognizer after mbCancel is set means any callback it still delivers
            // returns early and cannot replace the interruption dialog.
            mSpeechRcognizer.cancel();
            misVr = false;
        }
        // The headset timeout is removed even when no local session was running, so a pending
        // start attempt does not later report its own failure on top of this notification.
        if (mRemoteListenerHandler != null)
        {
            mRemoteListenerHandler.removeCallbacks(mRemoteListenerRunnable);
        }
    }

    public void onReceiveVRTerminate()
    {
        ExtScreenHelper.ExtLog_Debug("onReceiveVRTerminate()");
        // mbSendTerminateFlag is set before anything else, so the stopVr below does not send an
        // end request for a session the unit has already ended. If no session is running, the flag
        // stays set until the next stopVr that finds misVr true or the next start request.
        mbSendTerminateFlag = true;
        // The acknowledgement is sent first, even when the session was already cancelled and the
        // method returns right after.
        SDKStateManager.pSendVRTerminateReply(1);
        if (mbCancel)
            return;
        if (misVr)
        {
            if (malertDialog != null)
            {
                if (malertDialog.isShowing())
                {
                    malertDialog.dismiss();
                }
            }
            misRequestFinish = true;
            // Because mbSendTerminateFlag is set, stopVr takes its else branch. It clears the
            // terminate flag without sending an end request, and mbSendStateVoiceRequestFlag is
            // left as it was.
            stopVr();
            if (myContext != null && !((Activity) myContext).isFinishing())
            {
                mbCancel = true;

                int voiceimageindex = getcurrntImageView(myContext);
                LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                        new AlertDialog.Builder(myContext));
                malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_29).setNegativeButton(R.string.STR_01_08_01_ID_31, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.STR_01_08_01_ID_30, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        StartVoiceRecognition();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                }).setView(viewimage).setIcon(0).show();
                malertDialog.setCanceledOnTouchOutside(false);
                PlayNotifyVoice();
            }
            // As in onReceiveVRStateInfo, the recognizer is cancelled after mbCancel is set, so
            // late callbacks are ignored.
            mSpeechRcognizer.cancel();
            misVr = false;
        }
        // Removed in every case, like in onReceiveVRStateInfo.
        if (mRemoteListenerHandler != null)
        {
            mRemoteListenerHandler.removeCallbacks(mRemoteListenerRunnable);
        }
    }

    /**
     * Posted on the timer thread by StopBTVR and StartBTVR with a LISTENTIME delay, and removed by
     * headset audio-state broadcasts and by teardown. When it fires, it only forwards message 0 to
     * screenUpdateHandler.
     */
    private Runnable mRemoteListenerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            screenUpdateHandler.obtainMessage(0).sendToTarget();
        }
    };

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that ran this field
     * initializer, the thread that first called getInstance. Message 0 means no headset
     * audio-state change arrived within LISTENTIME.
     */
    private Handler screenUpdateHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                // The start attempt is over, so new requests are allowed again.
                misRequestFinish = true;
                ExtScreenHelper.ExtLog_Debug("Handler case 0x00");

                if (malertDialog != null)
                {
                    if (malertDialog.isShowing())
                    {
                        malertDialog.dismiss();
                    }
                }
                if (myContext != null && !((Activity) myContext).isFinishing())
                {
                    int voiceimageindex = getcurrntImageView(myContext);
                    LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                    View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                    viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                            new AlertDialog.Builder(myContext));
                    malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_13).setNegativeButton(R.string.STR_01_08_01_ID_14, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // The negative button stops only a running session. The cancel
                            // listener calls stopVr unconditionally, which also does nothing when
                            // misVr is false.
                            if (misVr)
                            {
                                stopVr();
                                misVr = false;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            stopVr();
                        }
                    }).setView(viewimage).setIcon(0).show();
                    malertDialog.setCanceledOnTouchOutside(false);
                    PlayNotifyVoice();
                }
            }
        }
    };

    private void startVr()
    {
        // Set before the availability check. Both failure branches below clear it again.
        misVr = true;
        ExtScreenHelper.ExtLog_Debug("startVr" + " myContext:" + myContext);
        // Needs a bound context and a recognition service reported by
        // SpeechRecognizer.isRecognitionAvailable; otherwise the last branch shows the unavailable
        // dialog.
        if (myContext != null && SpeechRecognizer.isRecognitionAvailable(myContext.getApplicationContext()))
        {
            ExtScreenHelper.ExtLog_Debug("startVr" + " isRecognitionAvailable true");
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            // A null intent is handled like an unavailable recognizer: same dialog, and
            // misVr is cleared.
            if (intent != null)
            {
                ExtScreenHelper.ExtLog_Debug("startVr startListening");
                // Requests free-form recognition with up to LISTMAXCOUNT (5) alternatives. The
                // calling_package extra carries this app's package name.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra("calling_package", myContext.getPackageName());
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,LISTMAXCOUNT);
                // Listening starts asynchronously; onReadyForSpeech then shows the listening
                // dialog and arms the no-speech timeout.
                mSpeechRcognizer.startListening(intent);
            }
            else
            {
                // Clearing misVr lets the retry button start a new session through
                // StartVoiceRecognition.
                misVr = false;
                if (myContext != null && !((Activity) myContext).isFinishing())
                {
                    int voiceimageindex = getcurrntImageView(myContext);
                    LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                    View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                    viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                            new AlertDialog.Builder(myContext));
                    malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_26).setNegativeButton(R.string.STR_01_08_01_ID_28, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            stopVr();
                        }
                    }).setPositiveButton(R.string.STR_01_08_01_ID_27, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            StartVoiceRecognition();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            stopVr();
                        }
                    }).setView(viewimage).setIcon(0).show();
                    malertDialog.setCanceledOnTouchOutside(false);
                    PlayNotifyVoice();

                }
                ExtScreenHelper.ExtLog_Debug("VoiceDetailsIntent is null");
            }
        }
        else
        {
            // The recognizer cannot be used. The session flag is cleared and the same retry or
            // cancel dialog is shown as in the null-intent branch.
            misVr = false;
            if (myContext != null && !((Activity) myContext).isFinishing())
            {
                int voiceimageindex = getcurrntImageView(myContext);
                LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                        new AlertDialog.Builder(myContext));
                malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_26).setNegativeButton(R.string.STR_01_08_01_ID_28, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        stopVr();
                    }
                }).setPositiveButton(R.string.STR_01_08_01_ID_27, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        StartVoiceRecognition();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        stopVr();
                    }
                }).setView(viewimage).setIcon(0).show();
                malertDialog.setCanceledOnTouchOutside(false);
                PlayNotifyVoice();
                ExtScreenHelper.ExtLog_Debug("startVr" + "  Recognition Unavailable");
            }
        }
    }

    private void stopVr()
    {
        // Acts once per session. misVr is cleared here, so the many dialogs and callbacks that
        // call stopVr again do nothing after the first call.
        if (misVr)
        {
            // From here on, onResults, onEndOfSpeech, onError and the no-speech timeout return
            // early until StartVoiceRecognition clears this flag.
            mbCancel = true;

            misVr = false;

            // The end request (0) goes to the unit only if a start was sent and the unit has not
            // ended the session itself. For example, after onReceiveVRTerminate both flags are
            // true, so nothing is sent and only the terminate flag is cleared. In the
            // microphone-only path no start was sent, so the else branch runs.
            if (mbSendStateVoiceRequestFlag && !mbSendTerminateFlag)
            {
                PioneerKit.pRequestVoiceRecognition(0);
                mbSendStateVoiceRequestFlag = false;
            }
            else
                mbSendTerminateFlag = false;

            // Called on every stop. It does nothing unless headset audio is currently connected.
            StopBTVR();
        }
    }

    private void StopBTVR()
    {
        // Needs both the profile proxy and a device. Headset voice recognition is stopped only
        // while its audio link is up.
        if (mserviceListener != null)
        {
            if (mserviceListener.btHeadset != null && mserviceListener.btDevice != null)
            {
                if (mserviceListener.btHeadset.isAudioConnected(mserviceListener.btDevice))
                {
                    boolean result = mserviceListener.btHeadset.stopVoiceRecognition(mserviceListener.btDevice);
                    ExtScreenHelper.ExtLog_Debug("Notify stopVoiceRecognition command is succedded.");
                    if (result)
                    {
                        // A successful stop arms the LISTENTIME timeout. The AUDIO_DISCONNECTED
                        // broadcast normally removes it; otherwise screenUpdateHandler shows a
                        // dialog after 5000 ms.
                        if (mRemoteListenerHandler != null)
                            mRemoteListenerHandler.postDelayed(mRemoteListenerRunnable, LISTENTIME);
                    }
                    else
                    {
                        ExtScreenHelper.ExtLog_Debug("Failed BluetoothHeadset.stopVoiceRecognition");
                    }
                }
            }
        }
    }

    private boolean StartBTVR()
    {
        // Returns false only when it handed off to another start path, the re-init retry or a
        // direct startVr. Every other outcome returns true; onReceiveVRReply ignores the value.
        boolean bresult = true;

        if (JudgeBTValiable())
        {
            boolean startVR = false;
            ExtScreenHelper.ExtLog_Debug("StartBTVR BT Availble");
            // If InitBT never ran with the route available, the Bluetooth objects are built and
            // registered now, the gate is reopened, and the whole flow restarts through
            // StartVoiceRecognition. That sends the unit a fresh start request.
            if (!minitBTVR)
            {
                InitBT();
                RegisterReceiver();
                bresult = false;
                misRequestFinish = true;

                StartVoiceRecognition();

                ExtScreenHelper.ExtLog_Debug("StartBTVR minitBTVR == false");
                return bresult;
            }

            if (mserviceListener != null)
            {
                if (mserviceListener.btHeadset != null && mserviceListener.btDevice != null)
                {
                    // Headset audio is already connected, so no headset voice-recognition request
                    // is needed and listening starts at once.
                    if (mserviceListener.btHeadset.isAudioConnected(mserviceListener.btDevice))
                    {
                        misRequestFinish = true;

                        // misVr may already be true if the audio broadcast started listening
                        // first; startVr is not called twice.
                        if (!misVr)
                        {
                            startVr();
                        }
                        bresult = false;
                        ExtScreenHelper.ExtLog_Debug("StartBTVR AudioConnected");
                    }
                    else
                    {
                        // A stop is issued before the start, and its result is only logged. The
                        // start result decides what follows.
                        boolean result = mserviceListener.btHeadset.stopVoiceRecognition(mserviceListener.btDevice);
                        ExtScreenHelper.ExtLog_Debug("stopVoiceRecognition result = " + result);
                        startVR = mserviceListener.btHeadset.startVoiceRecognition(mserviceListener.btDevice);
                        ExtScreenHelper.ExtLog_Debug("StartBTVR startVoiceRecognition" + " startVR:" + startVR);
                        // On success the gate stays closed until the AUDIO_STATE_CHANGED broadcast
                        // (CONNECTING to CONNECTED) calls startVr and removes this timeout.
                        // Without that broadcast, screenUpdateHandler reports failure after 5000
                        // ms.
                        if (startVR)
                        {
                            if (mRemoteListenerHandler != null)
                            {
                                mRemoteListenerHandler.postDelayed(mRemoteListenerRunnable, LISTENTIME);
                            }
                        }
                        else
                        {
                            ExtScreenHelper.ExtLog_Debug("StartBTVR stopVoiceRecognition error,mbSendStateVoiceRequestFlag:" + mbSendStateVoiceRequestFlag);
                            // Failure: headset voice recognition is stopped again, the gate
                            // reopens, and the end request owed to the unit is sent before the
                            // retry dialog is shown.
                            startVR = mserviceListener.btHeadset.stopVoiceRecognition(mserviceListener.btDevice);
                            misRequestFinish = true;

                            // Cleared once sent, so a later stopVr does not send a second end
                            // request.
                            if (mbSendStateVoiceRequestFlag)
                            {
                                PioneerKit.pRequestVoiceRecognition(0);
                                mbSendStateVoiceRequestFlag = false;
                            }

                            if (myContext != null && !((Activity) myContext).isFinishing())
                            {
                                int voiceimageindex = getcurrntImageView(myContext);
                                LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                                View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                                viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                                AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                        new AlertDialog.Builder(myContext));
                                malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_26).setNegativeButton(R.string.STR_01_08_01_ID_28, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(R.string.STR_01_08_01_ID_27, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        StartVoiceRecognition();
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                    }
                                }).setView(viewimage).setIcon(0).show();
                                malertDialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
                }
                else
                {
                    // The proxy has not arrived or no connected device is known. A dialog is shown
                    // and the request gate reopens.
                    ExtScreenHelper.ExtLog_Debug("StartBTVR (mserviceListener.btHeadset == null)  mserviceListener.btDevice == null!!");
                    if (myContext != null && !((Activity) myContext).isFinishing())
                    {
                        int voiceimageindex = getcurrntImageView(myContext);
                        LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                        View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                        viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                        AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                new AlertDialog.Builder(myContext));
                        malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_13).setNegativeButton(R.string.STR_01_08_01_ID_14, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                if (misVr)
                                {
                                    stopVr();
                                    misVr = false;
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                stopVr();
                            }
                        }).setView(viewimage).setIcon(0).show();
                        malertDialog.setCanceledOnTouchOutside(false);
                        PlayNotifyVoice();
                    }
                    bresult = true;
                    misRequestFinish = true;
                }
            }
            else
            {
                // Without a listener no headset call can be made. Only the gate is reopened, and
                // no dialog is shown.
                misRequestFinish = true;
                ExtScreenHelper.ExtLog_Debug("StartBTVR serviceListener == null!!");
            }
        }
        else
        {
            // The route became unavailable between the request and the reply; the gate is
            // reopened.
            bresult = true;
            misRequestFinish = true;
        }
        return bresult;
    }

    private boolean JudgeBTValiable()
    {
        boolean isBTAvail = false;
        // The headset route needs connected mode 0 plus all four conditions. For example, advanced
        // mode, API 19, a supported device and VR state available give true, while any one of them
        // false gives false and the microphone path is used.
        if (SDKStateManager.getConnectedMode() == 0)
        {
            if (SDKStateManager.pIsAdvancedAppMode() && JudgeVersionAble()
                    && isDeviceInfoEnable() && SDKStateManager.pIsVRStateAvailable())
            {
                isBTAvail = true;
            }
        }
        // The conditions are evaluated again only to log each one alongside the result.
        ExtScreenHelper.ExtLog_Debug("JudgeBTValiable" + " isBTAvail:" + isBTAvail + ",Advanced:" + SDKStateManager.pIsAdvancedAppMode()
                + ",JudgeVersionAble:" + JudgeVersionAble() + ",deviceEnable:" + isDeviceInfoEnable() + ",pIsVRStateAvailable:" + SDKStateManager.pIsVRStateAvailable());
        return isBTAvail;
    }

    private void InitSpeechRecognizer()
    {
        // Without a context no recognizer is created, and mSpeechRcognizer keeps its previous
        // value.
        if (myContext == null)
            return;
        // Created on the application context, while dialogs use myContext itself.
        mSpeechRcognizer = SpeechRecognizer.createSpeechRecognizer(myContext.getApplicationContext());

        mSpeechRcognizer.setRecognitionListener(new RecognitionListener()
        {
            // Rows for the result list, rebuilt on each multi-result onResults. SimpleAdapter
            // reads each row's values using the two string resources as map keys, so those
            // resources must hold the keys "content" and "image" used below.
            private List<Map<String, Object>> list;

            @Override
            public void onReadyForSpeech(Bundle params)
            {
                ExtScreenHelper.ExtLog_Debug("onReadyForSpeech");
                int voiceimageindex = getcurrntImageView(myContext);
                LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                View viewimage = alertdlglayout.inflate(voiceimageindex, null);

                // JudgeBTValiable selects the body and strings: the contentmic view and the
                // ID_01/02 strings for the headset route, or the contentphone view and the
                // ID_03/04 strings otherwise. Either dialog's button or cancel stops the session,
                // cancels the recognizer and removes the no-speech timeout.
                if (JudgeBTValiable())
                {
                    viewimage.findViewById(R.id.contentmic).setVisibility(View.VISIBLE);

                    if (myContext != null && !((Activity) myContext).isFinishing())
                    {
                        AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                new AlertDialog.Builder(myContext));
                        // The only button stops the session. Because stopVr sets mbCancel, the
                        // cancelled recognizer's late callbacks are ignored.
                        malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_01).setPositiveButton(R.string.STR_01_08_01_ID_02, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                stopVr();
                                mSpeechRcognizer.cancel();
                                if (mRemoteListenerHandler != null)
                                {
                                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                stopVr();
                                mSpeechRcognizer.cancel();
                                if (mRemoteListenerHandler != null)
                                {
                                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                                }
                            }
                        }).setView(viewimage).setIcon(0).create();
                        malertDialog.show();
                        malertDialog.setCanceledOnTouchOutside(false);
                    }
                }
                else
                {
                    viewimage.findViewById(R.id.contentphone).setVisibility(View.VISIBLE);
                    if (myContext != null && !((Activity) myContext).isFinishing())
                    {
                        AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                new AlertDialog.Builder(myContext));
                        malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_03).setPositiveButton(R.string.STR_01_08_01_ID_04, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                stopVr();
                                mSpeechRcognizer.cancel();
                                if (mRemoteListenerHandler != null)
                                {
                                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                stopVr();
                                mSpeechRcognizer.cancel();
                                if (mRemoteListenerHandler != null)
                                {
                                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                                }
                            }
                        }).setView(viewimage).setIcon(0).create();
                        malertDialog.show();
                        malertDialog.setCanceledOnTouchOutside(false);
                    }
                }
                // Removing before posting keeps a repeated ready callback from stacking two
                // no-speech timeouts.
                if (mRemoteListenerHandler != null)
                {
                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                    mRemoteListenerHandler.postDelayed(mVoiceListenerRunnable, WAITVOICETIME);
                }
            }

            @Override
            public void onRmsChanged(float rmsdB)
            {

            }

            @Override
            public void onEvent(int eventType, Bundle params)
            {
                ExtScreenHelper.ExtLog_Debug("onEvent");
            }

            @Override
            public void onResults(Bundle results)
            {
                ExtScreenHelper.ExtLog_Debug("onResults");

                // The listening or progress dialog and the no-speech timeout are cleared before
                // the cancel check, so even results for a cancelled session leave no stale dialog
                // or timer.
                if (malertDialog != null)
                {
                    if (malertDialog.isShowing())
                    {
                        malertDialog.dismiss();
                    }
                }
                if (mRemoteListenerHandler != null)
                {
                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                }

                // Results that arrive after the session was stopped are dropped without notifying
                // the listener.
                if (mbCancel)
                    return;

                PlayNotifyVoice();
                // Alternatives in the recognizer's order. At most LISTMAXCOUNT were requested, but
                // the list may hold any count, or be null.
                ArrayList<String> recongnitionlist = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if (recongnitionlist != null)
                {
                    if (recongnitionlist.size() > 0)
                    {
                        final CharSequence[] items = recongnitionlist.toArray(new CharSequence[recongnitionlist.size()]);
                        // More than one alternative opens a choice dialog. An empty list shows
                        // nothing, and the session simply ends with the stopVr at the bottom.
                        if (recongnitionlist.size() > 1 && myContext != null && !((Activity) myContext).isFinishing())
                        {
                            list = new ArrayList<Map<String, Object>>();
                            Map<String, Object> map = new HashMap<String, Object>();
                            int index = 0;
                            // Row count is the smaller of the result count and LISTMAXCOUNT. For
                            // example, 3 results give 3 rows and 7 results give 5.
                            if (recongnitionlist.size() < LISTMAXCOUNT)
                                index = recongnitionlist.size();
                            else
                                index = LISTMAXCOUNT;

                            for (int i = 0; i < index; i++)
                            {
                                // A fresh map per row. The map created before the loop is replaced
                                // on the first pass and never added.
                                map = new HashMap<String, Object>();
                                map.put("content", items[i]);
                                map.put("image", R.drawable.voice_icon_search);
                                list.add(map);
                            }

                            int voiceimageindex = getcurrntImageView(myContext);
                            LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                            View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                            viewimage.findViewById(R.id.content_listview).setVisibility(View.VISIBLE);

                            ListView listview = (ListView) viewimage.findViewById(R.id.content_listview);
                            listview.setAdapter(new SimpleAdapter(myContext, list, getCurrntListItemView(myContext),
                                    new String[]{myContext.getString(R.string.voicerecognitiontools_string_server_content), myContext.getString(R.string.voicerecognitiontools_string_server_image)},
                                    new int[]{R.id.item_content, R.id.item_icon}));
                            // Rows are built from index 0 in order, so the tapped position indexes
                            // items directly. items holds the Strings from the recognizer list,
                            // which makes the cast below valid.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    if (mtextListener != null)
                                        mtextListener.onTextChange((String) items[position]);
                                    if (malertDialog != null)
                                    {
                                        if (malertDialog.isShowing())
                                        {
                                            malertDialog.dismiss();
                                        }
                                    }
                                    // The stopVr at the end of onResults has already run when a
                                    // row is tapped, so this call only has an effect if a new
                                    // session was started in the meantime.
                                    stopVr();
                                }
                            });

                            AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                    new AlertDialog.Builder(myContext));
                            malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_10).setNegativeButton(R.string.STR_01_08_01_ID_12, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    stopVr();
                                }
                            }).setPositiveButton(R.string.STR_01_08_01_ID_11, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    StartVoiceRecognition();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener()
                            {

                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    stopVr();
                                }
                            }).setIcon(0).create();
                            malertDialog.setCanceledOnTouchOutside(false);
                            // The body is set after create so the zero spacing overload can be
                            // used; show comes after it so the view is in place when the dialog
                            // appears.
                            malertDialog.setView(viewimage, 0, 0, 0, 0);
                            malertDialog.show();
                        }

                        // A single alternative goes straight to the listener, with no choice
                        // dialog.
                        if (recongnitionlist.size() == 1 && mtextListener != null)
                        {
                            mtextListener.onTextChange((String) items[0]);
                        }
                    }
                }
                else
                {
                    // A missing result list is shown with the same no-match dialog as
                    // ERROR_NO_MATCH.
                    if (myContext != null && !((Activity) myContext).isFinishing())
                    {

                        int voiceimageindex = getcurrntImageView(myContext);
                        LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                        View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                        viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                        AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                new AlertDialog.Builder(myContext));
                        malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_20).setNegativeButton(R.string.STR_01_08_01_ID_22, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                stopVr();
                            }
                        }).setPositiveButton(R.string.STR_01_08_01_ID_21, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                StartVoiceRecognition();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                stopVr();
                            }
                        }).setView(viewimage).setIcon(0).show();
                        malertDialog.setCanceledOnTouchOutside(false);
                    }
                }
                // Ends the session in every outcome, and also sets mbCancel, so later callbacks
                // for this recognition do nothing.
                stopVr();
            }

            @Override
            public void onPartialResults(Bundle partialResults)
            {
                ExtScreenHelper.ExtLog_Debug("onPartialResults");
            }

            @Override
            public void onEndOfSpeech()
            {
                ExtScreenHelper.ExtLog_Debug("onEndOfSpeech");
                // After a cancel no progress dialog is opened. Otherwise the listening dialog
                // becomes a progress dialog until onResults or onError dismisses it.
                if (mbCancel)
                    return;
                if (malertDialog != null)
                {
                    if (malertDialog.isShowing())
                    {
                        malertDialog.dismiss();
                    }
                }

                if (myContext != null && !((Activity) myContext).isFinishing())
                {
                    int voiceimageindex = getcurrntImageView(myContext);
                    LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                    View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                    viewimage.findViewById(R.id.content_progressBar).setVisibility(View.VISIBLE);

                    AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                            new AlertDialog.Builder(myContext));
                    // Unlike stopVr alone, both close paths also cancel the recognizer, so no
                    // result follows a user abort.
                    malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_05).setNegativeButton(R.string.STR_01_08_01_ID_06, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            stopVr();
                            mSpeechRcognizer.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            stopVr();
                            mSpeechRcognizer.cancel();
                        }
                    }).setView(viewimage).setIcon(0).show();
                    malertDialog.setCanceledOnTouchOutside(false);
                }
            }

            @Override
            public void onError(int error)
            {
                ExtScreenHelper.ExtLog_Debug("onError:" + error);
                // Errors after a stop or cancel are ignored, so cancel() and teardown do not
                // produce error dialogs.
                if (mbCancel)
                {
                    ExtScreenHelper.ExtLog_Debug("onError mbCancel");
                    return;
                }
                // The no-speech timeout and the open dialog are cleared before the error-specific
                // dialog replaces them.
                if (mRemoteListenerHandler != null)
                {
                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                }
                if (malertDialog != null)
                {
                    if (malertDialog.isShowing())
                    {
                        malertDialog.dismiss();
                    }
                }
                PlayNotifyVoice();
                // Errors are grouped into five dialogs, each with its own title and button strings
                // and a retry button that calls StartVoiceRecognition. Any other code is only
                // logged. Every case reaches the stopVr below.
                switch (error)
                {
                    case SpeechRecognizer.ERROR_NETWORK:
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    {
                        ExtScreenHelper.ExtLog_Debug("Network error");
                        if (myContext != null && !((Activity) myContext).isFinishing())
                        {
                            int voiceimageindex = getcurrntImageView(myContext);
                            LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                            View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                            viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                    new AlertDialog.Builder(myContext));
                            malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_17).setNegativeButton(R.string.STR_01_08_01_ID_19, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.STR_01_08_01_ID_18, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    StartVoiceRecognition();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                }
                            }).setView(viewimage).setIcon(0).show();
                            malertDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                    break;
                    // Server and busy errors share one dialog, whose buttons only close it or
                    // retry.
                    case SpeechRecognizer.ERROR_SERVER:
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    {
                        if (myContext != null && !((Activity) myContext).isFinishing())
                        {
                            int voiceimageindex = getcurrntImageView(myContext);
                            LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                            View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                            viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                    new AlertDialog.Builder(myContext));
                            malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_23).setNegativeButton(R.string.STR_01_08_01_ID_25, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.STR_01_08_01_ID_24, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    StartVoiceRecognition();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                }
                            }).setView(viewimage).setIcon(0).show();
                            malertDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                    break;
                    // Audio, client and permission errors use the same strings as the
                    // unavailable-recognizer dialog in startVr.
                    case SpeechRecognizer.ERROR_AUDIO:
                    case SpeechRecognizer.ERROR_CLIENT:
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    {
                        ExtScreenHelper.ExtLog_Debug("Client error");
                        if (myContext != null && !((Activity) myContext).isFinishing())
                        {
                            int voiceimageindex = getcurrntImageView(myContext);
                            LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                            View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                            viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                    new AlertDialog.Builder(myContext));
                            malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_26).setNegativeButton(R.string.STR_01_08_01_ID_28, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.STR_01_08_01_ID_27, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    StartVoiceRecognition();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                }
                            }).setView(viewimage).setIcon(0).show();
                            malertDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                    break;
                    // Speech timeout uses the strings also shown by VoiceListenerHandler's own
                    // no-speech timeout. This is the only error dialog whose cancel listener calls
                    // stopVr.
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    {
                        ExtScreenHelper.ExtLog_Debug("TIMEOUT");
                        if (myContext != null && !((Activity) myContext).isFinishing())
                        {
                            int voiceimageindex = getcurrntImageView(myContext);
                            LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                            View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                            viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                    new AlertDialog.Builder(myContext));
                            malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_07).setNegativeButton(R.string.STR_01_08_01_ID_09, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.STR_01_08_01_ID_08, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    StartVoiceRecognition();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    stopVr();
                                }
                            }).setView(viewimage).setIcon(0).show();
                            malertDialog.setCanceledOnTouchOutside(false);
                        }
                        break;
                    }
                    // Same strings as the null result list in onResults.
                    case SpeechRecognizer.ERROR_NO_MATCH:
                    {
                        if (myContext != null && !((Activity) myContext).isFinishing())
                        {
                            int voiceimageindex = getcurrntImageView(myContext);
                            LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                            View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                            viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                                    new AlertDialog.Builder(myContext));
                            malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_20).setNegativeButton(R.string.STR_01_08_01_ID_22, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.STR_01_08_01_ID_21, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    StartVoiceRecognition();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                }
                            }).setView(viewimage).setIcon(0).show();
                            malertDialog.setCanceledOnTouchOutside(false);
                        }
                        break;
                    }
                    default:
                        ExtScreenHelper.ExtLog_Debug("Network error");
                        break;
                }
                // The session ends whichever error arrived, including codes only logged by the
                // default case.
                stopVr();
            }

            @Override
            public void onBufferReceived(byte[] buffer)
            {

            }

            @Override
            public void onBeginningOfSpeech()
            {
                ExtScreenHelper.ExtLog_Debug("onBeginningOfSpeech");
                // Speech has started, so the no-speech timeout is no longer needed; recognition
                // goes on to onEndOfSpeech.
                if (mRemoteListenerHandler != null)
                {
                    mRemoteListenerHandler.removeCallbacks(mVoiceListenerRunnable);
                }
            }
        });
    }

    /**
     * Posted with a WAITVOICETIME delay from onReadyForSpeech. It only forwards message 0 to
     * VoiceListenerHandler on the creating thread.
     */
    private Runnable mVoiceListenerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            VoiceListenerHandler.obtainMessage(0).sendToTarget();
        }
    };

    /**
     * Like screenUpdateHandler, it is bound to the looper of the thread that created this
     * instance.
     */
    private Handler VoiceListenerHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                ExtScreenHelper.ExtLog_Debug("VoiceListenerHandler handleMessage");
                // A session already stopped by results, errors or the user gets no timeout dialog.
                if (mbCancel)
                    return;
                // Set before stopVr so the flag holds even when misVr is already false and stopVr
                // returns without setting it.
                mbCancel = true;
                stopVr();
                if (malertDialog != null)
                {
                    if (malertDialog.isShowing())
                    {
                        malertDialog.dismiss();
                    }
                }

                if (myContext != null && !((Activity) myContext).isFinishing())
                {
                    int voiceimageindex = getcurrntImageView(myContext);
                    LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                    View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                    viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);

                    AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme) :
                            new AlertDialog.Builder(myContext));
                    // The title and button strings match the ERROR_SPEECH_TIMEOUT dialog. stopVr
                    // does not touch the recognizer, so every close path here cancels it.
                    malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_07).setNegativeButton(R.string.STR_01_08_01_ID_09, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            mSpeechRcognizer.cancel();
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.STR_01_08_01_ID_08, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // The cancel comes before StartVoiceRecognition clears mbCancel, so
                            // the old listening is dropped before the new session begins.
                            mSpeechRcognizer.cancel();
                            StartVoiceRecognition();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            mSpeechRcognizer.cancel();
                        }
                    }).setView(viewimage).setIcon(0).show();
                    malertDialog.setCanceledOnTouchOutside(false);
                    PlayNotifyVoice();
                }
            }
        }
    };

    /**
     * Set by InitBT once the Bluetooth listener and receiver exist, and never cleared in this
     * class. StartBTVR checks it to decide whether to initialize and restart.
     */
    private boolean minitBTVR = false;

    /**
     * Holds the headset proxy and the device that headset calls target. It is written by the
     * profile callbacks and the connection broadcast, and read by StartBTVR, StopBTVR and
     * UnRegisterReceiver.
     */
    private class BluetoothListener implements BluetoothProfile.ServiceListener
    {
        /**
         * Set in onServiceConnected and cleared in onServiceDisconnected. UnRegisterReceiver
         * closes it.
         */
        public BluetoothHeadset btHeadset;

        /**
         * Set in onServiceConnected or from the connection broadcast's device extra, and cleared
         * on disconnect. Headset voice-recognition calls need it to be non-null.
         */
        public BluetoothDevice btDevice;

        /**
         * For the headset profile, StopBTVR runs before the references are cleared, because it
         * needs both of them to stop voice recognition.
         */
        public void onServiceDisconnected(int profile)
        {
            if (profile == BluetoothProfile.HEADSET)
            {
                StopBTVR();
                ExtScreenHelper.ExtLog_Debug("BluetoothListener onServiceDisconnected");
                btDevice = null;
                btHeadset = null;
            }
        }

        /**
         * Keeps the first device reporting STATE_CONNECTED. If none does, btDevice keeps its
         * previous value. Exceptions are only logged, which can leave btHeadset set while btDevice
         * stays null.
         */
        public void onServiceConnected(int profile, BluetoothProfile proxy)
        {
            if (profile == BluetoothProfile.HEADSET)
                try
                {
                    ExtScreenHelper.ExtLog_Debug("BluetoothProfile onServiceConnected = " + String.valueOf(BluetoothProfile.HEADSET));
                    // A proxy of another type is ignored, and btHeadset keeps its old value.
                    if (!(proxy instanceof BluetoothHeadset))
                        return;
                    btHeadset = (BluetoothHeadset) proxy;

                    List<BluetoothDevice> deviceList = proxy.getConnectedDevices();

                    if (deviceList.size() > 0)
                    {
                        Iterator<BluetoothDevice> deviceListItr = deviceList.iterator();
                        while (deviceListItr.hasNext())
                        {
                            BluetoothDevice device = deviceListItr.next();
                            // getConnectedDevices can still return devices whose state is not
                            // STATE_CONNECTED, so each one's state is checked before it is kept.
                            int connectionState = btHeadset.getConnectionState(device);
                            if (connectionState == BluetoothProfile.STATE_CONNECTED)
                            {
                                btDevice = device;

                                ExtScreenHelper.ExtLog_Debug("BluetoothDevice found :" + device);

                                ExtScreenHelper.ExtLog_Debug("BluetoothHeadset " + "connectionState " + connectionState);

                                break;
                            }
                        }
                    }
                    else
                    {
                        ExtScreenHelper.ExtLog_Debug("Error!! BluetoothDevice not found");
                    }
                }
                catch (Exception ex)
                {
                    ExtScreenHelper.ExtLog_Debug("BluetoothProfile onServiceConnected exception: " + ex);
                }
        }
    }

    private void InitBT()
    {
        // Builds the listener and receiver only when the headset route is available. Otherwise
        // minitBTVR stays false and mReceiver stays as it was. Each successful call replaces both
        // objects.
        if (JudgeBTValiable())
        {
            ExtScreenHelper.ExtLog_Debug("InitBT");
            mserviceListener = new BluetoothListener();

            // Handles the two headset actions registered in RegisterReceiver. The literal strings
            // are the values of BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED,
            // ACTION_CONNECTION_STATE_CHANGED and the BluetoothProfile state extras.
            mReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    ExtScreenHelper.ExtLog_Debug("onReceive:" + intent + ",action:" + action);
                    if (action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"))
                    {
                        // Any audio-state change ends the wait for a start request, so the gate
                        // reopens before the states are checked.
                        misRequestFinish = true;

                        // -1 is used when an extra is missing. It matches none of the states
                        // compared below, so such a broadcast only reopens the gate.
                        int prevStatus = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", -1);

                        int currStatus = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);

                        ExtScreenHelper.ExtLog_Debug("onReceive:" + intent + ",action:" + action + ",prevStatus:" + prevStatus + ",currStatus:"
                                + currStatus);

                        // Headset audio came up after a start: the LISTENTIME timeout is removed
                        // and listening begins through startVr, unless it is already running.
                        if (prevStatus == BluetoothHeadset.STATE_AUDIO_CONNECTING && currStatus == BluetoothHeadset.STATE_AUDIO_CONNECTED)
                        {
                            ExtScreenHelper.ExtLog_Debug("Received 'BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED'");
                            mRemoteListenerHandler.removeCallbacks(mRemoteListenerRunnable);

                            if (!misVr)
                            {
                                startVr();
                            }
                        }
                        else if (currStatus == BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
                        {
                            // Audio dropped during a session: an interruption dialog with a retry
                            // button replaces the current one, and listening stops. misVr is
                            // cleared directly, not through stopVr, so no end request goes to the
                            // unit from this branch.
                            if (misVr)
                            {
                                if (myContext != null && !((Activity) myContext).isFinishing())
                                {
                                    ExtScreenHelper.ExtLog_Debug("onReceive BluetoothHeadset.STATE_AUDIO_DISCONNECTED");

                                    mbCancel = true; // メッセージ維持から、AUDIO_DISCONNECTEDによるものには抑制

                                    if (malertDialog != null)
                                    {
                                        if (malertDialog.isShowing())
                                        {
                                            malertDialog.dismiss();
                                        }
                                    }

                                    int voiceimageindex = getcurrntImageView(myContext);
                                    LayoutInflater alertdlglayout = LayoutInflater.from(myContext);
                                    View viewimage = alertdlglayout.inflate(voiceimageindex, null);
                                    viewimage.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                                    AlertDialog.Builder builder = (android.os.Build.VERSION.SDK_INT >= 28 ? new AlertDialog.Builder(myContext, R.style.AlertDialogTheme)
                                            : new AlertDialog.Builder(myContext));
                                    malertDialog = builder.setTitle(R.string.STR_01_08_01_ID_29).setNegativeButton(R.string.STR_01_08_01_ID_31, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            stopVr();
                                        }
                                    }).setPositiveButton(R.string.STR_01_08_01_ID_30, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            StartVoiceRecognition();
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener()
                                    {
                                        @Override
                                        public void onCancel(DialogInterface dialog)
                                        {
                                            stopVr();
                                        }
                                    }).setView(viewimage).setIcon(0).show();
                                    malertDialog.setCanceledOnTouchOutside(false);
                                    PlayNotifyVoice();
                                }
                                // stopListening lets the recognizer return what it already heard.
                                // mbCancel is set above, so those results are ignored.
                                mSpeechRcognizer.stopListening();
                                misVr = false;
                                ExtScreenHelper.ExtLog_Debug("SCO_AUDIO_STATE_DISCONNECTED" + " : stopListening");
                            }
                            // Removed on every audio disconnect, which includes the timeout
                            // StopBTVR arms after a successful stop.
                            mRemoteListenerHandler.removeCallbacks(mRemoteListenerRunnable);
                            ExtScreenHelper.ExtLog_Debug("SCO_AUDIO_STATE_DISCONNECTED");
                        }
                    }
                    else if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"))
                    {
                        int prevStatus = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", -1);

                        int currStatus = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);

                        // Connection changes also reopen the request gate, whatever the states
                        // are.
                        misRequestFinish = true;

                        ExtScreenHelper.ExtLog_Debug("Received " + "BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");
                        ExtScreenHelper.ExtLog_Debug("Previous status : " + String.valueOf(prevStatus));
                        ExtScreenHelper.ExtLog_Debug("Current status : " + String.valueOf(currStatus));
                        // A connection from either the connecting or the disconnected state makes
                        // the broadcast's device the target for later headset calls.
                        if (prevStatus == BluetoothHeadset.STATE_CONNECTING && currStatus == BluetoothHeadset.STATE_CONNECTED
                                || prevStatus == BluetoothHeadset.STATE_DISCONNECTED && currStatus == BluetoothHeadset.STATE_CONNECTED)
                        {
                            ExtScreenHelper.ExtLog_Debug("Received " + "BluetoothHeadset.STATE_CONNECTED");
                            mserviceListener.btDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        }
                        else if (prevStatus == BluetoothHeadset.STATE_CONNECTED && currStatus == BluetoothHeadset.STATE_DISCONNECTED
                                || prevStatus == BluetoothHeadset.STATE_DISCONNECTING && currStatus == BluetoothHeadset.STATE_DISCONNECTED)
                        {
                            // Disconnection from either the connected or the disconnecting state
                            // stops headset voice recognition while audio is still up, then clears
                            // the device.
                            ExtScreenHelper.ExtLog_Debug("Received " + "BluetoothHeadset.STATE_DISCONNECTED");
                            if (mserviceListener.btHeadset != null && mserviceListener.btHeadset.isAudioConnected(mserviceListener.btDevice))
                            {
                                boolean result = mserviceListener.btHeadset.stopVoiceRecognition(mserviceListener.btDevice);
                                ExtScreenHelper.ExtLog_Debug("stopVoiceRecognition result = " + result);
                            }

                            // getInstance() is the shared instance, which is this object whenever
                            // it was created through getInstance.
                            getInstance().misVr = false;
                            mserviceListener.btDevice = null;
                        }
                    }
                }
            };
            // Set only after the listener and receiver exist, so StartBTVR's re-init branch runs
            // until a call here succeeds.
            minitBTVR = true;
        }
    }

    /**
     * After this, single results and list taps are dropped, because both delivery points check for
     * null.
     */
    public void UnRegisterTextListener()
    {
        mtextListener = null;
    }

    /**
     * Replaces any earlier listener; only one receives results.
     */
    public void RegisterTextListener(TextListener globallistener)
    {
        mtextListener = globallistener;
    }

    /**
     * Receives the chosen recognition text from onResults.
     */
    private TextListener mtextListener;

    /**
     * Callback that receives recognized text. onTextChange runs on the thread that delivers
     * recognizer callbacks and list taps.
     */
    public interface TextListener
    {
        /**
         * info is one recognition alternative: either the only result, or the row the user picked.
         */
        public void onTextChange(String info);
    }

    public boolean isDeviceInfoEnable()
    {
        // Test mode bypasses the device support check; otherwise the SDKStateManager answer is
        // used as is.
        if (SDKStateManager.pIsGoogleVRTestMode())
            return true;
        else
            return SDKStateManager.pIsVRSupportedDevice();
    }

    public void PlayNotifyVoice() {
    }
}
