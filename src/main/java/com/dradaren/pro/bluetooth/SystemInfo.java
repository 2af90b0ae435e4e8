/*
 * Keeps the band's raw characteristic values as public byte arrays and decodes them only when a
 * getter runs. A missing or empty value then reads as an empty string or 0 instead of failing. The
 * fields can be filled one at a time after the no-argument constructor, or all at once through a
 * full constructor; the longer one delegates to the shorter and then sets tapSensitivity.
 */
package com.dradaren.pro.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * What the band reports about itself: the raw characteristic values, decoded on read.
 * Firmware, manufacturer and serial are UTF-8 strings; memory usage, battery level and
 * brightness are one byte each (percent, percent, level with 0 = automatic).
 */
public class SystemInfo {
    public byte[] firmwareVersion;
    public byte[] manufacturer;
    public byte[] serialNumber;
    public byte[] systemId;
    public byte[] memoryUsage;
    public byte[] batteryLevel;
    public byte[] brightness;
    public byte[] tapSensitivity;

    public SystemInfo() {
    }

    public SystemInfo(byte[] firmwareVersion, byte[] manufacturer, byte[] serialNumber, byte[] systemId,
                      byte[] memoryUsage, byte[] batteryLevel, byte[] brightness) {
        this.firmwareVersion = firmwareVersion;
        this.manufacturer = manufacturer;
        this.serialNumber = serialNumber;
        this.systemId = systemId;
        this.memoryUsage = memoryUsage;
        this.batteryLevel = batteryLevel;
        this.brightness = brightness;
    }

    public SystemInfo(byte[] firmwareVersion, byte[] manufacturer, byte[] serialNumber, byte[] systemId,
                      byte[] memoryUsage, byte[] batteryLevel, byte[] brightness, byte[] tapSensitivity) {
        this(firmwareVersion, manufacturer, serialNumber, systemId, memoryUsage, batteryLevel, brightness);
        this.tapSensitivity = tapSensitivity;
    }

    /**
     * Decodes as UTF-8 and trims, which drops leading and trailing spaces and control characters
     * such as NUL; null gives "".
     */
    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
    }

    /**
     * Reads only the first byte, unsigned, so 0xC8 gives 200; null or empty gives 0, the same as a
     * real zero.
     */
    private static int first(byte[] b) {
        return b == null || b.length == 0 ? 0 : b[0] & 0xFF;
    }

    public String getFirmwareVersion() { return text(firmwareVersion); }
    public String getManufacturer() { return text(manufacturer); }
    public String getSerialNumber() { return text(serialNumber); }
    public int getMemoryUsage() { return first(memoryUsage); }
    public int getBatteryLevel() { return first(batteryLevel); }
    public int getBrightness() { return first(brightness); }

    @Override
    public String toString() {
        return "SystemInfo{fw=" + getFirmwareVersion() + ", maker=" + getManufacturer() + ", serial=" + getSerialNumber()
                + ", memory=" + getMemoryUsage() + "%, battery=" + getBatteryLevel() + "%, brightness=" + getBrightness() + "}";
    }
}
