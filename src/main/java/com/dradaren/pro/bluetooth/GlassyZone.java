/*
 * Controls a Bluetooth LE device through one static RxAndroidBle client, so create must run before
 * anything else. Each operation reaches the device by MAC or by a scan for its advertised name. It
 * then writes, reads or streams notifications and reports through one of the three listener
 * interfaces. One-shot operations keep their connection in connectionSubscription and end it with
 * disconnectDevice, and each new one overwrites that handle. sync chains GPS off, clock, system
 * info, surf and report downloads on one connection, recording progress in static flags that
 * syncPaddling and deleteData read later. firmwareUpdate answers device block requests with
 * 16-byte slices of an image stream.
 */
package com.dradaren.pro.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dradaren.pro.database.util.Constants;
import com.google.gson.Gson;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.exceptions.BleException;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.dradaren.pro.bluetooth.DataUtil.isEmpty;
import static com.dradaren.pro.bluetooth.GlassyGattAttributes.*;

/**
 * All members are static, so a process has one client, one current device and one set of
 * subscription handles, and every operation that assigns connectionSubscription replaces whatever
 * handle was stored there before.
 */
public class GlassyZone {

    public static final String TAG = "GlassyZone";
    /**
     * Packed with DataUtil.intToBytes and written to the control characteristic by deleteAll and
     * by the sync path's deleteData; the download commands below are packed with
     * DataUtil.intToBytesRaw instead.
     */
    public static final int DELETE_ALL_COMMAND = 0xFFFFFFFF;
    /**
     * Scan filter name used by scanSingleDevice and scanSingleDeviceWithMac, so a scan only
     * matches devices advertising exactly this name.
     */
    public static final String GLASSY_ZONE_NAME = "Glassy Zone pro";

    /**
     * Download commands, written to the control characteristic after the matching notification
     * channels are enabled; READ_REPORT_COMMAND goes with the three hourly report channels, the
     * others with the three GPS data channels.
     */
    public static final int READ_REPORT_COMMAND = 0x00000000;
    public static final int DOWNLOAD_ALL_GPS_DATA = 0x01000000;
    public static final int DOWNLOAD_SURF_DATA_COMMAND = 0x02000000;
    public static final int DOWNLOAD_PADDLING_DATA_COMMAND = 0x03000000;

    /**
     * bluetoothAlwaysOn picks one of this pair from its enable flag and packs it with
     * DataUtil.intToBytes.
     */
    public static final int BLUETOOTH_ON_COMMAND = 0xAA000002;
    public static final int BLUETOOT_OFF_COMMAND = 0xAA000001;

    /**
     * Starting line limit for a firmware image; setBlockData replaces the value in
     * currentFileMaxLines when the device requests block zero.
     */
    public static final int MAX_FILE_LINES = 7937;
    /**
     * setBlockData writes it and firmwareUpdate's subscriber compares the running block index
     * against it; nothing sets it back to MAX_FILE_LINES, so it keeps the count computed during
     * the last update.
     */
    public static int[] currentFileMaxLines = new int[]{MAX_FILE_LINES};
    /**
     * MAC of the last device found by a scan-based method (pairDevice, discoverAndConnect,
     * resetBand, pairDeviceNew); methods whose parameter is also named mac_address shadow this
     * field and leave it unchanged.
     */
    private static String mac_address;
    /**
     * Set by showServices when discovery finds the GPS status characteristic; setTime(String, ...)
     * clears it just before connecting and checks it afterwards to decide whether to write GPS
     * off.
     */
    private static boolean hasGPSOffChar;

    /**
     * Result callback for one-shot operations; the shown operations call it on the main thread,
     * except pairDevice and discoverAndConnect, which observe on the io scheduler, and
     * readSystemInfo's MAC check, which calls failed on the caller's thread.
     */
    public interface GlassyZoneListener<T> {

        void success(T data);

        void failed(Throwable throwable);
    }

    /**
     * Progress callbacks for sync and syncPaddling: deviceDiscovered on each connection,
     * readSystemInfoRead after the sequential reads, a download callback when a download sees its
     * end packet or second short packet, then success or failed for the run.
     */
    public interface SyncListener {

        void deviceDiscovered();

        void readSystemInfoRead(SystemInfo info);

        void downloadSurfDone(List<GPSData> data);

        void downloadPaddlingDone(List<GPSData> data);

        void downloadReportDone(List<ReportData> report);

        void success();

        void failed(Throwable throwable);
    }


    /**
     * Callbacks for firmwareUpdate; progress is called by setBlockData before each block write and
     * again by the subscriber after each emission, so the same number can be reported twice.
     */
    public interface UpdateListener {

        void deviceDiscovered();

        void progress(int block);

        void finished();

        void error(Throwable throwable);
    }


    /**
     * Created by create and set to null by die; every method that scans or looks up a device
     * dereferences it, so create must have run since the last die.
     */
    private static RxBleClient rxBleClient;
    /**
     * Handle of the current one-shot operation; disposing it ends the connection that operation
     * opened. disconnectDevice disposes and clears it.
     */
    private static Disposable connectionSubscription;
    /**
     * Firmware update's own handle; disconnectDevice does not touch it, only firmwareUpdate's
     * subscriber disposes it.
     */
    private static Disposable updateConnectionSubscription;
    /**
     * Handles for sync and syncPaddling, disposed by their own subscribers on the first result or
     * on error.
     */
    private static Disposable syncSubscription;
    private static Disposable syncPaddlingSubscription;
    private static PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    /**
     * Batch size passed to setMaxBatchSize for firmware long writes; firmwareUpdate also groups
     * block results in buffers of twice this value.
     */
    private static int MTU_SIZE = 20;
    private static boolean updateCommandSent;
    /**
     * Cleared by firmwareUpdate; sendImageData sets it when it sends the image header, so the
     * header goes out once per update.
     */
    private static boolean imageDataSent;
    private static boolean currentLine;
    /**
     * Last block-request notification seen by setBlockData; the 15-second timeout fallback in
     * firmwareUpdate reads it to resend that same block.
     */
    private static byte[] currentNotification;
    /**
     * One-element flags for the sync pipeline; sync clears the first three before starting, each
     * download stage sets its own flag when it finishes, and later stages and syncPaddling check
     * them to decide whether to run.
     */
    private static boolean[] surfDownloaded = new boolean[]{false};
    private static boolean[] paddlingDownloaded = new boolean[]{false};
    private static boolean[] reportDownloaded = new boolean[]{false};
    private static boolean[] surfAndPaddlingDownloaded = new boolean[]{false};
    /**
     * Device most recently looked up by MAC; isConnected reads its state. Scan-based methods leave
     * it unchanged.
     */
    private static RxBleDevice device;


    /**
     * Builds the shared client and installs a process-wide RxJava error handler, and must run
     * before any other method here.
     */
    public static void create(final Context context) {
        rxBleClient = RxBleClient.create(context);
        RxBleClient.setLogLevel(2);
        // An undeliverable error, one whose subscriber was already disposed, caused by a
        // BleException is logged and dropped; anything else is printed. With a handler installed,
        // neither kind reaches the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException && throwable.getCause() instanceof BleException) {
                Log.e(TAG, "Encountered https://github.com/Polidea/RxAndroidBle/issues/383", throwable);
                return;
            }
            // Rethrowing inside try lets one catch block print any Throwable type.
            try {
                throw throwable;
            } catch (Throwable error) {
                error.printStackTrace();
            }
        });
    }

    public static String getMacAddress() {
        return mac_address;
    }

    /**
     * disconnectDevice skips a handle that is already disposed without clearing it; the block
     * below disposes again, which does nothing on a disposed handle, and clears that case too.
     */
    public static void destroy() {
        disconnectDevice();
        if (connectionSubscription != null) {
            connectionSubscription.dispose();
            connectionSubscription = null;
        }
    }

    /**
     * After this, any method that touches rxBleClient throws NullPointerException until create
     * runs again; resetBand() calls it after a successful reset.
     */
    public static void die() {
        destroy();
        rxBleClient = null;
    }

    private static void clearConnectionSubscription() {
        connectionSubscription = null;
    }

    /**
     * Scans for the first device with the advertised name, records its MAC in
     * connectAndDiscoverServices, connects and discovers services, then logs them, drops the link
     * and passes the MAC to the listener. retry() restarts the scan after any upstream error with
     * no limit, and repeatWhen restarts it if the chain completes, so scan or connection failures
     * never reach failed.
     */
    public static void pairDevice(GlassyZoneListener<String> listener) {
        connectionSubscription = scanSingleDevice()
                .flatMapObservable(rxBleDevice -> connectAndDiscoverServices(rxBleDevice))
                .retry()
                .repeatWhen(it -> it)
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                            // showServices also sets hasGPSOffChar when the GPS status
                            // characteristic is present.
                            showServices(bytes);
                            disconnectDevice();
                            listener.success(mac_address);
                        },
                        throwable -> {
                            Log.e(TAG, "pair", throwable);
                            disconnectDevice();
                            listener.failed(throwable);
                        });
    }

    /**
     * Connects to the given MAC, writes the phone's clock and whole-hour zone offset, and reports
     * from the first write result, dropping the connection there.
     */
    public static void updateTime(String mac,
                                  GlassyZoneListener<String> listener) {
        Log.d(TAG, "update time");
        // getOffset gives the zone offset for now in milliseconds, daylight saving included;
        // integer division by Constants.MILLISECS_PER_HOUR truncates any remainder toward zero,
        // and setTimezone later maps negative results into range.
        final int offset2 = Calendar.getInstance()
                .getTimeZone()
                .getOffset(new Date().getTime()) / Constants.MILLISECS_PER_HOUR;
        // Seconds since the epoch; setTime narrows it to int before DataUtil.intToBytes.
        final long unixTime = System.currentTimeMillis() / 1000L;
        device = rxBleClient.getBleDevice(mac);
        // repeat() resubscribes, reconnecting and writing again, if the inner chain completes; the
        // first result calls disconnectDevice, which disposes this subscription.
        connectionSubscription = device.establishConnection(false)
                .flatMap(rxBleConnection -> setTime(rxBleConnection, unixTime, offset2))
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                            Log.d(TAG, "Result length:" + bytes.toString());
                            disconnectDevice();
                            listener.success(bytes.toString());
                        },
                        throwable -> {
                            Log.e(TAG, "failed", throwable);
                            disconnectDevice();
                            listener.failed(throwable);
                        });
    }

    /**
     * Scan-based form of updateTime: finds the first advertising device, records its MAC, writes
     * time and zone and passes the MAC to the listener. Like pairDevice it retries upstream errors
     * without limit, and here the listener is called before disconnectDevice.
     */
    public static void discoverAndConnect(GlassyZoneListener<String> listener) {
        connectionSubscription = scanSingleDevice()
                .flatMapObservable(rxBleDevice -> connectAndSetTime(rxBleDevice))
                .retry()
                .repeatWhen(it -> it)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(ready -> {
                            Log.e(TAG, "data");
                            listener.success(mac_address);
                            disconnectDevice();
                        },
                        throwable -> {
                            listener.failed(throwable);
                            disconnectDevice();
                        });
    }

    /**
     * is bluetooth permited
     *
     * @return boolean
     */
    private static Observable<Boolean> canUseBle() {
        return rxBleClient.observeStateChanges()
                // start with the current state
                .share()
                .startWith(Observable.fromCallable(() -> rxBleClient.getState()))
                .map(state -> state == RxBleClient.State.READY);
    }

    /**
     * scan single device
     *
     * @return Single<RxBleDevice>
     */
    private static Single<RxBleDevice> scanSingleDevice() {
        // Scans with default settings filtered to the advertised name and succeeds with the first
        // match; take(1) ends the scan at that point. If the scan completes with no match,
        // singleOrError fails with NoSuchElementException, and scan errors such as
        // BleScanException pass through.
        Log.e(TAG, "scaning...");
        return rxBleClient.scanBleDevices(
                new ScanSettings.Builder().build(),
                new ScanFilter.Builder().setDeviceName(GLASSY_ZONE_NAME).build()
        )
                .map(ScanResult::getBleDevice)
                .take(1).singleOrError();
    }

    /**
     * scan single device
     *
     * @return Single<RxBleDevice>
     */
    private static Single<RxBleDevice> scanSingleDeviceWithMac(String mac) {
        // Same as scanSingleDevice, but the filter also requires the given MAC, so only that
        // device can match.
        Log.e(TAG, "scaning mac:" + mac);
        return rxBleClient.scanBleDevices(
                new ScanSettings.Builder().build(),
                new ScanFilter.Builder()
                        .setDeviceName(GLASSY_ZONE_NAME)
                        .setDeviceAddress(mac)
                        .build())
                .map(ScanResult::getBleDevice)
                .take(1).singleOrError();
    }

    /**
     * Stores the MAC in the shared field before connecting so pairDevice's callback can report it;
     * repeat resubscribes if the connection chain completes.
     */
    private static Observable<RxBleDeviceServices> connectAndDiscoverServices(RxBleDevice rxBleDevice) {
        mac_address = rxBleDevice.getMacAddress();
        return rxBleDevice.establishConnection(false)//connect and discover services
                .flatMap(rxBleConnection -> rxBleConnection.discoverServices().toObservable())
                .repeat();
    }

    /**
     * Stores the MAC for discoverAndConnect and computes the clock values once, at call time, so a
     * reconnect triggered by repeat writes the same values again instead of reading the clock
     * anew.
     */
    private static Observable<byte[]> connectAndSetTime(RxBleDevice rxBleDevice) {
        Log.e(TAG, String.format(Locale.getDefault(), "%s (%s)", rxBleDevice.getMacAddress(), rxBleDevice.getName()));
        mac_address = rxBleDevice.getMacAddress();
        // connect for set time
        final int offset2 = Calendar.getInstance().getTimeZone().getOffset(new Date().getTime()) / Constants.MILLISECS_PER_HOUR;//offset
        final long unixTime = System.currentTimeMillis() / 1000L;//now
        return rxBleDevice.establishConnection(false)
                .flatMap(rxBleConnection -> setTime(rxBleConnection, unixTime, offset2))
                .repeat();
    }

    /**
     * Connects to the given MAC, runs service discovery and passes the RxBleDeviceServices to the
     * raw-typed listener after dropping the link.
     */
    public static void discoverServices(String mac, GlassyZoneListener listener) {
        device = rxBleClient.getBleDevice(mac);
        Log.e(TAG, "set time to:" + mac);
        connectionSubscription = device.establishConnection(false)//connect and discover services
                .flatMap(rxBleConnection -> rxBleConnection.discoverServices().toObservable())
                .repeat()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    disconnectDevice();
                    Log.e(TAG, "services discovered OK");
                    listener.success(data);
                }, throwable -> {
                    disconnectDevice();
                    Log.e(TAG, "services discovered", throwable);
                    listener.failed(throwable);
                });
    }

    /**
     * Connect, discover (which sets hasGPSOffChar), wait four seconds, write 0x00 to GPS status
     * only if discovery found it, wait four more, write time and zone through setTimeNew. Then
     * eight characteristics are read in one zip, tap sensitivity included on top of the seven used
     * elsewhere, and combined by SystemInfo::new.
     */
    public static void setTime(String mac, GlassyZoneListener listener) {
        device = rxBleClient.getBleDevice(mac);
        Log.e(TAG, "set time to:" + mac);
        // Offset and epoch seconds are taken once when the method is called; the eight seconds of
        // delays below do not move them.
        int offset = Calendar.getInstance().getTimeZone().getOffset(new Date().getTime()) / Constants.MILLISECS_PER_HOUR;//offset
        long currentTime = System.currentTimeMillis() / 1000L;
        byte[] offGPS = {0x00};
        // Ends a connection left by an earlier operation; RxAndroidBle refuses a second
        // establishConnection to a device that already has one open until the first subscription
        // is disposed.
        if (isConnected())
            disconnectDevice();
        // Cleared before discovery so a value found on another device does not carry over;
        // discover sets it again if the characteristic is present.
        hasGPSOffChar = false;
        connectionSubscription = device.establishConnection(false)
                .flatMap(GlassyZone::discover)
                .delay(4, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> {
                    if(hasGPSOffChar) {
                        Log.e(TAG, "setting GPS OFF");
                        return rxBleConnection.writeCharacteristic(GPS_STATUS_UUID, offGPS).toObservable()
                                .map(bytes -> rxBleConnection);
                    }
                    return Observable.just(rxBleConnection);
                })
                .delay(4, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> setTimeNew(rxBleConnection, currentTime, offset))
                .concatMap(rxBleConnection -> Single.zip(
                        rxBleConnection.readCharacteristic(FIRMWARE_REVISION_UUID),
                        rxBleConnection.readCharacteristic(MANUFACTURER_NAME_UUID),
                        rxBleConnection.readCharacteristic(SERIAL_NUMBER_UUID),
                        rxBleConnection.readCharacteristic(SYSTEM_ID_URI),
                        rxBleConnection.readCharacteristic(MEMORY_USAGE_UUID),
                        rxBleConnection.readCharacteristic(BATTERY_LEVEL_UUID),
                        rxBleConnection.readCharacteristic(BRIGHTNESS_UUID),
                        rxBleConnection.readCharacteristic(TAP_SENSITIVITY_UUID),
                        SystemInfo::new).toObservable())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Disconnects first, then waits two seconds on the main thread before calling
                    // the listener.
                    disconnectDevice();
                    Thread.sleep(2000);
                    Log.e(TAG, "set time OK");
                    listener.success(data);
                }, throwable -> {
                    disconnectDevice();
                    Log.e(TAG, "set Time", throwable);
                    listener.failed(throwable);
                });
    }

    /**
     * Writes the clock, then the zone offset, in that order, and emits the bytes each write
     * returns, so a subscriber sees the time array first and the zone array second. The int cast
     * keeps the low 32 bits of the seconds value, which equal it while it is below 2^31.
     */
    public static Observable<byte[]> setTime(RxBleConnection rxBleConnection, long currentTime, int offset) {
        //set time
        Log.e(TAG, "setting time:" + currentTime);
        byte[] ttime = DataUtil.intToBytes((int) currentTime);
        return Single.concat(
                rxBleConnection.writeCharacteristic(DEVICE_TIME_UUID, ttime),//write time
                setTimezone(rxBleConnection, offset)
        )
                .toObservable();
    }

    /**
     * Sends the hour offset as one byte, moving negative offsets up by 24: -5 is sent as 19, while
     * +3 stays 3.
     */
    public static Single<byte[]> setTimezone(RxBleConnection rxBleConnection, int offset2) {
        Log.e(TAG, "timezone offset:" + offset2);
        byte[] newOffset = new byte[]{(byte) (offset2 < 0 ? offset2 + 24 : offset2)};//set timezone
        return rxBleConnection.writeCharacteristic(TIME_ZONE_UUID, newOffset);
    }

    /**
     * Connects to the given MAC and writes DELETE_ALL_COMMAND, packed by DataUtil.intToBytes, to
     * the control characteristic; the listener receives the bytes written, after the link is
     * dropped.
     */
    public static void deleteAll(final String mac_address, GlassyZoneListener<byte[]> listener) {
        device = rxBleClient.getBleDevice(mac_address);
        Log.e(TAG, "deleteAll Connecting to:" + mac_address);
        if (isConnected()) {
            disconnectDevice();
        }
        connectionSubscription = device.establishConnection(false)
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(
                        CONTROL_GLASSY_UUID, DataUtil.intToBytes(DELETE_ALL_COMMAND)).toObservable())
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    disconnectDevice();
                    Log.e(TAG, "DELETE ALL OK");
                    listener.success(bytes);
                }, throwable -> {
                    disconnectDevice();
                    Log.e(TAG, "deleteAll", throwable);
                    listener.failed(throwable);
                });
    }

    /**
     * Same pattern as deleteAll, writing BLUETOOTH_ON_COMMAND when enable is true and
     * BLUETOOT_OFF_COMMAND otherwise.
     */
    public static void bluetoothAlwaysOn(final String mac_address, boolean enable, GlassyZoneListener<byte[]> listener) {
        device = rxBleClient.getBleDevice(mac_address);
        Log.e(TAG, "SystemInfo Connecting to:" + mac_address);
        if (isConnected()) {
            disconnectDevice();
        }
        connectionSubscription = device.establishConnection(false)
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(
                        CONTROL_GLASSY_UUID, DataUtil.intToBytes(enable ? BLUETOOTH_ON_COMMAND : BLUETOOT_OFF_COMMAND)).toObservable())
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    disconnectDevice();
                    Log.e(TAG, "Bluetooth  OK");
                    listener.success(bytes);
                }, throwable -> {
                    disconnectDevice();
                    Log.e(TAG, "bluetooth", throwable);
                    listener.failed(throwable);
                });
    }

    public static void setBrightness(final String mac_address, int brightness, GlassyZoneListener<byte[]> listener) {
        device = rxBleClient.getBleDevice(mac_address);
        // Only the low eight bits survive the byte cast; the 0xFFFF mask does not change that.
        // Example: 200 is sent as 0xC8, which the log shows as -56 in the array and 200 after &
        // 0xFF; 300 (0x12C) is sent as 0x2C, that is 44.
        byte[] bright = new byte[]{(byte) (brightness & 0xFFFF)};
        Log.e(TAG, "setBrightness Connecting to:" + mac_address + " brightness=" + Arrays.toString(bright) + ":" + (bright[0] & 0xFF) + "->" + brightness);
        if (isConnected()) {
            disconnectDevice();
        }
        // flatMapSingle takes the write Single directly; on failure this method calls the listener
        // before disconnectDevice.
        connectionSubscription = device.establishConnection(false)
                .flatMapSingle(rxBleConnection -> rxBleConnection.writeCharacteristic(
                        BRIGHTNESS_UUID, bright))
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    disconnectDevice();
                    Log.e(TAG, "setBrightness  OK");
                    listener.success(bytes);
                }, throwable -> {
                    Log.e(TAG, "setBrightness failed", throwable);
                    listener.failed(throwable);
                    disconnectDevice();
                });
    }

    /**
     * Writes sensitivity.toBytes() and rebuilds a TapSensitivity from the bytes the write returns,
     * which are the bytes that were written.
     */
    public static void setTapSensitivity(final String mac_address, TapSensitivity sensitivity, GlassyZoneListener<TapSensitivity> listener) {
        device = rxBleClient.getBleDevice(mac_address);
        Log.e(TAG, "setTapSensitivity Connecting to:" + mac_address);
        if (isConnected()) {
            disconnectDevice();
        }
        connectionSubscription = device.establishConnection(false)
                .flatMapSingle(rxBleConnection -> rxBleConnection.writeCharacteristic(
                        TAP_SENSITIVITY_UUID, sensitivity.toBytes()))
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    disconnectDevice();
                    Log.e(TAG, "setTapSensitivity  OK");
                    listener.success(new TapSensitivity(bytes));
                }, throwable -> {
                    disconnectDevice();
                    Log.e(TAG, "setTapSensitivity", throwable);
                    listener.failed(throwable);
                });
    }

    /**
     * A null or empty MAC is rejected at once: failed is called on the caller's thread and no
     * Bluetooth work starts.
     */
    public static void readSystemInfo(final String mac_address, GlassyZoneListener<SystemInfo> listener) {
        if (mac_address == null || mac_address.isEmpty()) {
            listener.failed(new Throwable("Invalid mac address"));
            return;
        }
        device = rxBleClient.getBleDevice(mac_address);
        Log.e(TAG, "SystemInfo Connecting to:" + mac_address);
        if (isConnected()) {
            disconnectDevice();
        }
        // autoConnect true lets the platform wait for the device to come in range instead of
        // failing fast; then a two-second wait, service discovery, a six-second wait, and seven
        // reads zipped into one SystemInfo.
        connectionSubscription = device.establishConnection(true)
                .delay(2, TimeUnit.SECONDS)
                .flatMap(GlassyZone::discover)
                .delay(6, TimeUnit.SECONDS)
                .concatMap(rxBleConnection -> Single.zip(
                        rxBleConnection.readCharacteristic(FIRMWARE_REVISION_UUID),
                        rxBleConnection.readCharacteristic(MANUFACTURER_NAME_UUID),
                        rxBleConnection.readCharacteristic(SERIAL_NUMBER_UUID),
                        rxBleConnection.readCharacteristic(SYSTEM_ID_URI),
                        rxBleConnection.readCharacteristic(MEMORY_USAGE_UUID),
                        rxBleConnection.readCharacteristic(BATTERY_LEVEL_UUID),
                        rxBleConnection.readCharacteristic(BRIGHTNESS_UUID),
                        SystemInfo::new).toObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                            disconnectDevice();
                            Log.d(TAG, "Result OK:" + bytes.toString());
                            listener.success(bytes);
                        },
                        throwable -> {
                            disconnectDevice();
                            Log.e(TAG, "failed", throwable);
                            listener.failed(throwable);
                        });
    }

    /**
     * Writes every packet of a full GPS download to a text file as Gson JSON and passes the file
     * path to the listener when the end is seen.
     */
    public static void downloadRawData(String mac, GlassyZoneListener<String> listener) {
        device = rxBleClient.getBleDevice(mac);
        Log.e(TAG, "downloading raw data");
        // Directory GlassZone under the external storage root, created if missing; each new
        // FileWriter truncates the file, so a run replaces the previous dump.
        File dir = new File(Environment.getExternalStorageDirectory(), "/GlassZone/");
        final File file = new File(dir, "glassyzone_raw.txt");
        boolean[] emptyLoaded = new boolean[]{false};
        FileWriter writer = null;
        Gson gson = new Gson();
        if (!dir.exists())
            dir.mkdirs();
        String path = file.getAbsolutePath();
        // If opening fails the error is only logged and finalWriter stays null.
        try {
            writer = new FileWriter(file);
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }
        disconnectDevice();
        FileWriter finalWriter = writer;
        // Notifications on the three GPS channels are enabled, and startNotifications writes
        // DOWNLOAD_ALL_GPS_DATA about half a second later; flattening yields one packet stream
        // that also carries the bytes returned by that command write. retry() resubscribes after
        // any upstream error, reconnecting and resending the command.
        connectionSubscription =
                device.establishConnection(true)
                        .delay(2, TimeUnit.SECONDS)
                        .flatMap(rxBleConnection -> Observable.merge(
                                rxBleConnection.setupNotification(GPS_DATA_CHANNEL_1_UUID),
                                rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                                rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID),
                                startNotifications(rxBleConnection, DOWNLOAD_ALL_GPS_DATA)))
                        .flatMap(notificationObservable -> notificationObservable)
                        .retry()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                            // The end is either a packet longer than six bytes that
                            // DataUtil.isEmpty accepts, or a second packet of six bytes or fewer;
                            // the first short packet is only noted, and the echoed command bytes
                            // count toward this rule if they are six bytes or fewer. Each array is
                            // written as Gson JSON with no separator, so two records appear as
                            // [1,2][3,4].
                            Log.e(TAG, "data:" + Arrays.toString(data));
                            //write to file raw data
                            if (data.length > 6) {
                                if (!isEmpty(data)) {
                                    finalWriter.write(gson.toJson(data));
                                } else {
                                    if (finalWriter != null) {
                                        finalWriter.close();
                                    }
                                    disconnectDevice();
                                    listener.success(path);
                                }
                            } else {
                                if (!emptyLoaded[0]) {
                                    emptyLoaded[0] = true;
                                } else {
                                    if (finalWriter != null) {
                                        finalWriter.close();
                                    }
                                    disconnectDevice();
                                    listener.success(path);
                                }
                            }
                        }, throwable -> {
                            disconnectDevice();
                            Log.e(TAG, "", throwable);
                            listener.failed(throwable);
                        });
    }

    /**
     * Collects surf packets into GPSData objects with the same end rules as downloadRawData;
     * repeat reconnects and resends the command if the chain completes, and the listener receives
     * the collected list.
     */
    public static void downloadSurfData(String mac, GlassyZoneListener<List<GPSData>> listener) {
        device = rxBleClient.getBleDevice(mac);
        List<GPSData> gpsData = new ArrayList<>();
        boolean[] emptyLoaded = new boolean[]{false};
        Log.e(TAG, "downloading surf data");
        disconnectDevice();
        connectionSubscription = device.establishConnection(false)
                .delay(2, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> Observable.merge(
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_1_UUID),
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID),
                        startNotifications(rxBleConnection, DOWNLOAD_SURF_DATA_COMMAND)))
                .flatMap(notificationObservable -> notificationObservable)
                .retry()
                .repeat()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    Log.e(TAG, "data:" + Arrays.toString(data));
                    if (data.length > 6) {
                        if (!isEmpty(data)) {
                            gpsData.add(new GPSData(data));
                        } else {
                            disconnectDevice();
                            listener.success(gpsData);
                        }
                    } else {
                        if (!emptyLoaded[0]) {
                            emptyLoaded[0] = true;
                        } else {
                            disconnectDevice();
                            listener.success(gpsData);
                        }
                    }
                }, throwable -> {
                    disconnectDevice();
                    Log.e(TAG, "", throwable);
                    listener.failed(throwable);
                });
    }

    /**
     * Same as downloadSurfData, but sends DOWNLOAD_PADDLING_DATA_COMMAND.
     */
    public static void downloadPaddlingData(String mac, GlassyZoneListener<List<GPSData>> listener) {
        device = rxBleClient.getBleDevice(mac);
        List<GPSData> gpsData = new ArrayList<>();
        boolean[] emptyLoaded = new boolean[]{false};
        Log.e(TAG, "downloading paddling data");
        disconnectDevice();
        connectionSubscription = device.establishConnection(false)
                .delay(2, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> Observable.merge(
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_1_UUID),
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID),
                        startNotifications(rxBleConnection, DOWNLOAD_PADDLING_DATA_COMMAND)))
                .flatMap(notificationObservable -> notificationObservable)
                .retry()
                .repeat()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    Log.e(TAG, "data:" + Arrays.toString(data));
                    if (data.length > 6) {
                        if (!isEmpty(data)) {
                            gpsData.add(new GPSData(data));
                        } else {
                            disconnectDevice();
                            listener.success(gpsData);
                        }
                    } else {
                        if (!emptyLoaded[0]) {
                            emptyLoaded[0] = true;
                        } else {
                            disconnectDevice();
                            listener.success(gpsData);
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, "", throwable);
                    disconnectDevice();
                    listener.failed(throwable);
                });
    }

    /**
     * Reads hourly report packets into ReportData; packets longer than four bytes count as data
     * here, and on failure the shared device is cleared, so isConnected returns false afterwards.
     */
    public static void downloadReportData(String mac, GlassyZoneListener<List<ReportData>> listener) {
        device = rxBleClient.getBleDevice(mac);
        List<ReportData> report = new ArrayList<>();
        Log.e(TAG, "downloading report data");
        disconnectDevice();
        boolean[] emptyLoaded = new boolean[]{false};
        connectionSubscription = device.establishConnection(false)
                .delay(2, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> Observable.merge(
                        rxBleConnection.setupNotification(HOURLY_REPORT_1_UUID),
                        rxBleConnection.setupNotification(HOURLY_REPORT_2_UUID),
                        rxBleConnection.setupNotification(HOURLY_REPORT_3_UUID),
                        startNotifications(rxBleConnection, READ_REPORT_COMMAND)))
                .flatMap(notificationObservable -> notificationObservable)
                .retry()
                .repeat()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    Log.e(TAG, "report data:" + Arrays.toString(data));
                    if (data.length > 4) {
                        if (!isEmpty(data)) {
                            report.add(new ReportData(data));
                        } else {
                            disconnectDevice();
                            // Waits 200 ms on the main thread after disconnecting, before
                            // reporting.
                            Thread.sleep(200);
                            listener.success(report);
                            if (!report.isEmpty()) {
                                Log.e(TAG, "" + report.get(0).toString());
                            }
                        }
                    } else {
                        if (!emptyLoaded[0]) {
                            emptyLoaded[0] = true;
                        } else {
                            disconnectDevice();
                            Thread.sleep(200);
                            listener.success(report);
                        }
                    }
                }, throwable -> {
                    disconnectDevice();
                    device = null;
                    Log.e(TAG, "", throwable);
                    listener.failed(throwable);
                });
    }

    /**
     * Runs service discovery, logs the result (which also sets hasGPSOffChar) and emits the
     * connection once. The created observable never completes, so a chain built on it stays open
     * until it is disposed or an error arrives.
     */
    private static Observable<RxBleConnection> discover(RxBleConnection rxBleConnection) {
        Log.e(TAG, "discovering services");
        return rxBleConnection
                .discoverServices()
                .flatMapObservable(observable -> {
                    showServices(observable);
                    return Observable.create(emitter -> emitter.onNext(rxBleConnection));
                });
    }

    /**
     * Sends the command only when the surf stage of the current sync has finished, and then after
     * a two-second timer; otherwise it emits nothing and the paddling merge only enables
     * notifications. The command is packed with DataUtil.intToBytesRaw.
     */
    private static Observable<Observable<byte[]>> startPaddlingNotifications(RxBleConnection rxBleConnection, int command) {
        return surfDownloaded[0] ?
                Observable.just(
                        Observable.timer(2, TimeUnit.SECONDS)
                                .flatMap(it -> {
                                    return rxBleConnection.writeCharacteristic(CONTROL_GLASSY_UUID, DataUtil.intToBytesRaw(command)).toObservable();
                                }))
                : Observable.empty();
    }

    /**
     * The write is wrapped in an outer observable delayed 500 ms on the computation scheduler and
     * is subscribed only when the outer flatMap flattens it. So it starts about half a second
     * after the notification setups merged beside it, and its written bytes travel in the same
     * stream as the notification packets.
     */
    private static Observable<Observable<byte[]>> startNotifications(RxBleConnection rxBleConnection, int command) {
        return Observable.just(
                rxBleConnection.writeCharacteristic(CONTROL_GLASSY_UUID, DataUtil.intToBytesRaw(command)).toObservable())
                .delay(500, TimeUnit.MILLISECONDS,
                        Schedulers.computation());
    }

    private static Observable<byte[]> convert(byte[] bytes) {
        return Observable.create(emitter -> emitter.onNext(bytes));
    }

    private static void triggerDisconnect() {
        disconnectTriggerSubject.onNext(null);
    }

    /**
     * Checks only the device stored in device: false before any MAC-based call and after
     * downloadReportData(String, ...) fails.
     */
    public static boolean isConnected() {
        return device != null && device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * Disposing the subscription makes RxAndroidBle close the connection it opened. A handle that
     * is already disposed is left in place, the firmware and sync handles are not touched, and
     * exceptions from dispose are logged instead of thrown, so the subscriber callbacks that call
     * this keep running.
     */
    public static void disconnectDevice() {
        try {
            if (connectionSubscription != null && !connectionSubscription.isDisposed()) {
                connectionSubscription.dispose();
                connectionSubscription = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "disconnect", e);
        }
    }

    /**
     * Logs each service and characteristic and sets hasGPSOffChar when the GPS status UUID
     * appears; it never sets the flag back to false.
     */
    public static void showServices(RxBleDeviceServices services) {
        for (BluetoothGattService service : services.getBluetoothGattServices()) {
            Log.e(TAG, "Service:" + getServiceType(service) + ":" + service.getUuid());

            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if(GPS_STATUS_UUID.equals(characteristic.getUuid())){
                    hasGPSOffChar = true;
                }
                Log.e(TAG, "Characteristic:" + describeProperties(characteristic) + ":" + characteristic.getUuid());
            }
        }
    }

    //region simple util methods
    private static void handleBleScanException(BleScanException bleScanException) {
        // Chooses a log message for the scan failure reason; codes not listed fall to the generic
        // message.
        final String text;
        switch (bleScanException.getReason()) {
            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                text = "Bluetooth is not available";
                break;
            case BleScanException.BLUETOOTH_DISABLED:
                text = "Enable bluetooth and try again";
                break;
            case BleScanException.LOCATION_PERMISSION_MISSING:
                text = "On Android 6.0 location permission is required. Implement Runtime Permissions";
                break;
            case BleScanException.LOCATION_SERVICES_DISABLED:
                text = "Location services needs to be enabled on Android 6.0";
                break;
            case BleScanException.SCAN_FAILED_ALREADY_STARTED:
                text = "Scan with the same filters is already started";
                break;
            case BleScanException.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                text = "Failed to register application for bluetooth scan";
                break;
            case BleScanException.SCAN_FAILED_FEATURE_UNSUPPORTED:
                text = "Scan with specified parameters is not supported";
                break;
            case BleScanException.SCAN_FAILED_INTERNAL_ERROR:
                text = "Scan failed due to internal error";
                break;
            case BleScanException.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                text = "Scan cannot start due to limited hardware resources";
                break;
            // For the throttle case the message gives the wait until the suggested retry time,
            // computed by secondsTill.
            case BleScanException.UNDOCUMENTED_SCAN_THROTTLE:
                text = String.format(
                        Locale.getDefault(),
                        "Android 7+ does not allow more scans. Try in %d seconds",
                        secondsTill(bleScanException.getRetryDateSuggestion())
                );
                break;
            case BleScanException.UNKNOWN_ERROR_CODE:
            case BleScanException.BLUETOOTH_CANNOT_START:
            default:
                text = "Unable to start scanning";
                break;
        }
        Log.e(TAG, text, bleScanException);
    }

    /**
     * Whole seconds from now until the date, truncated; a date 2,500 ms ahead gives 2, and a date
     * already passed gives a negative number.
     */
    private static long secondsTill(Date retryDateSuggestion) {
        return TimeUnit.MILLISECONDS.toSeconds(retryDateSuggestion.getTime() - System.currentTimeMillis());
    }

    /**
     * Only BleScanException failures are logged; other throwables are ignored.
     */
    public static void onScanFailure(Throwable throwable) {
        if (throwable instanceof BleScanException) {
            handleBleScanException((BleScanException) throwable);
        }
    }

    /**
     * Builds a space-separated subset of Read, Write, Notify, in that order, from the property
     * bits: READ plus NOTIFY gives "Read Notify", and no matching bits give an empty string.
     */
    public static String describeProperties(BluetoothGattCharacteristic characteristic) {
        List<String> properties = new ArrayList<>();
        if (isCharacteristicReadable(characteristic)) {
            properties.add("Read");
        }
        if (isCharacteristicWriteable(characteristic)) {
            properties.add("Write");
        }
        if (isCharacteristicNotifiable(characteristic)) {
            properties.add("Notify");
        }

        return TextUtils.join(" ", properties);
    }

    /**
     * Any type other than primary is reported as secondary.
     */
    public static String getServiceType(BluetoothGattService service) {
        int type = service.getType();
        if (type == BluetoothGattService.SERVICE_TYPE_PRIMARY) {
            return "primary";
        } else {
            return "secondary";
        }
    }

    public static boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    public static boolean isCharacteristicReadable(BluetoothGattCharacteristic characteristic) {
        return ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
    }

    /**
     * Either write with response or write without response counts as writeable.
     */
    public static boolean isCharacteristicWriteable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE))
                != 0;
    }
    //endregion

    public static void firmwareUpdate(String mac, BufferedInputStream fin, UpdateListener listener) {
        device = rxBleClient.getBleDevice(mac);
        ArrayList<byte[]> imgBlocks = new ArrayList<>();
        final int offset2 = Calendar.getInstance().getTimeZone().getOffset(new Date().getTime()) / Constants.MILLISECS_PER_HOUR;//offset
        final long currentTime = System.currentTimeMillis() / 1000L;//now
        if (isConnected())
            disconnectDevice();

        // Per-update flags cleared here; imageDataSent decides whether sendImageData sends the
        // header.
        updateCommandSent = false;
        imageDataSent = false;
        Log.e(TAG, "starting firmware update");
        Observable<byte[]> done = Observable.empty();

        // An 18-byte buffer reused for every block: the notified block header is copied to its
        // start and 16 image bytes follow. currentBlockIndex starts at -1 and is shared by
        // setBlockData, which reads it, sendAgainSetBlockData, which steps it back, and the
        // subscriber, which advances it.
        byte[] currentNotification = new byte[18];
        int[] currentBlockIndex = new int[]{-1};
        byte[] command = new byte[]{0x55};

        // subscribe to changes of multiple characteristics and bake request to start them
        updateConnectionSubscription = device.establishConnection(false)
                .flatMap(rxBleConnection -> {
                    // Called on each connection, including reconnections made by retry and
                    // repeatWhen below.
                    listener.deviceDiscovered();
                    return discover(rxBleConnection);
                })
                .delay(4, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> setTimeNew(rxBleConnection, currentTime, offset2))
                .flatMap(rxBleConnection -> Observable.merge(
                        rxBleConnection.setupNotification(OAD_IMAGE_BLOCK_UUID)
                                .flatMap(it -> it)
                                .flatMap(notifiedData -> {
                                    // Each block request is answered by one long write of the
                                    // buffer in MTU_SIZE batches. If that write emits nothing for
                                    // 15 seconds, the deferred fallback steps the index back and
                                    // resends the request stored in
                                    // GlassyZone.currentNotification, read at timeout time. buffer
                                    // flushes its partial list on completion, so each finished
                                    // block reaches the subscriber as one list, 20 ms later.
                                    return setBlockData(currentBlockIndex,
                                            rxBleConnection, notifiedData, currentNotification, fin, listener)
                                            .timeout(15, TimeUnit.SECONDS, Observable.defer(() -> sendAgainSetBlockData(currentBlockIndex,
                                                    rxBleConnection, GlassyZone.currentNotification, currentNotification, fin, listener)))
                                            .buffer(MTU_SIZE*2)
                                            .delay(20, TimeUnit.MILLISECONDS)
                                            ;
                                    }),
                        rxBleConnection.setupNotification(OAD_IMAGE_IDENTITY_UUID)
                                .flatMap(it -> it)
                                .flatMap(notifiedData -> {
                                    // The header write's single result reaches the subscriber five
                                    // seconds later and is counted like a block, which is one way
                                    // the index moves up from its starting -1.
                                    return sendImageData(rxBleConnection, notifiedData, fin, listener).delay(5, TimeUnit.SECONDS);
                                }),
                        startUpdate(rxBleConnection)
                                .flatMap(notifiedData -> done)))
                .retry()
                .repeatWhen(completed -> completed)
                .timeout(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notificationBytes -> {
                    // Every emission of the merge advances the index; it finishes once the index
                    // reaches currentFileMaxLines. With the default 7937, progress is reported for
                    // 0 through 7936 and the emission that makes the index 7937 ends the update.
                    currentBlockIndex[0]++;
                    if (currentBlockIndex[0] < currentFileMaxLines[0]) {
                        listener.progress(currentBlockIndex[0]);
                    } else {
                        updateConnectionSubscription.dispose();
                        updateConnectionSubscription = null;
                        listener.finished();
                    }
                }, throwable -> {
                    // Errors arrive from the one-minute timeout, which sits after retry and fires
                    // when nothing is emitted for a minute, and from exceptions in the success
                    // callback; earlier errors are retried. The handler disposes the update, runs
                    // resetBand(), which ends with die, and reports the error.
                    Log.e(TAG, "", throwable);
                    updateConnectionSubscription.dispose();
                    updateConnectionSubscription = null;
                    resetBand();
                    listener.error(throwable);
                });

    }

    private static Observable<RxBleConnection> negotiateMUT(RxBleConnection rxBleConnection) {
        Log.e(TAG, "requesting MTU size");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rxBleConnection.requestMtu(512)
                    .doAfterSuccess(integer -> {
                        Log.e(TAG, "MTU=" + integer);
                        MTU_SIZE = integer;
                    })
                    .doOnError(throwable -> Log.d(TAG, "whoops!", throwable))
                    .onErrorReturnItem(20)
                    .subscribe();
        }
        return Observable.just(rxBleConnection);
    }

    /**
     * Steps the shared index back one so the subscriber's next increment lands on the same block
     * number again, then rebuilds and writes the block.
     */
    private static Observable<byte[]> sendAgainSetBlockData(int[] currentBlockIndex, RxBleConnection rxBleConnection, byte[] currentNotification, byte[] newCommand, InputStream fin, UpdateListener listener) {
        currentBlockIndex[0]--;
        return setBlockData(currentBlockIndex, rxBleConnection, currentNotification, newCommand, fin, listener);
    }

    /**
     * Fills newCommand with the notified header followed by 16 bytes from fin and returns one long
     * write of it. The 18-byte buffer fits a header of at most two bytes. When fin reports nothing
     * available the read is skipped, and the last 16 bytes keep what the previous block left
     * there.
     */
    private static Observable<byte[]> setBlockData(int[] currentBlockIndex, RxBleConnection rxBleConnection, byte[] currentNotification, byte[] newCommand, InputStream fin, UpdateListener listener) {
        Observable done = Observable.empty();
        // Stored for the timeout fallback in firmwareUpdate, which resends this same request.
        GlassyZone.currentNotification = currentNotification;
        try {
            System.arraycopy(currentNotification, 0, newCommand, 0, currentNotification.length);
            if (fin.available() > 0)
                fin.read(newCommand, currentNotification.length, 16);
            // When the requested block is zero, bytes 8 and 9 of the filled buffer are swapped and
            // read with DataUtil.getShort, and currentFileMaxLines becomes blocks*1024/16 + 1.
            // Example: 62 gives 63,488, then 3,968, so the limit is 3,969.
            if(DataUtil.getShort(currentNotification)==0){
                Log.e(TAG, "maxlines=" + DataUtil.byteToString(newCommand));
                Log.e(TAG, "maxlines=" + DataUtil.byteToString(Arrays.copyOfRange(newCommand,8, 10)));
                byte[] maxblock = Arrays.copyOfRange(newCommand,8, 10);
                byte tmp = maxblock[0];
                maxblock[0]=maxblock[1];
                maxblock[1]=tmp;
                Log.e(TAG, "maxlines=" + DataUtil.byteToString(maxblock));
                int blocks = DataUtil.getShort(maxblock);
                int len = blocks*1024;
                Log.e(TAG, "maxlines="+blocks+" "+(len/16));
                currentFileMaxLines[0] = (len/16)+1;
            }
            Log.e(TAG, "sending Blockdata (" + DataUtil.getShort(currentNotification) + "):" + DataUtil.byteToString(newCommand));

        } catch (Exception e) {
            Log.e(TAG, "File failed:", e);
        }
        // Past the limit no write happens and an empty stream is returned; an index equal to the
        // limit is still written.
        if (currentBlockIndex[0] <= currentFileMaxLines[0]) {
            listener.progress(currentBlockIndex[0]);
            return rxBleConnection.createNewLongWriteBuilder()
                    .setCharacteristicUuid(OAD_IMAGE_BLOCK_UUID)
                    .setBytes(newCommand)
                    .setMaxBatchSize(MTU_SIZE)
                    .build();
        } else {
            return done;
        }
    }

    /**
     * The first identity notification containing the expected header pattern triggers a one-time
     * write of the image's first 16 bytes to the identity characteristic. A non-matching
     * notification before that fails this branch, which retry in firmwareUpdate answers by
     * reconnecting; notifications after the write produce nothing.
     */
    private static Observable<byte[]> sendImageData(RxBleConnection rxBleConnection, byte[] notificationBytes, InputStream fin, UpdateListener listener) {
        byte[] header = DataUtil.hexStringToByteArray("0000007c45454545");
        Log.e(TAG, "sendImageData notified:" + DataUtil.byteToString(notificationBytes));
        if (DataUtil.contains(notificationBytes, 0, notificationBytes.length, header) && !imageDataSent) {
            Observable<byte[]> imageHeader;
            {
                byte[] data = new byte[16];
                imageDataSent = true;
                try {
                    // mark and reset rewind fin after the read, so block zero later reads these
                    // same 16 bytes from the start of the image.
                    fin.mark(16);
                    fin.read(data, 0, 16);
                    fin.reset();
                    Log.e(TAG, "sending ImageData:" + DataUtil.byteToString(data));
                } catch (IOException e) {
                    Log.e(TAG, "File failed:", e);
                }
                imageHeader = rxBleConnection.createNewLongWriteBuilder()
                        .setCharacteristicUuid(OAD_IMAGE_IDENTITY_UUID)
                        .setBytes(data)
                        .setMaxBatchSize(MTU_SIZE)
                        .build();
            }
            return imageHeader;
        } else if (!imageDataSent) {
            Log.e(TAG, "sendImageData: sending debug");
            return Observable.error(new Throwable("Wrong image data header"));
        } else {
            Log.e(TAG, "sending empty");
            return Observable.empty();
        }
    }


    /**
     * Writes one zero byte to the identity characteristic to start the exchange; firmwareUpdate
     * turns the delayed result into an empty stream, so it never counts as a block.
     */
    private static Observable<byte[]> startUpdate(RxBleConnection conn) {
        Log.e(TAG, "sending command");
        byte[] command = new byte[]{0x00};
        return conn.writeCharacteristic(OAD_IMAGE_IDENTITY_UUID, command).toObservable()
                .delay(4, TimeUnit.SECONDS);
    }

    /**
     * Finds the device by a name scan, records its MAC, connects, discovers services and writes
     * 0x55 to the debug characteristic; success drops the link, and a failure is only logged
     * because no callback is taken.
     */
    public static void resetBand(String mac) {
        Log.e(TAG, "sending debug");
        byte[] command = new byte[]{0x55};
        if (isConnected()) {
            disconnectDevice();
        }
        connectionSubscription =scanSingleDevice()
                .flatMapObservable(rxBleDevice1 -> {
                    mac_address = rxBleDevice1.getMacAddress();
                    Log.e(TAG, "found device=" + mac_address);
                    return rxBleDevice1.establishConnection(false)
                            .flatMap(GlassyZone::discover);
                })
                .cast(RxBleConnection.class)
                .flatMap(rxBleConnection ->
                        rxBleConnection.writeCharacteristic(DEBUG_UUID, command).toObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    Log.e(TAG, "debug=" + DataUtil.byteToString(bytes));
                    disconnectDevice();
                }, throwable -> {
                    Log.e(TAG, "debug", throwable);
                });
    }

    /**
     * Same reset as resetBand(String), followed by die() once the write succeeds; firmwareUpdate,
     * sync and syncPaddling call it from their error handlers.
     */
    public static void resetBand() {
        Log.e(TAG, "sending debug");
        byte[] command = new byte[]{0x55};
        if (isConnected()) {
            disconnectDevice();
        }
        connectionSubscription =scanSingleDevice()
                .flatMapObservable(rxBleDevice1 -> {
                    mac_address = rxBleDevice1.getMacAddress();
                    Log.e(TAG, "found device=" + mac_address);
                    return rxBleDevice1.establishConnection(false)
                            .flatMap(GlassyZone::discover);
                })
                .cast(RxBleConnection.class)
                .flatMap(rxBleConnection ->
                        rxBleConnection.writeCharacteristic(DEBUG_UUID, command).toObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    Log.e(TAG, "debug=" + DataUtil.byteToString(bytes));
                    disconnectDevice();
                    die();
                }, throwable -> {
                    Log.e(TAG, "debug", throwable);
                });
    }


    /**
     * Writes 0x00 to the GPS status characteristic two seconds after discovery and, on success,
     * gives the listener a text trace of the steps ending with the response as
     * DataUtil.byteToString renders it.
     */
    public static void gpsoff(String mac, GlassyZoneListener<String> listener) {
        StringBuffer sb = new StringBuffer();
        sb.append("Starting GPS OFF").append("\n");
        Log.e(TAG, "Starting GPS OFF");
        byte[] gpsOff = {0x00};
        // The earlier connection is ended before device is reassigned, so isConnected checks the
        // previously used device.
        if (isConnected())
            disconnectDevice();
        device = rxBleClient.getBleDevice(mac);
        connectionSubscription = device.establishConnection(false)
                .flatMap(GlassyZone::discover)
                .delay(2, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> {
                    Log.e(TAG, "setting GPS OFF");
                    sb.append("setting GPS OFF");
                    return rxBleConnection.writeCharacteristic(GPS_STATUS_UUID, gpsOff).toObservable();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    sb.append("Response=" + DataUtil.byteToString(bytes));
                    sb.append("done");
                    Log.e(TAG, "debug=" + DataUtil.byteToString(bytes));
                    disconnectDevice();
                    listener.success(sb.toString());
                }, throwable -> {
                    Log.e(TAG, "debug", throwable);
                    // On failure the connection is dropped and the listener is told about the
                    // error.
                    sb.append("Failed").append(" \n").append(throwable.getMessage());
                    disconnectDevice();
                    listener.failed(throwable);
                });
    }

    /**
     * Finds the first device with the advertised name, stores its MAC, connects, discovers, writes
     * clock and zone, then zips seven reads into a SystemInfo for the listener. retry sits before
     * the time write, so scan, connection and discovery errors restart the scan without limit,
     * while errors in later steps reach failed.
     */
    public static void pairDeviceNew(GlassyZoneListener<SystemInfo> listener) {
        final int offset = Calendar.getInstance().getTimeZone().getOffset(new Date().getTime()) / Constants.MILLISECS_PER_HOUR;//offset
        final long currentTime = System.currentTimeMillis() / 1000L;//now
        Log.e(TAG, "start paring");
        connectionSubscription =scanSingleDevice()
                .flatMapObservable(rxBleDevice1 -> {
                    mac_address = rxBleDevice1.getMacAddress();
                    Log.e(TAG, "found device=" + mac_address);
                    return rxBleDevice1.establishConnection(false)
                            .flatMap(GlassyZone::discover);
                })
                .cast(RxBleConnection.class)
                .retry()
                .flatMap(rxBleConnection -> setTimeNew(rxBleConnection, currentTime, offset))
                .concatMap(rxBleConnection ->
                        Single.zip(
                                rxBleConnection.readCharacteristic(FIRMWARE_REVISION_UUID),
                                rxBleConnection.readCharacteristic(MANUFACTURER_NAME_UUID),
                                rxBleConnection.readCharacteristic(SERIAL_NUMBER_UUID),
                                rxBleConnection.readCharacteristic(SYSTEM_ID_URI),
                                rxBleConnection.readCharacteristic(MEMORY_USAGE_UUID),
                                rxBleConnection.readCharacteristic(BATTERY_LEVEL_UUID),
                                rxBleConnection.readCharacteristic(BRIGHTNESS_UUID),
                                SystemInfo::new
                        ).toObservable())
                .repeatWhen(completion -> completion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(systemInfo -> {
                            Log.e(TAG, "finished:" + String.valueOf(systemInfo));
                            disconnectDevice();
                            listener.success(systemInfo);
                        },
                        throwable -> {
                            Log.e(TAG, "pair", throwable);
                            disconnectDevice();
                            listener.failed(throwable);
                        });
    }

    /**
     * The detached concat below writes time and zone on its own, its result unobserved and any
     * error going to the handler installed by create. The returned chain writes the time again,
     * then the zone, and emits the connection for the next stage. RxAndroidBle queues operations
     * on one connection, so the writes do not overlap.
     */
    public static Observable<RxBleConnection> setTimeNew(RxBleConnection rxBleConnection, long currentTime, int offset2) {
        Log.e(TAG, "setting time:" + currentTime);
        byte[] ttime = DataUtil.intToBytes((int) currentTime);
        Single.concat(
                rxBleConnection.writeCharacteristic(DEVICE_TIME_UUID, ttime),
                setTimezone(rxBleConnection, offset2))
                .subscribe();
        return rxBleConnection.writeCharacteristic(DEVICE_TIME_UUID, ttime)
                        .flatMapObservable(rxBleCharacteristic -> Observable.just(rxBleConnection))
                .flatMap(Conection -> setTimezone(rxBleConnection, offset2).toObservable())
                .flatMap(tz -> Observable.just(rxBleConnection));
    }

    /**
     * Downloads paddling data and then deletes device data, relying on flags left by an earlier
     * sync in this process: it does not reset them, downloadPaddlingData does nothing unless
     * surfDownloaded is set, and deleteData does nothing unless reportDownloaded is set. The
     * device is found by a scan filtered to mac.
     */
    public static void syncPaddling(String mac, SyncListener listener) {
        Log.e(TAG, "start sync paddling");
        syncPaddlingSubscription = scanSingleDeviceWithMac(mac)
                .flatMapObservable(rxBleDevice1 -> {
                    return rxBleDevice1.establishConnection(false)
                            .flatMap(rxBleConnection -> {
                                listener.deviceDiscovered();
                                try {
                                    return discover(rxBleConnection);
                                } catch (Exception e) {
                                    Log.e(TAG, "", e);
                                    listener.failed(e);
                                    return Observable.error(e);
                                }
                            });
                })
                .cast(RxBleConnection.class)
                .flatMap(rxBleConnection -> downloadPaddlingData(rxBleConnection, listener))
                .delay(2, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> deleteData(rxBleConnection, listener))
                .repeatWhen(completed -> completed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                            // The first delete result ends the run: the handle is disposed before
                            // success is reported.
                            Log.e(TAG, "finished:" + aBoolean);
                            syncPaddlingSubscription.dispose();
                            syncPaddlingSubscription = null;
                            listener.success();
                            disconnectDevice();
                        },
                        throwable -> {
                            // On error the band is reset through a name scan, which ends with
                            // die(), and the handle is disposed.
                            Log.e(TAG, "sync error:", throwable);
                            listener.failed(throwable);
                            resetBand();
                            syncPaddlingSubscription.dispose();
                            syncPaddlingSubscription = null;
                        });
    }

    /**
     * Main sync on one connection: GPS off, clock and zone, sequential system-info reads, surf
     * download, then hourly reports, each stage receiving the connection from the one before. The
     * flags are cleared first so this run's stages start from scratch.
     */
    public static void sync(String mac, SyncListener listener) {
        final int offset = Calendar.getInstance().getTimeZone().getOffset(new Date().getTime()) / Constants.MILLISECS_PER_HOUR;//offset
        final long currentTime = System.currentTimeMillis() / 1000L;//now
        Log.e(TAG, "start sync");
        surfDownloaded[0] = paddlingDownloaded[0] = reportDownloaded[0] = false;
        // The device is found by a scan filtered to mac. retry(3) allows up to three fresh scans
        // and connections for errors in scanning, connecting or discovery; errors in later stages
        // go straight to the error callback.
        syncSubscription = scanSingleDeviceWithMac(mac)
                .flatMapObservable(rxBleDevice1 -> {
                    return rxBleDevice1.establishConnection(false)
                            .flatMap(rxBleConnection -> {
                                listener.deviceDiscovered();
                                try {
                                    return discover(rxBleConnection);
                                } catch (Exception e) {
                                    Log.e(TAG, "", e);
                                    listener.failed(e);
                                    return Observable.error(e);
                                }
                            });
                })
                .cast(RxBleConnection.class)
                .retry(3)
                .flatMap(GlassyZone::setSurfModeOff)
                .flatMap(rxBleConnection -> setTimeNew(rxBleConnection, currentTime, offset))
                .delay(2, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> readSystemInfo(rxBleConnection, listener))
                .delay(2, TimeUnit.SECONDS)
                .flatMap(rxBleConnection -> downloadSurfData(rxBleConnection, listener))
                .flatMap(rxBleConnection -> downloadReportData(rxBleConnection, listener))
                .repeatWhen(completed -> completed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                            // The report stage emits the connection when it finishes, and that
                            // first emission ends the run.
                            Log.e(TAG, "finished:" + aBoolean);
                            syncSubscription.dispose();
                            syncSubscription = null;
                            listener.success();
                            disconnectDevice();
                        },
                        throwable -> {
                            Log.e(TAG, "sync error:", throwable);
                            listener.failed(throwable);
                            resetBand();
                            syncSubscription.dispose();
                            syncSubscription = null;
                        });
    }

    private static Observable<RxBleConnection> initConnection(RxBleConnection connection){
        return connection.discoverServices()
                .doAfterSuccess(services -> showServices(services))
                .flatMapObservable(service -> Observable.create(
                        emitter -> emitter.onNext(connection)
                ));
    }

    /**
     * Writes 0x00 to the GPS status characteristic and emits the connection; unlike
     * setTime(String, ...) it does not consult hasGPSOffChar, so a device without that
     * characteristic fails this stage with the library's error.
     */
    private static Observable<RxBleConnection> setSurfModeOff(RxBleConnection rxBleConnection) {
        byte[] offGPS = {0x00};
        Log.e(TAG, "setting GPS OFF");
        return rxBleConnection.writeCharacteristic(GPS_STATUS_UUID, offGPS)
                .doAfterSuccess((bytes)->{

                })
                .flatMapObservable(bytes -> Observable.just(rxBleConnection));
    }

    /**
     * Reads seven characteristics one after another and stores each result in a new SystemInfo as
     * it arrives; the listener gets the object after the brightness read, and the connection is
     * emitted for the next stage. A failed read stops the chain and fails the sync.
     */
    private static Observable<RxBleConnection> readSystemInfo(RxBleConnection rxBleConnection, SyncListener listener) {
        Log.e(TAG, "reading system info");
        SystemInfo systemInfo = new SystemInfo();
        return rxBleConnection.readCharacteristic(FIRMWARE_REVISION_UUID)
                .doAfterSuccess(bytes -> systemInfo.firmwareVersion = bytes)
                .flatMap(it -> rxBleConnection.readCharacteristic(MANUFACTURER_NAME_UUID))
                .doAfterSuccess(bytes -> systemInfo.manufacturer = bytes)
                .flatMap(it -> rxBleConnection.readCharacteristic(SERIAL_NUMBER_UUID))
                .doAfterSuccess(bytes -> systemInfo.serialNumber = bytes)
                .flatMap(it -> rxBleConnection.readCharacteristic(SYSTEM_ID_URI))
                .doAfterSuccess(bytes -> systemInfo.systemId = bytes)
                .flatMap(it -> rxBleConnection.readCharacteristic(MEMORY_USAGE_UUID))
                .doAfterSuccess(bytes -> systemInfo.memoryUsage = bytes)
                .flatMap(it -> rxBleConnection.readCharacteristic(BATTERY_LEVEL_UUID))
                .doAfterSuccess(bytes -> systemInfo.batteryLevel = bytes)
                .flatMap(it -> rxBleConnection.readCharacteristic(BRIGHTNESS_UUID))
                .doAfterSuccess(bytes -> {
                    systemInfo.brightness = bytes;
                    listener.readSystemInfoRead(systemInfo);
                })
                .flatMapObservable(it -> Observable.just(rxBleConnection));
    }

    private static Observable<RxBleConnection> downloadSurfAndPaddlingData(RxBleConnection rxBleConnection, SyncListener listener) {
        List<GPSData> gpsData = new ArrayList<>();
        List<ReportData> reportData = new ArrayList<>();
        boolean[] emptyLoaded;
        byte[] timeout = new byte[6];//put reject byte array
        emptyLoaded = new boolean[]{false};
        byte[] finalTimeout = timeout;
        //download
        return rxBleConnection.setupNotification(GPS_DATA_CHANNEL_1_UUID)
                .flatMap(notificationObservable -> Observable.merge(
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID),
                        startNotifications(rxBleConnection, DOWNLOAD_SURF_DATA_COMMAND)))
                .flatMap(notificationObservable -> notificationObservable)
                .timeout(2, TimeUnit.SECONDS, Observable.just(finalTimeout))
                .flatMap(data -> {
                    // Once the surf download finishes, every later packet skips straight to this
                    // early return.
                    if (surfDownloaded[0])
                        {
                            Log.e(TAG, "surf data: inside");
                            return Observable.just(rxBleConnection);
                        }
                    Log.e(TAG, "surf data:" + Arrays.toString(data));
                    if (data.length > 5) {
                        if (!isEmpty(data)) {
                            gpsData.add(new GPSData(data));
                        } else {
                            surfDownloaded[0] = true;
                            listener.downloadSurfDone(gpsData);
                            return Observable.just(rxBleConnection);
                        }
                    } else {
                        if (!emptyLoaded[0]) {
                            emptyLoaded[0] = true;
                        } else {
                            listener.downloadSurfDone(gpsData);
                            surfDownloaded[0] = true;
                            return Observable.just(rxBleConnection);
                        }
                    }
                    return Observable.just(rxBleConnection);
                })
                .flatMap(connection -> Observable.merge(
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                        rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID),
                        startNotifications(rxBleConnection, DOWNLOAD_PADDLING_DATA_COMMAND)))
                .flatMap(notificationObservable -> notificationObservable)
                .timeout(2, TimeUnit.SECONDS, Observable.just(finalTimeout))
                .flatMap(data -> {
                    Log.e(TAG, "paddling data:" + Arrays.toString(data));
                    if(paddlingDownloaded[0])
                    {
                        Log.e(TAG, "paddling data: inside");
                        return Observable.just(rxBleConnection);
                    }
                    if (data.length > 4) {
                        if (!isEmpty(data)) {
                            gpsData.add(new GPSData(data));
                        } else {
                            listener.downloadPaddlingDone(gpsData);
                            paddlingDownloaded[0] = true;
                            return Observable.just(rxBleConnection);
                        }
                    } else {
                        if (!emptyLoaded[0]) {
                            emptyLoaded[0] = true;
                        } else {
                            listener.downloadPaddlingDone(gpsData);
                            paddlingDownloaded[0] = true;
                            return Observable.just(rxBleConnection);
                        }
                    }
                    return Observable.empty();
                });
    }

    private static Observable<RxBleConnection> downloadSurfAndPaddling(RxBleConnection rxBleConnection, SyncListener listener) {
        List<GPSData> gpsData = new ArrayList<>();
        byte[] timeout = new byte[6];//put reject byte array
        boolean[] emptyLoaded = new boolean[]{false};
        // emits once surf data is done, so the download command waits for it
        Observable<Boolean> paddlingTrigger = Observable.create(emitter -> {
            if (surfDownloaded[0]) {
                Log.e(TAG, "emmit paddling");
                emitter.onNext(true);
            }
        });
        Observable<Observable<byte[]>> otherChannels = Observable.merge(
                rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID));
        //download
        return rxBleConnection.setupNotification(GPS_DATA_CHANNEL_1_UUID)
                .flatMap(notificationObservable -> Observable.merge(
                        otherChannels,
                        startNotifications(rxBleConnection, DOWNLOAD_ALL_GPS_DATA)
                                .delaySubscription(paddlingTrigger)))
                .flatMap(notificationObservable -> notificationObservable)
                .timeout(2, TimeUnit.SECONDS, Observable.just(timeout))
                .flatMap(data -> {
                    Log.e(TAG,"data (surf="+surfDownloaded[0]+", paddling="+paddlingDownloaded[0]+"):"+ Arrays.toString(data));
                    if (!surfDownloaded[0]) {
                        if (data.length > 5) {
                            if (!isEmpty(data)) {
                                gpsData.add(new GPSData(data));
                            } else {
                                surfDownloaded[0] = true;
                                emptyLoaded[0] = false;
                                listener.downloadSurfDone(gpsData);
                                return Observable.just(rxBleConnection);
                            }
                        } else {
                            Log.e(TAG, "surf command sent");
                            if (!emptyLoaded[0]) {
                                emptyLoaded[0] = true;
                            }
                        }
                    }
                    if(surfDownloaded[0])
                    {
                        if (!paddlingDownloaded[0]) {
                            if (data.length > 4) {
                                if (!isEmpty(data)) {
                                    gpsData.add(new GPSData(data));
                                } else {
                                    listener.downloadPaddlingDone(gpsData);
                                    paddlingDownloaded[0] = true;
                                }
                            } else if (!emptyLoaded[0]) {
                                Log.e(TAG, "paddling command sent");
                                emptyLoaded[0] = true;
                            }
                        }
                    }
                    return Observable.empty();
                });
    }

    /**
     * Surf download for sync: channel 1 is enabled first, then channels 2 and 3 together with the
     * surf command, which startNotifications delays half a second. takeUntil passes on the first
     * packet DataUtil.isEmpty accepts and then completes the stream.
     */
    private static Observable<RxBleConnection> downloadSurfData(RxBleConnection rxBleConnection, SyncListener listener) {
        List<GPSData> gpsData = new ArrayList<>();
        byte[] timeout = new byte[6];//put reject byte array
        boolean[] noData = new boolean[]{false};
        // Built here but subscribed only after channel 1's setup emits, inside the merge below.
        Observable<Observable<byte[]>> otherChannels = Observable.merge(
                rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID));
        // After two seconds without a packet, the zero-filled six-byte array replaces the stream
        // as its last packet; being longer than five bytes, it goes through the same isEmpty test
        // as real data.
        return rxBleConnection.setupNotification(GPS_DATA_CHANNEL_1_UUID)
                .flatMap(notificationObservable -> Observable.merge(
                        otherChannels,
                        startNotifications(rxBleConnection, DOWNLOAD_SURF_DATA_COMMAND)))
                .flatMap(notificationObservable -> notificationObservable)
                .timeout(2, TimeUnit.SECONDS, Observable.just(timeout))
                .takeUntil(data -> {
                    Log.e(TAG, "take until data:" + Arrays.toString(data) + "->" + isEmpty(data));
                    return isEmpty(data);
                })
                .flatMap(data -> {
                    // Packets after the end of the surf download return the connection at once.
                    if(surfDownloaded[0])
                    {
                        return Observable.just(rxBleConnection);
                    }
                    Log.e(TAG, "surf data:" + Arrays.toString(data));
                    // Packets longer than five bytes become GPSData unless isEmpty marks the end;
                    // a shorter one is tolerated once and the second ends the stage. Each ending
                    // sets surfDownloaded and emits the connection, which starts
                    // downloadReportData.
                    if (data.length > 5) {
                        if (!isEmpty(data)) {
                            gpsData.add(new GPSData(data));
                        } else {
                            surfDownloaded[0] = true;
                            listener.downloadSurfDone(gpsData);
                            return Observable.just(rxBleConnection);
                        }
                    } else {
                        if (!noData[0]) {
                            noData[0] = true;
                        } else {
                            listener.downloadSurfDone(gpsData);
                            surfDownloaded[0] = true;
                            return Observable.just(rxBleConnection);
                        }
                    }
                    return Observable.empty();
                });
    }

    /**
     * Paddling download for syncPaddling; the surfDownloaded check runs when the method is called,
     * so without an earlier finished sync this returns an empty stream and no notifications are
     * enabled.
     */
    private static Observable<RxBleConnection> downloadPaddlingData(RxBleConnection rxBleConnection, SyncListener listener) {
        List<GPSData> gpsData = new ArrayList<>();
        byte[] timeout = new byte[6];//put reject byte array
        boolean[] noData = new boolean[]{false};
        if (!surfDownloaded[0])
            return Observable.empty();
        return rxBleConnection.setupNotification(GPS_DATA_CHANNEL_1_UUID)
                .flatMap(observable -> {
                    return Observable.merge(
                            rxBleConnection.setupNotification(GPS_DATA_CHANNEL_2_UUID),
                            rxBleConnection.setupNotification(GPS_DATA_CHANNEL_3_UUID),
                            startPaddlingNotifications(rxBleConnection, DOWNLOAD_PADDLING_DATA_COMMAND)
                    );
                })
                .flatMap(notificationObservable -> notificationObservable)
                // Longer than the two seconds startPaddlingNotifications waits before sending the command.
                .timeout(5, TimeUnit.SECONDS, Observable.just(timeout))
                .takeUntil(data -> {
                    Log.e(TAG, "take until data:" + Arrays.toString(data) + "->" + isEmpty(data));
                    return isEmpty(data);
                })
                .flatMap(data -> {
                    Log.e(TAG, "paddling data:" + Arrays.toString(data));
                    // Only sync clears paddlingDownloaded, so once a paddling run has finished,
                    // every packet of later runs returns the connection without being parsed. Data
                    // packets here must be longer than four bytes.
                    if(paddlingDownloaded[0])
                        return Observable.just(rxBleConnection);
                    if (data.length > 4) {
                        if (!isEmpty(data)) {
                            gpsData.add(new GPSData(data));
                        } else {
                            listener.downloadPaddlingDone(gpsData);
                            paddlingDownloaded[0] = true;
                            return Observable.just(rxBleConnection);
                        }
                    } else {
                        if (!noData[0]) {
                            noData[0] = true;
                        } else {
                            listener.downloadPaddlingDone(gpsData);
                            paddlingDownloaded[0] = true;
                            return Observable.just(rxBleConnection);
                        }
                    }
                    return Observable.empty();
                });
    }

    /**
     * Hourly report download for sync, with a five-second fallback timeout and a four-byte length
     * threshold. sync calls it only from a connection emitted by downloadSurfData, and every such
     * emission happens with surfDownloaded already set, so the guard below passes there.
     */
    private static Observable<RxBleConnection> downloadReportData(RxBleConnection rxBleConnection, SyncListener listener) {
        List<ReportData> reportData = new ArrayList<>();
        Log.e(TAG, "starting data " + surfAndPaddlingDownloaded[0] + "):");
        byte[] timeout = new byte[6];//put reject byte array
        boolean[] noData = new boolean[]{false};
        if (!surfDownloaded[0])
            return Observable.empty();
        return rxBleConnection.setupNotification(HOURLY_REPORT_1_UUID)
                .flatMap(observable -> Observable.merge(
                        rxBleConnection.setupNotification(HOURLY_REPORT_2_UUID),
                        rxBleConnection.setupNotification(HOURLY_REPORT_3_UUID),
                        startNotifications(rxBleConnection, READ_REPORT_COMMAND)
                ))
                .flatMap(notificationObservable -> notificationObservable)
                .timeout(5, TimeUnit.SECONDS, Observable.just(timeout))
                .flatMap(data -> {
                    Log.e(TAG, "report data:" + Arrays.toString(data) + "---" + isEmpty(data));
                    // Once set, every later report packet of this sync short-circuits to the
                    // connection without being parsed.
                    if (reportDownloaded[0])
                        return Observable.just(rxBleConnection);
                    if (data.length > 4) {
                        if (!isEmpty(data)) {
                            reportData.add(new ReportData(data));
                        } else {
                            // Setting reportDownloaded is what later lets deleteData run.
                            reportDownloaded[0] = true;
                            listener.downloadReportDone(reportData);
                            Log.e(TAG, "report data finished");
                            return Observable.just(rxBleConnection);
                        }
                    } else {
                        if (!noData[0]) {
                            noData[0] = true;
                        } else {
                            reportDownloaded[0] = true;
                            listener.downloadReportDone(reportData);
                            Log.e(TAG, "report data finished2");
                            return Observable.just(rxBleConnection);
                        }
                    }
                    return Observable.empty();
                });
    }

    /**
     * Final stage of syncPaddling: writes DELETE_ALL_COMMAND to the control characteristic only
     * when this process's last sync finished its report download, emitting the written bytes;
     * otherwise it emits nothing.
     */
    private static ObservableSource<byte[]> deleteData(RxBleConnection rxBleConnection, SyncListener listener) {
        if (!reportDownloaded[0])
            return Observable.empty();
        Log.e(TAG, "deleting data");
        return rxBleConnection.writeCharacteristic(CONTROL_GLASSY_UUID, DataUtil.intToBytes(DELETE_ALL_COMMAND))
                .doAfterSuccess(bytes -> {
                    Log.d(TAG, "data deleted");
                })
                .flatMapObservable(bytes -> Observable.just(bytes));
    }
}
