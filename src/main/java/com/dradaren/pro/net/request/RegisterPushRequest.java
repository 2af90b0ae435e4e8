/*
 * Registers a push token with a device code, the token and a uuid; toString prints all three.
 */
package com.dradaren.pro.net.request;

public class RegisterPushRequest {

    private int device;
    private String device_token;
    private String uuid;

    /**
     * Parameter order is device, token, uuid; token and uuid are both Strings, so swapping them
     * still compiles.
     */
    public RegisterPushRequest(int device, String device_token, String uuid) {
        this.device = device;
        this.device_token = device_token;
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "RegisterPushRequest{" +
                "device=" + device +
                ", device_token='" + device_token + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
