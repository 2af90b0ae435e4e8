/*
 * Declares an empty type with no fields or methods.
 */
package com.dradaren.pro.net;

public class APIResponse {
}
