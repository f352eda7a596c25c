/*
 * Turns one packet frame, such as the 1024-byte blocks PacketAssembler collects, into an Android
 * input event and hands it on. dispatch parses the frame with PacketParser and picks a motion or
 * key wrapper from EventFactory for the sender's SDK level. It fills that wrapper from the
 * payload, converts it when EventFactory reports that the sender's SDK band differs from the local
 * one, and delivers the result to the common EventDispatcher.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Parcel;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.PacketParser;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Touch seq receiver class Motion event packets will be assembled into motion event object and then notify the app
 */

public class EventDispatcher
{
    public static void dispatch(byte[] rawData) {
        byte[] payload;
        PacketParser info = new PacketParser();
        InputEvent event = null;
        boolean parsed = info.parse(rawData);

        // A frame that fails to parse, or that the parser marks invalid, is logged and dropped,
        // and nothing is delivered.
        if ((!parsed) || (!info.valid)) {
            ExtScreenLog.errorMessage("EventReceiver\t data is not valid!");
        } else {
            payload = info.payload;
            if (payload == null) {
                ExtScreenLog.errorMessage("EventReceiver\t data error!");
                return;
            }

            ExtScreenLog.debug("EventReceiver Count: " + PacketParser.protocolVersion + "\tdata length"+payload.length);

            // The parcel is obtained only after the null-payload return and is recycled on every
            // path that follows. That includes packet ids other than 1 and 2, which deliver
            // nothing.
            Parcel parcel = Parcel.obtain();
            if (info.packetId == 1) {
                PPMotionEvent mEvent = EventFactory.createMotionEvent(info.clientSdk);
                if (mEvent.readFrom(payload)) {
                    if (!EventFactory.isSdkInRange(info.clientSdk)) {
                        mEvent = EventFactory.adjustMotionEvent(mEvent, info.clientSdk);
                    }
                    mEvent.writeToParcel(parcel, 0);
                    // The position must be rewound to 0 because writeToParcel leaves it at the end
                    // of the data; otherwise createFromParcel would read past what was written.
                    parcel.setDataPosition(0);
                    event = MotionEvent.CREATOR.createFromParcel(parcel);
                } else {
                    ExtScreenLog.errorMessage("EventReceiver\t motion data error!");
                }
            } else if (info.packetId == 2) {
                PPKeyEvent kEvent = EventFactory.createKeyEvent(info.clientSdk);
                if (kEvent.readFrom(payload)) {
                    if (!EventFactory.isSdkInRange(info.clientSdk)) {
                        kEvent = EventFactory.adjustKeyEvent(kEvent, info.clientSdk);
                    }
                    // Key events skip the parcel and are built directly through the KeyEvent
                    // constructor.
                    event = kEvent.toKeyEvent();
                }
            }

            if (event != null) {
                jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher.deliverEvent(event);
            }

            parcel.recycle();
        }

    }

}
