/*
 * Holds one shared Gson instance whose adapters read numbers, booleans and dates leniently from
 * strings, empty strings and nulls. It also holds request logging that reports failures to
 * Crashlytics. Static fields initialize in textual order, so the adapter fields must stay above
 * gson, which registers them. The error helpers strip a password section from logged parameters
 * before anything is sent.
 */
package com.dradaren.pro.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

public class JSONReader {

    /**
     * Reads a long through nextString, which Gson's JsonReader also allows on number tokens. An
     * empty string gives null, and text like "1.5" throws JsonSyntaxException.
     */
    protected static TypeAdapter<Number> LongTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull(); return null;
            }
            try {
                String result = in.nextString();
                if ("".equals(result)) {
                    return null;
                }
                return Long.parseLong(result);
            }
            catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * Reads an int and falls back to truncating a decimal, so "3.7" gives 3 and "-2.9" gives -2.
     * Text that is neither, such as "abc", throws JsonSyntaxException.
     */
    protected static TypeAdapter<Number> IntegerTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull(); return null;
            }
            String result = in.nextString();
            try {
                if ("".equals(result)){
                    return null;
                }
                return Integer.parseInt(result);
            }
            catch (NumberFormatException e) {
                //if error is that it has only decimals (periods)
                try {
                    return (int) Double.parseDouble(result);
                }
                catch (NumberFormatException e2) {
                    throw new JsonSyntaxException(e2);
                }
            }
        }
    };

    /**
     * Writes doubles as JSON strings, so 2.5 goes out as "2.5". Reading accepts both strings and
     * numbers, and an empty string gives null.
     */
    protected static TypeAdapter<Number> DoubleTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            if (value != null) {
                out.value(Double.toString(value.doubleValue()));
            } else {
                out.value(value);
            }
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull(); return null;
            }
            try {
                String result = in.nextString();
                if ("".equals(result)) {
                    return null;
                }
                return Double.parseDouble(result);
            }
            catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * Accepts true/false tokens, then "1" and "0", and otherwise uses Boolean.parseBoolean, which
     * gives true only for "true" in any case, so "yes" reads as false. A JSON number 1 is read
     * through nextString as "1" and maps to true.
     */
    protected static TypeAdapter<Boolean> BooleanTypeAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (in.peek() == JsonToken.BOOLEAN) {
                final boolean booleanResult = in.nextBoolean();
                return booleanResult;
            } else {
                try {
                    String result = in.nextString();
                    if ("".equals(result)) {
                        return null;
                    }
                    if ("1".equals(result)) {
                        return true;
                    }

                    if ("0".equals(result)) {
                        return false;
                    }
                    return Boolean.parseBoolean(result);
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }
    };

    /**
     * One adapter instance and its two SimpleDateFormat objects are shared by every call on the
     * static gson. SimpleDateFormat is not thread-safe, so each use goes through a synchronized
     * method. Both formats use the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    protected static TypeAdapter<Date> DateTypeAdapter = new TypeAdapter<Date>() {
        private SimpleDateFormat completeDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        private SimpleDateFormat shortDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");

        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(getCompleteDateFormat(value));
            }
        }

        private synchronized String getCompleteDateFormat(Date d) {
            return this.completeDateFormat.format(d);
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull(); return null;
            }
            String result = in.nextString();
            if ("".equals(result)) {
                return null;
            }
            // The full pattern is tried first because parse(String) reads only a prefix, so the
            // date-only pattern would accept a full timestamp and drop its time. A date-only
            // string fails here and falls through to the short pattern.
            try {
                return getCompleteParsedDate(result);
            } catch (Exception ignored) {
            }
            try {
                return getShortParsedDate(result);
            } catch (Exception e) {
                throw new JsonSyntaxException(e);
            }
        }

        private synchronized Date getShortParsedDate(String result) throws ParseException {
            return this.shortDateFormat.parse(result);
        }

        private synchronized Date getCompleteParsedDate(String result) throws ParseException {
            return this.completeDateFormat.parse(result);
        }
    };

    /**
     * Both primitive and boxed types are registered because Gson looks adapters up by exact type,
     * so int fields and Integer fields each need an entry. serializeNulls writes null fields
     * instead of leaving them out.
     */
    public final static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, DateTypeAdapter)
            .registerTypeAdapter(Integer.TYPE, IntegerTypeAdapter)
            .registerTypeAdapter(Integer.class, IntegerTypeAdapter)
            .registerTypeAdapter(Long.TYPE, LongTypeAdapter)
            .registerTypeAdapter(Long.class, LongTypeAdapter)
            .registerTypeAdapter(Double.TYPE, DoubleTypeAdapter)
            .registerTypeAdapter(Double.class, DoubleTypeAdapter)
            .registerTypeAdapter(Boolean.TYPE, BooleanTypeAdapter)
            .registerTypeAdapter(Boolean.class, BooleanTypeAdapter)
            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
            .serializeNulls()
            .create();

    private static final String TAG = "JSONReader";

    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    private static final MediaType MEDIA_TYPE_MP4 = MediaType.parse("video/mp4");

    /**
     * Logs the URL and the parameter names and returns an empty string. Only if logging throws is
     * the error reported and null returned.
     */
    public String retrieveString (String url, Map<String, String> parameters, Map<String, String> headers) {

        String result = "";

        try {
            Log.d(TAG, "URL: " + url);
            // only the parameter names, values may hold credentials
            Log.d(TAG, "Parameters: " + parameters.keySet().toString());

        } catch (Exception exception) {

            Log.e(TAG, "Response", exception);

            someErrorHasOccurred(url, parameters, exception, result);

            return null;
        }

        return result;
    }


    /**
     * Sends the request, parameters, exception message and server response to Crashlytics as
     * breadcrumbs, then records the exception itself. For URLs containing "login", the text from
     * the quoted password key up to the quoted source key is cut out.
     */
    private void someErrorHasOccurred(String httpMethodOrUrl, Map<String, String> parameters, Exception exception, String serverResponse) {

        Crashlytics.log("Request: " + httpMethodOrUrl);

        String params = parameters.toString();

        if(httpMethodOrUrl.contains("login")) {

            //Remove the password parameter from the string
            int pos = params.indexOf("\"password\"");
            int posEndPass = params.indexOf("\"source\"");

            // The cut happens only when both keys are present with password first. For example, a
            // value holding {"email":"a","password":"x","source":"app"} becomes
            // {"email":"a","source":"app"}, and otherwise params is logged unchanged.
            if (pos >= 0 && posEndPass > pos) {
                String wrappedString = params.substring(0,  pos) + params.substring(posEndPass);

                params = wrappedString;
            }
        }

        Crashlytics.log("Params: " + params);

        Crashlytics.log("Error: " + exception.getMessage());

        Crashlytics.log("Server response: " + serverResponse);

        Crashlytics.logException(exception);
    }

    /**
     * Any status other than 200, including other 2xx codes, is treated as a failure and logged
     * twice: once as a login/register breadcrumb and once as a Crashlytics exception. The status
     * message, not the body, is logged as the response.
     */
    private void checkHttpErrors(String httpMethodOrUrl, Map<String, String> parameters, Response httpResponse) {

        int statusCode = httpResponse.code();

        String response = httpResponse.message();

        if(statusCode != 200) {

            createLoginOrRegisterErrorFeedbackAndSend(httpMethodOrUrl, parameters, response);

            someErrorHasOccurred(httpMethodOrUrl, parameters, new Exception(), response);
        }

    }

    /**
     * Only the "data" parameter is logged, and when it is absent the log shows null. The same
     * password-to-source cut as in someErrorHasOccurred applies, but here it applies regardless of
     * the URL.
     */
    public void createLoginOrRegisterErrorFeedbackAndSend(String httpMethodOrUrl, Map<String, String> parameters, String response) {
        String data = parameters.get("data");
        if (data != null) {
            //Remove the password parameter from the string
            int pos = data.indexOf("\"password\"");
            int posEndPass = data.indexOf("\"source\"");
            if (pos >= 0 && posEndPass > pos) {
                data = data.substring(0, pos) + data.substring(posEndPass);
            }
        }
        String log = "ERROR IN LOGIN OR REGISTER (JSONReader)  REQUEST: " + httpMethodOrUrl + "  PARAMETERS: "
                + data + "  RESPONSE: " + response;
        Crashlytics.log(log);
    }

}
