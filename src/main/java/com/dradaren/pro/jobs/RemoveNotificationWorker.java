/*
 * Declares an empty class that has no members and no behavior.
 */
package com.dradaren.pro.jobs;

public class RemoveNotificationWorker {
}
