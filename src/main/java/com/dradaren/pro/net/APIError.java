/*
 * Holds an error code and a list of description and key pairs, built either directly by the
 * callback wrappers or by Gson from a JSON error body. The negative codes and the two transport
 * codes are set locally. The others are compared against the code field parsed from the server
 * body. TokenExpiredListener is the hook that the wrappers call when a parsed code equals
 * TOKEN_EXPIRED.
 */
package com.dradaren.pro.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que encapsula el error de la llamada a retrofit.
 */
public class APIError {

    // Error inerno
    public final static int UNKNOWN = -1;
    /**
     * Used by the wrappers when the error body could not be read or parsed.
     */
    public final static int UNPARSEABLE_ERROR = -2;

    public final static int SOCKET_TIMEOUT = 0;
    /**
     * NETWORK_ERROR shares the value 1 with PASSWORD_TOO_SHORT, so a check on the code alone
     * cannot tell them apart. The same holds for the value 5 and the value 11 below.
     */
    public final static int NETWORK_ERROR = 1;

    // Errores que vienen en el json
    public final static int PASSWORD_TOO_SHORT = 1;
    public final static int INVALID_EMAIL = 2;
    public final static int TOKEN_EXPIRED = 3;
    public final static int USER_ALREADY_EXISTS = 4;
    public final static int AUTH_FAILED = 5;
    public final static int USER_NOT_FOUND = 5;
    public final static int CREDENTIALS_NOT_PROVIDED = 6;
    public final static int EMAIL_SENDING_ERROR = 7;
    public final static int JSON_EXCEPTION = 8;
    public final static int METHOD_NOT_ALLOWED = 9;
    public final static int REQUIRED_FIELDS_MISSING = 10;
    public final static int SERVER_ERROR = 11;
    public final static int WRONG_PASSWORD = 12;
    public final static int EMAIL_ALREADY_EXISTS = 11;
    public final static int DATABASE = 100;
    public final static int FACEBOOK_SESSION_EXPIRED = 13;

    /**
     * Both constructors overwrite this default. CallbackSingleWrapper treats -3 as a parsed body
     * that carried no code.
     */
    private int code = -3;
    private List<Error> errors = null;

    public APIError(int code) {
        this.code = code;
        errors = new ArrayList<>();
    }

    public APIError(int code, String message) {
        this.code = code;
        errors = new ArrayList<>();
        // The single message fills both description and key.
        errors.add(new Error(message, message));
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFirstErrorMessage() {
        if (errors != null && errors.size() > 0) {
            return errors.get(0).getDescription();
        }
        // Returns an empty string when there are no errors, also when the parsed body had no
        // errors field and left the list null.
        return "";
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        return "APIError{" +
                "code=" + code +
                ", errors=" + errors +
                '}';
    }

    /**
     * Called by the callback wrappers when a parsed error body has code TOKEN_EXPIRED.
     */
    public interface TokenExpiredListener {
        void tokenExpired();
    }

    /**
     * As a non-static inner class, each Error needs an enclosing APIError to be created, as in the
     * constructor above.
     */
    public class Error {

        private String description;
        private String key;

        public Error(String description, String key) {
            this.description = description;
            this.key = key;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "description='" + description + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

}
