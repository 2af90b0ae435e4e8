/*
 * Builds the envelope sent with every API call, with its fields mapped to JSON keys through Gson
 * annotations. The nested builder collects the token and parameters. Its build method fills in a
 * missing token from TokenManager, stamps the current time in seconds, and signs the token and
 * timestamp with an MD5 hash before copying everything into an immutable-by-construction
 * BaseRequest.
 */
package com.dradaren.pro.logic.service.request;

import android.util.Log;

import com.dradaren.pro.logic.service.TokenManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class includes the common attributes of all requests. This attributes are inserted automatically using the
 * constructor builder of the class.
 */
@SuppressWarnings("unchecked")
public class BaseRequest<T> implements Serializable {

    /**
     * Fixed serial version that keeps serialized forms compatible as long as the field layout does
     * not change.
     */
    private static final long serialVersionUID = 779761139914410251L;

    /**
     * Resolved once, when the class is loaded, and used by every builder to fill in a missing
     * token.
     */
    private static TokenManager tokenManager = TokenManager.getInstance();

    @SerializedName("time")
    private boolean putTimeInResponse;
    @SerializedName("timestamp")
    private long utcTimestampInSeconds;
    @SerializedName("sig")
    private String requestSignature;
    /**
     * Has no SerializedName annotation, so Gson writes it under the key "token".
     */
    private String token;
    @SerializedName("params")
    private T requestParameters;

    /**
     * Only the builder can create an instance, which ensures that timestamp and signature are
     * computed together.
     */
    private BaseRequest(BaseRequestBuilder<T> builder) {
        this.putTimeInResponse = builder.putTimeInResponse;
        this.utcTimestampInSeconds = builder.utcTimestampInSeconds;
        this.requestSignature = builder.requestSignature;
        this.token = builder.token;
        this.requestParameters = (T) builder.requestParameters;
    }

    public boolean isPutTimeInResponse() {
        return putTimeInResponse;
    }

    /**
     * The setters change fields after build, but none of them recomputes requestSignature.
     * Changing the token or timestamp therefore leaves a signature computed from the old values.
     */
    public void setPutTimeInResponse(boolean putTimeInResponse) {
        this.putTimeInResponse = putTimeInResponse;
    }

    public long getUtcTimestampInSeconds() {
        return utcTimestampInSeconds;
    }

    public void setUtcTimestampInSeconds(long utcTimestampInSeconds) {
        this.utcTimestampInSeconds = utcTimestampInSeconds;
    }

    public String getRequestSignature() {
        return requestSignature;
    }

    public void setRequestSignature(String requestSignature) {
        this.requestSignature = requestSignature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(T requestParameters) {
        this.requestParameters = requestParameters;
    }

    /**
     * Typical use: new BaseRequestBuilder<P>().requestParameters(p).build(), with token(...)
     * needed only to override the stored token.
     */
    public static class BaseRequestBuilder<T> {

        private static final String TAG = "BaseRequestBuilder";

        private static final String API_KEY_SECRET = "API_KEY_SECRET_PLACEHOLDER";

        private boolean putTimeInResponse;
        private long utcTimestampInSeconds;
        private String requestSignature;
        private String token;
        private T requestParameters;

        public BaseRequestBuilder<T> putTimeInResponse(boolean putTimeInResponse) {
            this.putTimeInResponse = putTimeInResponse;
            return this;
        }

        public BaseRequestBuilder<T> token(String token) {
            this.token = token;
            return this;
        }

        public BaseRequestBuilder<T> requestParameters(T params) {
            this.requestParameters = params;
            return this;
        }

        /**
         * Order matters: the signature covers the token and timestamp, so both must be settled
         * before generateRequestSignature runs.
         */
        public BaseRequest<T> build() {
            checkToken();
            generateCurrentUtcTimestampInSeconds();
            generateRequestSignature();

            return new BaseRequest<T>(this);
        }

        /**
         * An explicit non-empty token wins. Otherwise the manager's token is used, and if that is
         * also missing the token becomes "" so that the signed string never contains "null".
         */
        private void checkToken() {
            if (token == null || token.isEmpty()) {
                loadTokenFromManager();
            }

            if (token == null || token.isEmpty()) {
                token = "";
                Log.w(TAG, "The token has not been specified. Ignore this message if It is a login request.");
            }
        }

        private void loadTokenFromManager() {
            token = tokenManager.getToken();
        }

        /**
         * getTimeInMillis returns epoch milliseconds whatever the time zone, and integer division
         * truncates. For example, 1234567 ms becomes 1234 s.
         */
        private void generateCurrentUtcTimestampInSeconds() {
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            Calendar calendar = Calendar.getInstance(timeZone);
            long millisecondsTimestamp = calendar.getTimeInMillis();

            utcTimestampInSeconds = millisecondsTimestamp / 1000;
        }


        private void generateRequestSignature() {
            String stringToEncode = generateStringToEncode();
            // requestSignature is null if hashing fails, because generateMD5Hash returns null
            // after logging.
            requestSignature = generateMD5Hash(stringToEncode);
        }

        private String generateStringToEncode() {
            // The secret is appended directly after the timestamp digits, with no separator. For
            // example, token "abc" and timestamp 1234 give "token=abc&timestamp=1234" followed
            // immediately by the secret.
            String stringToEncode = "token=" + token + "&timestamp=" + utcTimestampInSeconds + API_KEY_SECRET;
            return stringToEncode;
        }

        private String generateMD5Hash(String stringToEncode) {
            MessageDigest messageDigest;
            String formattedString = null;
            try {
                byte[] bytesOfString = stringToEncode.getBytes("UTF-8");

                /* Get MD5 messageDigest and calculate the hash */
                messageDigest = MessageDigest.getInstance("MD5");
                byte[] bytesOfMD5String = messageDigest.digest(bytesOfString);

                /* Convert the hash bytes into a two-digit-per-byte hex string */
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < bytesOfMD5String.length; i++) {
                    // Masking with 0xFF removes sign extension, and OR-ing with 0x100 forces three
                    // hex digits; substring(1, 3) then drops the leading 1. For example, byte 0x0A
                    // gives "10a", which becomes "0a", and byte -1 gives "1ff", which becomes
                    // "ff". This yields 32 lowercase hex characters for the 16-byte digest.
                    hexString.append(Integer.toHexString(bytesOfMD5String[i] & 0xFF | 0x100).substring(
                            1, 3));
                }

                formattedString = hexString.toString();
            } catch (Exception e) {
                // Covers an unsupported encoding or a missing MD5 algorithm; the method then
                // returns null.
                Log.wtf(TAG, "Error encoding MD5 Hash", e);
            }

            return formattedString;
        }

    }
}
