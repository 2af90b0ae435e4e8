package com.dradaren.pro.bluetooth;

/**
 * One hourly report as the band sends it (little-endian): 0-3 timestamp (epoch seconds),
 * 4-5 steps in that hour, 6 UV dose in that hour.
 */
public class ReportData {
    private final long timestamp;
    private final int steps;
    private final int uv;

    public ReportData(byte[] data) {
        // Widened unsigned so timestamps past 2^31 stay positive.
        timestamp = DataUtil.int32(data, 0) & 0xFFFFFFFFL;
        steps = DataUtil.uint16(data, 4);
        // A 6-byte packet has no UV byte and reads as 0.
        uv = data.length > 6 ? data[6] & 0xFF : 0;
    }

    public long getTimestamp() { return timestamp; }
    public int getSteps() { return steps; }
    public int getUv() { return uv; }

    @Override
    public String toString() {
        return "ReportData{steps=" + steps + ", uv=" + uv + "}";
    }
}
