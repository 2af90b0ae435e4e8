/*
 * Holds a single private token field, with no methods or accessors.
 */
package com.dradaren.pro.clean;

public class UserRemoteService {
    private String token;
}
