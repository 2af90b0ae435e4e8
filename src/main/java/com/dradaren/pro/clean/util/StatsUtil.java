/*
 * Formats a Stats record as one line with localized labels: totalSessions 12 and totalTime 30.7
 * give "12 ", the lowercased sessions title, ", 30 " and the hours unit. totalTime is truncated,
 * not rounded.
 */
package com.dradaren.pro.clean.util;

import android.content.Context;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Stats;

public class StatsUtil {

  public static String getStatsSummary(Stats stats) {
    Context context = MyApplication.getContext();
    String sessions = context.getString(R.string.SESSIONS_TITLE).toLowerCase();
    String hours = context.getString(R.string.UNITS_HRS);
    return String.format("%d %s, %d %s", stats.totalSessions, sessions, (int) stats.totalTime, hours);
  }

}
