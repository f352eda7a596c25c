/*
 * Runs one tick of a RetryTimer. While attemptCount is below maxAttempts, it raises the count,
 * resends the request for the timer's kind and reposts the timer's retryTask after retryDelayMs.
 * At the limit, it removes the timer from the shared RetryTimer.timers map and runs a give-up
 * action for that kind. Map access and the repost both happen under RetryTimer.lock.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class RetryTaskRunnable implements Runnable {
    final RetryTimer task;

    RetryTaskRunnable(RetryTimer retryTimer) {
        this.task = retryTimer;
    }

    @Override
    public void run() {
        AppLog.debug("RunableRetry run kind:" + this.task.kind + ",m_retryCount:" + this.task.attemptCount);
        // With attemptCount starting at 0 and maxAttempts 3, the runs at counts 0, 1 and 2 resend,
        // and the fourth run, seeing 3, gives up.
        if (this.task.attemptCount >= this.task.maxAttempts) {
            // Retries exhausted: drop this timer and run the give-up action for its kind.
            synchronized (RetryTimer.lock) {
                // The map is keyed by the kind as a string, so kind 4 is stored under "4". The
                // timer found there, not this.task, is released, and if none is stored nothing
                // else happens.
                String key = String.valueOf(this.task.kind);
                RetryTimer retryTask = RetryTimer.timers.get(key);
                if (retryTask != null) {
                    retryTask.release();
                    RetryTimer.timers.remove(key);
                    switch (retryTask.kind) {
                        case 1:
                        case 2:
                            AppLog.debug("RunableRetry run mapRunable.isEmpty():" + RetryTimer.timers.isEmpty());
                            // Kinds 1 and 2 call handleStatusChange only while other timers are
                            // still pending; if this was the last one, nothing follows.
                            if (!RetryTimer.timers.isEmpty()) {
                                RetryTimer.handleStatusChange(retryTask.kind);
                            }
                            break;
                        case 4:
                        case 5:
                        case 7:
                            AoaConnection.writeLog("m_retryCount >= m_retryMaxCount disconnectSPP", null, 0);
                            RetryTimer.disconnectSpp();
                            break;
                        case 8:
                            // Kinds 8, 9 and 10 end the same way: image sending is reset, then the
                            // transfer for the current image token is ended with type 1.
                            ExtBaseService.resetImageSending();
                            AccessoryPhoneController.getInstance().sendAppImageDataTransferEnd(ExtBaseService.getImageToken(), 1);
                            break;
                        case 9:
                            ExtBaseService.resetImageSending();
                            AccessoryPhoneController.getInstance().sendAppImageDataTransferEnd(ExtBaseService.getImageToken(), 1);
                            break;
                        case 10:
                            ExtBaseService.resetImageSending();
                            AccessoryPhoneController.getInstance().sendAppImageDataTransferEnd(ExtBaseService.getImageToken(), 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // Resend the request for this kind and schedule the next check.
            this.task.attemptCount++;
            // The count has already been raised when the accessory is not ready, and in that case
            // nothing is sent or reposted, so the chain stops here.
            if (AccessoryPhoneController.getInstance().isAccessoryReady()) {
                switch (this.task.kind) {
                    case 1:
                        AccessoryPhoneController.getInstance().sendRequestDisplayInfo();
                        break;
                    case 2:
                        AccessoryPhoneController.getInstance().sendRequestSpecInfo();
                        break;
                    case 3:
                        AccessoryPhoneController.getInstance().sendRequestAccessoryStatus();
                        break;
                    case 4:
                        AccessoryPhoneController.getInstance().sendInitialStartAppAcc();
                        break;
                    case 5:
                        AccessoryPhoneController.getInstance().sendInitialStartAccessoryInfo();
                        break;
                    case 6:
                        AccessoryPhoneController.getInstance().sendInitialEndAccessoryInfo();
                        break;
                    case 7:
                        AccessoryPhoneController.getInstance().sendInitialEndAppAcc();
                        break;
                    case 9:
                        int token = ExtBaseService.getImageToken();
                        int index = ExtBaseService.getImageIndex();
                        byte[] data = ExtBaseService.getNextImageChunk();
                        // A chunk is sent only with a positive token, a non-negative index and
                        // non-null data; otherwise the transfer ends with type 0, but the timer
                        // still reposts.
                        if (token > 0 && index >= 0 && data != null) {
                            AccessoryPhoneController.getInstance().sendAppImageDataTransfer(token, index, data);
                            break;
                        }
                        AccessoryPhoneController.getInstance().sendAppImageDataTransferEnd(token, 0);
                        break;
                    case 10:
                        AccessoryPhoneController.getInstance().sendAppImageDataTransferEnd(ExtBaseService.getImageToken(), 1);
                        break;
                    // Kind 8 and unknown kinds send nothing on a retry but still repost.
                    default:
                        break;
                }
                synchronized (RetryTimer.lock) {
                    // A null handler means no further tick is scheduled.
                    if (this.task.handler != null) {
                        this.task.handler.postDelayed(this.task.retryTask, (long) this.task.retryDelayMs);
                    }
                }
            }
        }
    }
}
