/*
 * Carries a uuid for logout; toString prints it and shows null as 'null'.
 */
package com.dradaren.pro.net.request;

public class LogoutRequest {

    private String uuid;

    public LogoutRequest(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "LogoutRequest{" +
                "uuid='" + uuid + '\'' +
                '}';
    }
}
