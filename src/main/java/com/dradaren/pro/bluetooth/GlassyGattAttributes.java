package com.dradaren.pro.bluetooth;

import java.util.UUID;

/**
 * GATT characteristics of the Glassy Zone band. The device-information and battery ones are the
 * Bluetooth SIG's; the OAD ones are TI's over-the-air download service; the rest are the band's
 * own, under one vendor base.
 */
public class GlassyGattAttributes {

    /**
     * Puts the 16-bit SIG id into the Bluetooth base UUID: "2a19" gives
     * 00002a19-0000-1000-8000-00805f9b34fb.
     */
    private static UUID sig(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static UUID band(String shortId) {
        // Puts the short id into the vendor base: "aa01" gives
        // f000aa01-0451-4000-b000-000000000000. The OAD ids use the same base and differ only in
        // the short id.
        return UUID.fromString("f000" + shortId + "-0451-4000-b000-000000000000");
    }

    // standard services
    public static final UUID SYSTEM_ID_URI = sig("2a23");
    public static final UUID SERIAL_NUMBER_UUID = sig("2a25");
    public static final UUID FIRMWARE_REVISION_UUID = sig("2a26");
    public static final UUID MANUFACTURER_NAME_UUID = sig("2a29");
    public static final UUID BATTERY_LEVEL_UUID = sig("2a19");

    // TI OAD
    public static final UUID OAD_IMAGE_IDENTITY_UUID = band("ffc1");
    public static final UUID OAD_IMAGE_BLOCK_UUID = band("ffc2");

    // band
    public static final UUID DEVICE_TIME_UUID = band("aa01");
    public static final UUID TIME_ZONE_UUID = band("aa02");
    public static final UUID CONTROL_GLASSY_UUID = band("aa03");
    public static final UUID MEMORY_USAGE_UUID = band("aa04");
    public static final UUID BRIGHTNESS_UUID = band("aa05");
    public static final UUID TAP_SENSITIVITY_UUID = band("aa06");
    public static final UUID GPS_STATUS_UUID = band("aa07");
    public static final UUID DEBUG_UUID = band("aa08");
    /**
     * The three GPS channels and the three hourly report channels differ only in the last digit of
     * the short id.
     */
    public static final UUID GPS_DATA_CHANNEL_1_UUID = band("aa11");
    public static final UUID GPS_DATA_CHANNEL_2_UUID = band("aa12");
    public static final UUID GPS_DATA_CHANNEL_3_UUID = band("aa13");
    public static final UUID HOURLY_REPORT_1_UUID = band("aa21");
    public static final UUID HOURLY_REPORT_2_UUID = band("aa22");
    public static final UUID HOURLY_REPORT_3_UUID = band("aa23");
}
