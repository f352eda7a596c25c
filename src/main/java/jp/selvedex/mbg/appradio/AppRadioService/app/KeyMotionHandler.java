/*
 * Decides for each key and touch event, using the top running task and the binder's state, whether
 * the event is taken here (true) or left (false). Both handlers refuse input while the opening
 * message is on top, or while the touchball screen is on top with its input disabled; keys are
 * also refused on the opening activity. Keys in app mode, and touches that get through, are sent
 * to messengers registered for enabled input methods. They are queued once on the binder, with
 * true if any messenger got them. Finally they go to InputEventRelay when this package is in
 * front, or to the binder's own dispatch otherwise.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningMessage;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControl;
import jp.selvedex.mbg.pioneerkit.common.aidl.MessageCreator;
import jp.selvedex.mbg.pioneerkit.common.event.EventInputManager;

/**
 * キーイベントとモーションイベントの処理
 */
class KeyMotionHandler extends EventInputManager {

    KeyMotionHandler(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    /**
     * Always returns false and does not use the context.
     */
    @Override
    public boolean initialize(Context context) {
        return false;
    }

    /**
     * Event time of the last move that was let through, in milliseconds.
     */
    private long lastEventTime = 0;
    /**
     * Move events let through since the last ACTION_DOWN.
     */
    private long moveCount = 0;
    /**
     * Once five moves have passed, a move must come more than this many ms after the last passed
     * one.
     */
    private final long moveThreshold = 50;

    // キーが押されたタイミングで呼ばれる
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyEvent(KeyEvent event, boolean accessoryMode) {

        // The top task is looked up once and may be null, in which case every on-top flag below
        // stays false.
        Context cx = service.service;
        ActivityManager.RunningTaskInfo currentTask = FrontAplMonitor.findTopTask(cx);
        boolean touchballOnTop = false;
        if (currentTask != null) {
            touchballOnTop = (currentTask.topActivity.getClassName().equals(touchball.class.getName()));
        }
        boolean openingMessageOnTop = false;
        if (currentTask != null) {
            openingMessageOnTop = (currentTask.topActivity.getClassName().equals(OpeningMessage.class.getName()));
        }
        boolean openingActivityOnTop = false;
        if (currentTask != null) {
            openingActivityOnTop = (currentTask.topActivity.getClassName().equals(OpeningActivity.class.getName()));
        }
        // Keys are refused when the touchball screen is on top with input disabled, or when either
        // opening screen is on top.
        boolean ignoreKeys = (touchballOnTop && service.service.touchBallInputDisabled) || openingMessageOnTop || openingActivityOnTop;
        boolean ownAppOnTop = false;
        if (currentTask != null) {
            ownAppOnTop = (currentTask.topActivity.getPackageName().equals(service.service.getPackageName()));
        }
        if (ignoreKeys)
            return false;

        // On the touchball screen, HOME and MENU go to the binder first. If it declines, they are
        // relayed only when this package is in front, but true is returned either way.
        if (touchballOnTop && (KeyEvent.KEYCODE_HOME == event.getKeyCode() || KeyEvent.KEYCODE_MENU == event.getKeyCode())) {
            if (service.handleKeyEvent(event)) { // キーが処理された場合
                return true;
            } else {
                if (service.service.appChecker.isFrontApl(service.service.getPackageName())) {
                    InputEventRelay.getInstance().dispatch(event, accessoryMode);
                }
                return true;
            }
        } else if (!AppRadioSession.getInstance().isHdmiCertified() && ExtBaseService.connectionState.isRemoteModeOn() && KeyEvent.KEYCODE_HOME == event.getKeyCode()) { // 未認証でHOMEキーが押された場合
            // Before HDMI certification and with remote mode on, HOME brings this package to the
            // front, launching it if that fails. If this package is already on top, the key falls
            // through to return false.
            if (!ownAppOnTop) {
                if (!service.service.bringProcessToFront(service.service, service.service.getPackageName())) {
                    ExtBaseService.connectionState.launchApp(service.service.getPackageName(), null);
                }
                return true;
            }
        } else if (service.isAppModeActive()) // アプリモードのとき
        {
            // In app mode, a key that the binder handles is neither queued nor forwarded.
            if (service.handleKeyEvent(event)) { // キーが処理された場合
                return true;
            }
            InputMethodManager inputManager = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
            int messageDeliveryFlag = 0;
            if (inputManager != null) {
                List<InputMethodInfo> inputMethods = inputManager.getEnabledInputMethodList();
                for (int i = 0; i < inputMethods.size(); i++) {
                    InputMethodInfo item = inputMethods.get(i);
                    if (item != null) {
                        String pkgName = item.getPackageName();
                        if (service.messengers.get(pkgName) != null) {

                            try {
                                // Only the first matching messenger triggers queueKeyEvent(event,
                                // true). With two matching input methods, the key is queued once
                                // and sent twice as message 65288. The queue call comes before
                                // send, so a failed send still leaves the key queued.
                                if (messageDeliveryFlag == 0) {
                                    service.queueKeyEvent(event, true);
                                    messageDeliveryFlag = 1;
                                }
                                Message msg = MessageCreator.obtainMessage(65288, event);
                                Messenger mes = (Messenger) service.messengers.get(pkgName);
                                mes.send(msg);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // If no messenger got the key, it is queued here with false, and true is returned
            // whichever way it is dispatched.
            if (service.service.appChecker.isFrontApl(service.service.getPackageName()))
            {
                if (messageDeliveryFlag == 0) {
                    service.queueKeyEvent(event, false);
                }
                InputEventRelay.getInstance().dispatch(event, accessoryMode);
            } else {
                if (messageDeliveryFlag == 0) {
                    service.queueKeyEvent(event, false);
                }
                service.dispatchKeyEvent(event, accessoryMode);
            }
            return true;
        }
        return false;
    }

    // タッチ操作があった場合に呼ばれる
    @SuppressWarnings("deprecation")
    @Override
    public boolean onMotionEvent(final MotionEvent event, boolean accessoryMode) {
        // ACTION_DOWN resets the counter, so the first five moves of each gesture always pass the
        // throttle.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            moveCount = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 移動イベントは一定回数以降、間隔が短いものを間引く
            if (moveCount < 5 || (event.getEventTime() - lastEventTime > moveThreshold)) {
                // Example: after five passed moves, a move 30 ms after the last passed one is
                // dropped, while a move 60 ms after it passes and becomes the new reference. Only
                // move events change these two fields.
                lastEventTime = event.getEventTime();
                moveCount++;
            } else {
                return false;
            }
        }

        Context cx = service.service;
        ActivityManager.RunningTaskInfo currentTask = FrontAplMonitor.findTopTask(cx);
        // With no top task this check passes. With the opening message on top every motion event
        // is refused, even though a passed move has already advanced the throttle.
        boolean notOpeningMessage = (currentTask != null) ? !(currentTask.topActivity.getClassName().equals(OpeningMessage.class.getName())) : true;
        if (!notOpeningMessage)
            return false;
        else {
            boolean touchballOnTop = false;
            if (currentTask != null) {
                touchballOnTop = (currentTask.topActivity.getClassName().equals(touchball.class.getName()));
            }
            boolean touchAllowed = !(touchballOnTop && service.service.touchBallInputDisabled);
            if (!touchAllowed)
                return false;
        }

        // On the touchball screen, each registered callback also gets the raw event. broadcastLock
        // keeps broadcasts on the shared list from overlapping, and a RemoteException from one
        // callback is logged without stopping the loop.
        if (currentTask != null && currentTask.topActivity.getClassName().equals(touchball.class.getName())) {
            synchronized (ExtBaseService.broadcastLock) {
                final int N = service.callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        ((ExtEventControl) service.callbacks.getBroadcastItem(i)).sendTouchEvent(event);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // finishBroadcast must close every beginBroadcast before the list can broadcast
                // again.
                service.callbacks.finishBroadcast();
            }
        }
        InputMethodManager inputManager = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
        int messageDeliveryFlag = 0;
        if (inputManager != null) {
            List<InputMethodInfo> inputMethods = inputManager.getEnabledInputMethodList();
            for (int i = 0; i < inputMethods.size(); i++) {
                InputMethodInfo item = inputMethods.get(i);
                if (item != null) {
                    String pkgName = item.getPackageName();
                    if (service.messengers.get(pkgName) != null) {

                        try {
                            // As with keys, only the first matching messenger queues the event
                            // with true, and each match still gets message 65288.
                            if (messageDeliveryFlag == 0) {
                                service.queueMotionEvent(event, true);
                                messageDeliveryFlag = 1;
                            }
                            Message msg = MessageCreator.obtainMessage(65288, event);
                            Messenger mes = (Messenger) service.messengers.get(pkgName);
                            mes.send(msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (service.service.appChecker.isFrontApl(service.service.getPackageName())) {
            // With this package in front, touch is relayed only on the touchball screen or in app
            // mode; otherwise it is refused, after any messengers have already got it. With
            // another app in front, it is queued if needed and sent through the binder's
            // dispatchMotionEvent.
            boolean send = (currentTask != null && currentTask.topActivity.getClassName().equals(touchball.class.getName())) ? true : service.isAppModeActive();
            if (!send) {
                return false;
            }
            if (messageDeliveryFlag == 0) {
                service.queueMotionEvent(event, false);
            }
            InputEventRelay.getInstance().dispatch(event, accessoryMode);
        } else {
            if (messageDeliveryFlag == 0) {
                service.queueMotionEvent(event, false);
            }
            service.dispatchMotionEvent(event, accessoryMode);
        }

        return true;
    }
}
