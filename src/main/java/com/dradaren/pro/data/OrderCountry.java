/*
 * A Gson-mapped country entry with its currency details, an availability flag, a code and a key
 * string, each bound to the JSON key named in its annotation. Equality and hashing depend only on
 * the code, ignoring case, so any hash-based collection holds one entry per code.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

public class OrderCountry {

    /**
     * Gson fills these fields by reflection from the annotated keys, so renaming a Java field is
     * safe but changing a key string breaks parsing.
     */
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("country_name")
    private String  name;
    @SerializedName("currency_symbol")
    private String  currencySymbol;
    @SerializedName("currency_name")
    private String  currencyName;
    @SerializedName("country_available")
    private boolean countryAvailable;
    @SerializedName("currency_price")
    private double  currencyPrice;
    @SerializedName("code")
    private String  code;
    @SerializedName("stripe_key")
    private String  stripeKey;

    public int getCountryId() {
        return countryId;
    }


    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getCurrencySymbol() {
        return currencySymbol;
    }


    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }


    public String getCurrencyName() {
        return currencyName;
    }


    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }


    public boolean isCountryAvailable() {
        return countryAvailable;
    }


    public void setCountryAvailable(boolean countryAvailable) {
        this.countryAvailable = countryAvailable;
    }


    public double getCurrencyPrice() {
        return currencyPrice;
    }


    public void setCurrencyPrice(double currencyPrice) {
        this.currencyPrice = currencyPrice;
    }


    public String getCode() {
        return code;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public String getStripeKey() {
        return stripeKey;
    }


    public void setStripeKey(String stripeKey) {
        this.stripeKey = stripeKey;
    }


    @Override
    public String toString() {
        // Lists every field, with string values wrapped in single quotes.
        return "OrderCountry{" +
                "countryId=" + countryId +
                ", name='" + name + '\'' +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", currencyPrice=" + currencyPrice +
                ", countryAvailable=" + countryAvailable +
                ", code='" + code + '\'' +
                ", stripeKey='" + stripeKey + '\'' +
                '}';
    }

    /**
     * Equality goes by code alone, ignoring case; two entries with the same code but different ids
     * or prices count as equal. hashCode also goes by code alone, ignoring case, so equal entries
     * land in the same hash bucket.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without reaching the code
        // comparison.
        if (!(o instanceof OrderCountry)) {
            return false;
        }


        // Other fields never take part; for example, codes "es" and "ES" compare equal even when
        // countryId and currencyPrice differ.
        return this.code.equalsIgnoreCase(((OrderCountry) o).code);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0.
        if (code == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < code.length(); i++) {
            // Each character is folded to one case before entering the usual 31-multiplier sum, so
            // case variants hash alike; for "Ab": h = 'a' (97), then 31 * 97 + 'b' (98) = 3105,
            // the same as for "aB".
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(code.charAt(i)));
        }
        return h;
    }
}
