/*
 * Routes key and motion events according to the top activity, found through
 * FrontAppMonitor.getRunningTask. Events are refused while touchball is on top and
 * owner.service.touchballShown is set. Key events are also refused on OpeningMessage or
 * OpeningActivity, motion events only on OpeningMessage. An accepted event goes to each enabled
 * input method with a registered messenger. It is then injected through KeyEventSender when this
 * launcher is in front, or passed to the owner's client dispatch. A false return reports the event
 * as not handled.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.MessageCreator;
import jp.selvedex.ce.aam2.AAM2Kit.common.input.InputEventManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningMessage;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;

/** Input event manager for key and motion */
class KeyMotionEventHandler extends InputEventManager {
    final AAM2ServiceStub owner;
    KeyMotionEventHandler(AAM2ServiceStub owner) { this.owner = owner; }

    /**
     * Time of the last accepted ACTION_MOVE; it is not reset on ACTION_DOWN.
     */
    private long lastEventTime = 0; // touch time of previous event
    /**
     * Moves accepted since the last ACTION_DOWN.
     */
    private long moveCount = 0;
    private final long holdThreshold = 50; // touch threshold in MS

    @Override
    public boolean initialize(Context context) { return false; }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event, boolean isSend) {
        boolean result = true;
        Context context = owner.service;
        ActivityManager.RunningTaskInfo runningTaskInfo = FrontAppMonitor.getRunningTask(context);
        boolean isTouchball = false;
        if (runningTaskInfo != null) {
            isTouchball = runningTaskInfo.topActivity.getClassName().equals(touchball.class.getName());
        }
        boolean isOpeningMessage = false;
        if (runningTaskInfo != null) isOpeningMessage = runningTaskInfo.topActivity.getClassName().equals(OpeningMessage.class.getName());
        boolean isOpeningActivity = false;
        if (runningTaskInfo != null) isOpeningActivity = runningTaskInfo.topActivity.getClassName().equals(OpeningActivity.class.getName());
        // A key on a shown touchball screen or on either opening screen is refused.
        if ((isTouchball && owner.service.touchballShown) || isOpeningMessage || isOpeningActivity) {
            // ignore event
            result = false;
        } else if (isTouchball && (KeyEvent.KEYCODE_HOME == event.getKeyCode() || KeyEvent.KEYCODE_MENU == event.getKeyCode())) {
            // HOME and MENU on touchball skip the remote-control check. The owner may consume
            // them; otherwise they are injected only when this launcher is in front, and true is
            // returned either way.
            if (owner.handleKeyEvent(event)) return true;
            if (owner.service.frontAppMonitor.isFrontApp(owner.service.getPackageName())) {
                KeyEventSender.getInstance().sendKeyEvent(event, isSend);
            }
        } else if (owner.isRemoteControlEnabled()) {
            if (owner.handleKeyEvent(event)) return true;
            // Counts input methods given the event. The first one triggers putKeyEvent with true,
            // so the event is recorded once even with several input methods.
            int messageCount = 0;
            InputMethodManager managerImm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (managerImm != null) {
                List<InputMethodInfo> inputList = managerImm.getEnabledInputMethodList();
                for (int i = 0; i < inputList.size(); i++) {
                    InputMethodInfo item = inputList.get(i);
                    if (item == null) continue;
                    String name = item.getPackageName();
                    // Input methods with no messenger under their package name are skipped.
                    if (owner.messengers.get(name) == null) continue;
                    try {
                        if (messageCount++ == 0) {
                            owner.putKeyEvent(event, true);
                        }
                        owner.messengers.get(name).send(MessageCreator.obtainMessage(65288, event));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If no input method received the key, it is still recorded, with false, before being
            // injected or sent to clients.
            if (owner.service.frontAppMonitor.isFrontApp(owner.service.getPackageName())) {
                if(messageCount == 0) {
                    owner.putKeyEvent(event, false);
                }
                KeyEventSender.getInstance().sendKeyEvent(event, isSend);
            } else {
                if(messageCount == 0) {
                    owner.putKeyEvent(event, false);
                }
                owner.dispatchKeyToClients(event, isSend);
            }
        } else {
            // With remote control off and no special screen on top, the key is reported as not
            // handled.
            result = false;
        }
        return result;
    }

    @Override
    public boolean dispatchMotionEvent(MotionEvent event, boolean isSend) {
        boolean result = true;
        int motionEventActionMask = event.getActionMasked();
        // After each DOWN, the first five moves pass. Later moves pass only if more than 50 ms
        // after the last accepted one. If the fifth is accepted at 90 ms, moves at 100 and 120 ms
        // are dropped (10 and 30 ms) and one at 160 ms passes (70 ms).
        if (motionEventActionMask == MotionEvent.ACTION_DOWN) {
            moveCount = 0;
        } else if (motionEventActionMask == MotionEvent.ACTION_MOVE) {
            if ((moveCount < 5) || (event.getEventTime() - lastEventTime > holdThreshold)) {
                lastEventTime = event.getEventTime();
                moveCount++;
            } else {
                return false;
            }
        }
        Context context = owner.service;
        ActivityManager.RunningTaskInfo runningTaskInfo = FrontAppMonitor.getRunningTask(context);
        // Only OpeningMessage blocks motion; a null task counts as not blocking.
        if (runningTaskInfo != null ? !runningTaskInfo.topActivity.getClassName().equals(OpeningMessage.class.getName()) : true) {
            boolean isTouchball = false;
            if (runningTaskInfo != null) {
                isTouchball = runningTaskInfo.topActivity.getClassName().equals(touchball.class.getName());
            }
            if (!isTouchball || !owner.service.touchballShown) {
                if (isTouchball) {
                    // beginBroadcast and finishBroadcast must pair, and RemoteCallbackList rejects
                    // a second beginBroadcast during one, so the broadcast runs under
                    // listenerLock.
                    synchronized (ExtBaseService.listenerLock) {
                        final int N = owner.callbacks.beginBroadcast();
                        for (int i=0; i<N; i++) {
                            try {
                                owner.callbacks.getBroadcastItem(i).sendTouchEvent(event);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        owner.callbacks.finishBroadcast();
                    }
                }

                // Same input-method fan-out as for keys, with putMotionEvent recording the event
                // once.
                int messageCount = 0;
                InputMethodManager managerImm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (managerImm != null) {
                    List<InputMethodInfo> inputList = managerImm.getEnabledInputMethodList();
                    for (int i = 0; i < inputList.size(); i++) {
                        InputMethodInfo item = inputList.get(i);
                        if (item == null) {
                            continue;
                        }
                        String name = item.getPackageName();
                        if (owner.messengers.get(name) == null) continue;
                        try {
                            if (messageCount++ == 0) {
                                owner.putMotionEvent(event, true);
                            }
                            owner.messengers.get(name).send(MessageCreator.obtainMessage(65288, event));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (owner.service.frontAppMonitor.isFrontApp(owner.service.getPackageName())) {
                    // In front, motion is injected only for touchball or with remote control on.
                    // Otherwise false is returned, although input methods may already have
                    // received it.
                    if(isTouchball || owner.isRemoteControlEnabled()) {
                        if (messageCount == 0) {
                            owner.putMotionEvent(event, false);
                        }
                        KeyEventSender.getInstance().sendMotionEvent(event, isSend);
                    } else {
                        return false;
                    }
                } else {
                    if (messageCount == 0) {
                        owner.putMotionEvent(event, false);
                    }
                    owner.dispatchMotionToClients(event, isSend);
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
