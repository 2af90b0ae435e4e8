/*
 * Turns the rows of a cursor into an int array holding one named column.
 */
package com.dradaren.pro.data.factory;

import android.database.Cursor;

public class FactoryUtils {

	/**
	 * Reads rows in order, then closes the cursor; an empty cursor yields a zero-length array and
	 * is left open.
	 */
	public static int[] getIntArrayFromCursorForColumnName(Cursor cursor,
			String columnName) {
		int[] intArray;
		if (cursor.moveToFirst()) {
			int numResults = cursor.getCount();
			intArray = new int[numResults];
			int cursorPosition = 0;
			while (!cursor.isAfterLast()) {
				intArray[cursorPosition] = cursor.getInt(cursor
						.getColumnIndex(columnName));
				cursorPosition++;
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			intArray = new int[0];
		}
		return intArray;
	}
}
