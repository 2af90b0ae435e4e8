/*
 * Maps a user level number from 1 to 6 to three parallel resources: a badge drawable, a localized
 * level name and a colour resource ID. The three switches must stay in step when a level is added.
 * Out-of-range levels behave differently: badge and colour fall back to level 1's resources, while
 * the name becomes an empty string. For example, level 4 gives the red bookmark,
 * TIMELINE_RED_LEVEL and R.color.level4.
 */
package com.dradaren.pro.clean.util;

import android.content.Context;
import android.content.res.Resources;

import com.dradaren.pro.R;

public class UserUtil {

    /**
     * Returns a drawable resource ID; any value outside 1 to 6, such as 0 or 7, falls through the
     * switch to the blue badge also used for level 1.
     */
    public static int getLevelResourceBadge(int level) {

        switch (level) {
            case 1:
                return R.drawable.level_blue_bookmark;
            case 2:
                return R.drawable.level_green_bookmark;
            case 3:
                return R.drawable.level_yellow_bookmark;
            case 4:
                return R.drawable.level_red_bookmark;
            case 5:
                return R.drawable.level_purple_bookmark;
            case 6:
                return R.drawable.level_black_bookmark;
        }

        return R.drawable.level_blue_bookmark;
    }

    /**
     * The text is read through the given Context's Resources, so it follows that context's locale;
     * unlike the other two lookups there is no level 1 fallback, and level 0 returns "".
     */
    public static String getStringLevel(Context context, int level) {

        Resources resources = context.getResources();
        String levelName = "";

        switch (level) {
            case 1:
                levelName = resources.getString(R.string.TIMELINE_BLUE_LEVEL);
                break;
            case 2:
                levelName = resources.getString(R.string.TIMELINE_GREEN_LEVEL);
                break;
            case 3:
                levelName = resources.getString(R.string.TIMELINE_YELLOW_LEVEL);
                break;
            case 4:
                levelName = resources.getString(R.string.TIMELINE_RED_LEVEL);
                break;
            case 5:
                levelName = resources.getString(R.string.TIMELINE_PURPLE_LEVEL);
                break;
            case 6:
                levelName = resources.getString(R.string.TIMELINE_BLACK_LEVEL);
                break;
        }

        return levelName;
    }

    /**
     * Returns a colour resource ID, not a colour value, so callers still resolve it; a level such
     * as 9 gets R.color.level1.
     */
    public static int getColorResourceByLevel(int level) {
        switch (level) {
            case 1:
                return R.color.level1;
            case 2:
                return R.color.level2;
            case 3:
                return R.color.level3;
            case 4:
                return R.color.level4;
            case 5:
                return R.color.level5;
            case 6:
                return R.color.level6;
        }
        return R.color.level1;
    }
}
