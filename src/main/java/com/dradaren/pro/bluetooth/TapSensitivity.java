/*
 * Converts the band's six tap-setting bytes to fields and back; the byte-array constructor and
 * toBytes share one layout, so decoding a value and encoding it again gives the same six bytes.
 */
package com.dradaren.pro.bluetooth;

/**
 * The band's tap detector settings (6 bytes): 0 tap threshold, 1 max double-tap timing,
 * 2-3 quiet time and 4-5 shock time (little-endian, milliseconds).
 */
public class TapSensitivity {
    private final int tapThreshold;
    private final int maxDoubleTapTiming;
    private final short quiteTime;
    private final short shockTime;

    public TapSensitivity(int tapThreshold, int maxDoubleTapTiming, short quiteTime, short shockTime) {
        this.tapThreshold = tapThreshold;
        this.maxDoubleTapTiming = maxDoubleTapTiming;
        this.quiteTime = quiteTime;
        this.shockTime = shockTime;
    }

    public TapSensitivity(byte[] data) {
        this(data[0] & 0xFF, data[1] & 0xFF, (short) DataUtil.uint16(data, 2), (short) DataUtil.uint16(data, 4));
    }

    /**
     * Each 16-bit field is written low byte first, matching uint16 on read: a quiteTime of 300
     * becomes 0x2C then 0x01.
     */
    public byte[] toBytes() {
        return new byte[]{(byte) tapThreshold, (byte) maxDoubleTapTiming,
                (byte) quiteTime, (byte) (quiteTime >> 8), (byte) shockTime, (byte) (shockTime >> 8)};
    }

    public int getTapThreshold() { return tapThreshold; }
    public int getMaxDoubleTapTiming() { return maxDoubleTapTiming; }
    public int getQuiteTime() { return quiteTime; }
    public int getShockTime() { return shockTime; }
}
