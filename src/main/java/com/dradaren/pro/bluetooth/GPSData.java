package com.dradaren.pro.bluetooth;

/**
 * One GPS fix of a wave or paddle as the band sends it (20 bytes, little-endian):
 * 0-3 timestamp (epoch seconds), 4-7 latitude and 8-11 longitude (degrees x 1e7, signed),
 * 12-13 speed (cm/s), 14-15 bearing (degrees), 16-17 sequence (wave/paddle number),
 * 18 event (0 = paddling, else surfing).
 */
public class GPSData {
    private final long timestamp;
    private final float latitude;
    private final float longitude;
    private final float speed;
    private final float bearing;
    private final int sequence;
    private final int event;

    public GPSData(byte[] data) {
        // Widened unsigned so timestamps past 2^31 stay positive.
        timestamp = DataUtil.int32(data, 0) & 0xFFFFFFFFL;
        // Signed degrees times 1e7: -338000000 gives -33.8.
        latitude = DataUtil.int32(data, 4) / 1e7f;
        longitude = DataUtil.int32(data, 8) / 1e7f;
        // Centimetres to metres per second: 250 gives 2.5.
        speed = DataUtil.uint16(data, 12) / 100f;
        bearing = DataUtil.uint16(data, 14);
        sequence = DataUtil.uint16(data, 16);
        // An 18-byte packet has no event byte and reads as paddling (0).
        event = data.length > 18 ? data[18] & 0xFF : 0;
    }

    public long getTimestamp() { return timestamp; }
    public float getLatitude() { return latitude; }
    public float getLongitude() { return longitude; }
    /** metres per second */
    public float getSpeed() { return speed; }
    public float getBearing() { return bearing; }
    public int getSequence() { return sequence; }
    public int getEvent() { return event; }

    @Override
    public String toString() {
        return "GPSData{" + timestamp + " " + latitude + "," + longitude + " v=" + speed + " b=" + bearing
                + " seq=" + sequence + " ev=" + event + "}";
    }
}
