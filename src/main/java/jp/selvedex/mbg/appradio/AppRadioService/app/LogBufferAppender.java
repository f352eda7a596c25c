/*
 * Appends a string to the shared pendingList and adds its length to transferIndex, both under
 * ExtBaseService.bufferLock.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * ログバッファ追加クラス
 */
class LogBufferAppender implements Runnable {

    LogBufferAppender(ExtServiceBinder sb, String data) {
        service = sb;
        this.data = data;
    }

    final ExtServiceBinder service;
    private final String data;

    @Override
    public void run() {
        synchronized (ExtBaseService.bufferLock) {
            // 上限を超えている場合は先頭を削除してから追加
            if (ExtBaseService.transferIndex > 10 * 1024) {
                // Once the total passes 10240 characters, each append removes the oldest entry.
                // The removed entry's length stays in transferIndex, so every later append also
                // removes one entry.
                ExtBaseService.pendingList.remove(0);
                ExtBaseService.pendingList.add(data);
                ExtBaseService.transferIndex += data.length();
            } else {
                ExtBaseService.pendingList.add(data);
                ExtBaseService.transferIndex += data.length();
            }
        }
    }
}
