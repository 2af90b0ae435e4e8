/*
 * Empty class with no fields or methods, holding no state.
 */
package com.dradaren.pro.clean;

public class UserLocalService {
}
