/*
 * Declares an empty class with no fields or methods.
 */
package com.dradaren.pro.jobs;

public class ChangeLocalSpotWorker {
}
