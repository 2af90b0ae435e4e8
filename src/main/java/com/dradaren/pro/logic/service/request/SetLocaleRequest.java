/*
 * Builds the locale payload of a timezone, a language and three country fields, serialized by Gson
 * under the annotated names. The private constructor means instances come only from the static
 * factory.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.util.LanguageUtils;
import com.google.gson.annotations.SerializedName;

public class SetLocaleRequest {
    private String timezone;
    private String lang;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("country_xx")
    private String countryCode;
    @SerializedName("country_xxx")
    private String country3IsoCode;

    private SetLocaleRequest() {

    }

    public static SetLocaleRequest createSetLocaleRequest(String timezone, String lang, String countryName, String countryCode, String country3IsoCode) {
        SetLocaleRequest setLocaleRequest = new SetLocaleRequest();
        setLocaleRequest.timezone = timezone;
        // The language is not stored as passed; it is run through LanguageUtils.createLang first.
        setLocaleRequest.lang = LanguageUtils.createLang(lang);
        setLocaleRequest.countryName = countryName;
        setLocaleRequest.countryCode = countryCode;
        setLocaleRequest.country3IsoCode = country3IsoCode;
        return setLocaleRequest;
    }
}
