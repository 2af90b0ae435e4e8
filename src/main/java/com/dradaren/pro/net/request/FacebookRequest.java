/*
 * Carries a Facebook access token with the same client context as the email login: source,
 * version, timezone, IP address and language.
 */
package com.dradaren.pro.net.request;

public class FacebookRequest {

    private String access_token;
    private String source;
    private String version;
    private String timezone;
    private String ip_address;
    private String language;

    /**
     * Six String parameters in a fixed order; swapped arguments compile silently, so keep this
     * order when calling.
     */
    public FacebookRequest(String access_token, String source, String version, String timezone,
                           String ip_address, String language){
        this.access_token = access_token;
        this.source = source;
        this.version = version;
        this.timezone = timezone;
        this.ip_address = ip_address;
        this.language = language;
    }

    /**
     * Null fields print as the word null inside the quotes, for example source='null'.
     */
    @Override
    public String toString() {
        return "FacebookRequest{" +
                "access_token='" + access_token + '\'' +
                ", source='" + source + '\'' +
                ", version='" + version + '\'' +
                ", timezone='" + timezone + '\'' +
                ", ip_address='" + ip_address + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
