/*
 * Reassembles incoming byte chunks into fixed 1024-byte packets and passes each complete one to
 * EventReceiver.receiveEvent. curPos is the fill level kept between calls, so chunks must arrive
 * in order, and resetCache drops a partial packet. A call emits at most one packet, and any bytes
 * past the boundary start the next one.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class Server_Data_Receiver implements DataListener {

    /**
     * Reused for every packet; only the first curPos bytes hold pending data.
     */
    private byte[] mCacheBuffer = new byte[1024];
    private int curPos = 0;

    /**
     * Old bytes stay in the array but are overwritten by later chunks before they are dispatched
     * again.
     */
    public void resetCache(){
        curPos = 0;
    }

    @Override
    public void onReceiveData(byte[] buffer, int recv_length) {
        // A null buffer, or a length larger than the buffer, is logged and dropped so the copies
        // below cannot read past the array.
        if (buffer == null || buffer.length < recv_length) {
            ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tonReceiveData: data error" + recv_length);
            return;
        }

        // Capping a chunk at one packet size means a single call can complete at most one packet.
        if (recv_length > 1024) {

            ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tonReceiveData: data legth > PProtocol.PKGDATA_SIZE" + recv_length);
            return ;
        }

        /*拷贝数据至缓存*/
        byte[] data = null;
        int copyLen = recv_length;
        if (curPos == 0) {
            System.arraycopy(buffer, 0 ,mCacheBuffer, 0, recv_length);
            curPos += recv_length;
            if (curPos == 1024) {
                data = new byte[1024];
                System.arraycopy(mCacheBuffer, 0, data, 0, 1024);
                curPos = 0;
            }
        } else if (curPos + recv_length >= 1024) {
            // Split case, e.g. curPos 1000 and recv_length 100: copyLen is 24, the cache fills to
            // 1024 and is copied out, and the other 76 bytes start the next packet with curPos 76.
            copyLen = 1024 - curPos;
            System.arraycopy(buffer, 0 ,mCacheBuffer, curPos, copyLen);

            data = new byte[1024];
            System.arraycopy(mCacheBuffer, 0, data, 0, 1024);
            curPos = 0;

            // A chunk that ends exactly on the boundary leaves nothing over, and curPos stays 0.
            if (recv_length != copyLen) {
                System.arraycopy(buffer, copyLen ,mCacheBuffer, curPos, recv_length - copyLen);
                curPos += (recv_length - copyLen);

            }

        } else {
            System.arraycopy(buffer, 0 ,mCacheBuffer, curPos, copyLen);
            curPos += recv_length;
        }

        /*缓存满一包时,派发*/
        if (data != null) {
            // The packet is a separate array copied before the reset, so later chunks do not
            // change it.
            EventReceiver.receiveEvent(data);
        }
    }
}
