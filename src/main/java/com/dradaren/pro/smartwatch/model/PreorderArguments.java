/*
 * Shared key constants, one for preorder data and one for a hide-message flag.
 */
package com.dradaren.pro.smartwatch.model;

public interface PreorderArguments {
    String EXTRA_HIDE_MESSAGE = "EXTRA_HIDE_MESSAGE";
    String EXTRA_PREORDER_DATA = "EXTRA_PREORDER_DATA";
}
