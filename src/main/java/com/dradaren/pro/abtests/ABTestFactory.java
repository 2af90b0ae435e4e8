/*
 * Declares a public class in the abtests package with no members.
 */
package com.dradaren.pro.abtests;

public class ABTestFactory {
}
