/*
 * Holds an error reply: a numeric code and a list of Error entries, each pairing a key with a list
 * of description strings. No getters exist, so the contents can be reached only through the
 * toString text, which nests each Error's own toString.
 */
package com.dradaren.pro.net.response;

import java.util.List;

public class ErrorResponse {

    private int code;
    private List<Error> errors = null;

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "code=" + code +
                ", errors=" + errors +
                '}';
    }

    public class Error {
        private List<String> description = null;
        private String key;

        @Override
        public String toString() {
            return "Error{" +
                    "description=" + description +
                    ", key='" + key + '\'' +
                    '}';
        }
    }
}
