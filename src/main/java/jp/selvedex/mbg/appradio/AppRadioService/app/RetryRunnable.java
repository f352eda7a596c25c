/*
 * A single retry step for one RetryScheduler, run on that scheduler's handler thread. Below
 * maxRetries, it spends one count and, if the session channel is ready, sends the request for its
 * kind and reposts itself after retryDelayMs. At the limit, it removes the kind's scheduler from
 * the shared map and runs a give-up action: chaining, a status update, or ending the image
 * transfer with result 1.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class RetryRunnable implements Runnable {
	
	RetryRunnable(RetryScheduler s){this.owner=s;}
	private RetryScheduler owner;
	@Override
	public void run(){
		ExtScreenLog.debug("RunableRetry run kind:" + owner.kind);
		// For example, with maxRetries 3, runs at counts 0, 1 and 2 send and repost, and the
		// fourth run, at count 3, gives up. Kind 8, with maxRetries 1, sends nothing, waits one
		// 5000 ms delay and then gives up.
		if (owner.retryCount >= owner.maxRetries) {
			
			synchronized (RetryScheduler.lock) {
				String key = String.valueOf(owner.kind);
				// The scheduler is looked up again under the lock because handleResult or stopAll
				// may already have removed it. In that case nothing happens.
				RetryScheduler rScheduler = RetryScheduler.retryMap.get(key);
				
				if (rScheduler != null) {
					rScheduler.stop();
					RetryScheduler.retryMap.remove(key);
					// Kinds 1 and 2 fall through to the chain step and kinds 4, 5 and 7 share the
					// status update. Kinds 3 and 6 reach default and have no give-up action.
					switch (rScheduler.kind) {
					case 1: // '\001'

					case 2: // '\002'

						ExtScreenLog.debug("RunableRetry run mapRunable.isEmpty():" + RetryScheduler.retryMap.isEmpty());
						if (!RetryScheduler.retryMap.isEmpty())
							RetryScheduler.chainRetry(rScheduler.kind);
						break;
					case 4: // '\004'

					case 5: // '\005'

					case 7: // '\007'
						RetryScheduler.requestStatusUpdate();
						break;
					case 8:
						ExtBaseService.resetSendingStatus();
						AppRadioSession.getInstance().sendAppImageDataTransferEnd(ExtBaseService.getSendingToken(), 1);
						break;
					case 9:
						ExtBaseService.resetSendingStatus();
						AppRadioSession.getInstance().sendAppImageDataTransferEnd(ExtBaseService.getSendingToken(), 1);
						break;
					case 10:
						ExtBaseService.resetSendingStatus();
						AppRadioSession.getInstance().sendAppImageDataTransferEnd(ExtBaseService.getSendingToken(), 1);
						break;
					default:
						break;
					}
				}
				
			}
		} else {
			owner.retryCount++;
			
			// If the channel is not ready, the count is still spent but nothing is sent or
			// reposted, so this chain stops until something posts it again.
			if (AppRadioSession.getInstance().isChannelReady()) {
				switch (owner.kind) {
				case 1: // '\001'
					AppRadioSession.getInstance().sendRequestDisplayInfo();
					break;

				case 2: // '\002'
					AppRadioSession.getInstance().sendRequestSpecInfo();
					break;

				case 3: // '\003'
					AppRadioSession.getInstance().sendRequestAccessoryStatus();
					break;

				case 4: // '\004'
					AppRadioSession.getInstance().sendInitialStartAppAcc();
					break;

				case 5: // '\005'
					AppRadioSession.getInstance().sendInitialStartAccessoryInfo();
					break;

				case 6: // '\006'
					AppRadioSession.getInstance().sendInitialEndAccessoryInfo();
					break;
				case 7: // '\007'
					AppRadioSession.getInstance().sendInitialEndAppAcc();
					break;
				case 9: // '\t'
				{
					
					
					// Kind 9 sends the next chunk at the current offset. If the token is not
					// positive, the offset is negative or no chunk is left, it sends transfer end
					// with result 0 instead.
					int vstt = ExtBaseService.getSendingToken();
					int vofv = ExtBaseService.getSendOffset();
					byte[] chunkd = ExtBaseService.getNextImageChunk();
					if ((vstt > 0) && (vofv >= 0)
							&& (chunkd != null)) {
						AppRadioSession.getInstance().sendAppImageDataTransfer(vstt,
								vofv, chunkd);
					
					} else {
						AppRadioSession.getInstance().sendAppImageDataTransferEnd(
								vstt, 0);
							}
				}

					break;

				case 10: // '\n'
				{
					int vstt = ExtBaseService.getSendingToken();
					AppRadioSession.getInstance().sendAppImageDataTransferEnd(
							vstt, 1);				
				}

					break;

				
				}
				
				// stop() nulls handler, so checking it under the lock keeps a stopped scheduler
				// from reposting.
				synchronized (RetryScheduler.lock) {
					if (owner.handler != null)
						owner.handler.postDelayed(owner.retryTask, owner.retryDelayMs);
				}
				
			}
		}
	}
}
