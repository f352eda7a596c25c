/*
 * Holds control-input state and packs it into one flags byte. The layout depends on
 * AppRadioSession's accessory version check and the machine major version. When neither left nor
 * center is pressed, only rightBits is sent, plus firstSideState on major version 2 or above.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

public class ControlState {
    public int state;

    public byte leftBits;
    public byte rightBits;
    public byte secondSideState;
    public byte firstSideState;

    public boolean leftPressed = false;
    public boolean rightPressed = false;
    public boolean centerPressed = false;

    // 按主机协议主版本将各状态位打包为一个字节
    public byte packFlags() {
        // No masking is applied, so each value must fit its slot: rightBits in bit 0, leftBits in
        // bits 1–4, secondSideState in bit 5 and firstSideState in bits 6–7. Wider or negative
        // values spill into the neighbouring slots.
        byte ret = 0;

        if (AppRadioSession.isAccessoryVerNewer()) {
            int majorVer = AppRadioSession.getMachineMajorVer();
            // Example on major version 2 with leftPressed, firstSideState 1, secondSideState 1,
            // leftBits 3 and rightBits 1: 0x40 | 0x20 | 0x06 | 0x01 = 0x67.
            if (majorVer >= 2) {
                if (leftPressed) {
                    ret = (byte) (
                            (firstSideState << 6)
                            | (secondSideState << 5)
                            | (leftBits << 1)
                            | rightBits
                    );
                } else {
                    if (centerPressed) {
                        ret = (byte) (
                                (firstSideState << 6)
                                | (secondSideState << 5)
                                | (leftBits << 1)
                                | rightBits
                        );
                    } else {
                        ret = (byte) (
                                (firstSideState << 6)
                                | rightBits
                        );
                    }
                }
            } else {
                // Major versions below 2 leave out firstSideState but keep the same left/center
                // rule.
                if (leftPressed) {
                    ret = (byte) (
                            (secondSideState << 5)
                            | (leftBits << 1)
                            | rightBits
                    );
                } else {
                    if (centerPressed) {
                        ret = (byte) (
                                (secondSideState << 5)
                                        | (leftBits << 1)
                                        | rightBits
                        );
                    } else {
                        ret = rightBits;
                    }
                }
            }
        } else {
            // Older accessories get only leftBits and rightBits, with no side states.
            if (leftPressed) {
                ret = (byte) (
                        (leftBits << 1)
                        | rightBits
                );
            } else {
                if (centerPressed) {
                    ret = (byte) (
                            (leftBits << 1)
                            | rightBits
                    );
                } else {
                    ret = rightBits;
                }
            }
        }
        return ret;
    }

    public int index = 0;
}
