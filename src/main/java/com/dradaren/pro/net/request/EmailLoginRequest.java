/*
 * Bundles email credentials with client context for a login: source, version, timezone, IP address
 * and language; toString lists every field.
 */
package com.dradaren.pro.net.request;

public class EmailLoginRequest {
    private String email;
    private String password;
    private String username;
    private String source;
    private String version;
    private String timezone;
    private String ip_address;
    private String language;

    /**
     * All eight parameters are Strings, so swapping two arguments still compiles; callers must
     * keep this exact order.
     */
    public EmailLoginRequest(String email, String password, String username,
                             String source, String version, String timezone,  String ip_address,
                             String language) {
        this.email = email;
        this.password = password;
        this.username = username;
        this.source = source;
        this.version = version;
        this.timezone = timezone;
        this.ip_address = ip_address;
        this.language = language;
    }

    /**
     * Null fields print as the word null inside the quotes, for example email='null'.
     */
    @Override
    public String toString() {
        return "EmailLoginRequest{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", username='" + username + '\'' +
                ", source='" + source + '\'' +
                ", version='" + version + '\'' +
                ", timezone='" + timezone + '\'' +
                ", ip_address='" + ip_address + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
