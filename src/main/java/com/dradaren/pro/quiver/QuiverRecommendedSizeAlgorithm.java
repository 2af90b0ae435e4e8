/*
 * Holds the selectable surfer heights and weights and turns a chosen position plus a level into a
 * recommended board size. calculateRecommendedSize collapses the weight position, or the height
 * position when weight is unset, into one of five size bands. It then reads length, width and
 * thickness from the beginner or intermediate/advanced tables in the requested units, and volume
 * from a unit-free table. The activity shares the value arrays, using their positions as menu item
 * ids and as the inputs here.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;

public class QuiverRecommendedSizeAlgorithm {

    // Units
    public static final String UNIT_CM = "cm";
    public static final String UNIT_FT = "ft";
    public static final String UNIT_KG = "kg";
    public static final String UNIT_LB = "lb";
    /**
     * Integer unit codes; the activity also uses them as context menu item ids, so they must stay
     * 0 and 1.
     */
    public static final int UNIT_CM_KG = 0;
    public static final int UNIT_FT_LB = 1;

    /**
     * The cm and ft height arrays, like the kg and lb weight arrays, are parallel: one position
     * names the same choice in both units, so each pair must keep equal length and order.
     */
    public static final String[] HEIGHT_VALUES_CM;
    public static final String[] HEIGHT_VALUES_FT;
    public static final String[] WEIGHT_VALUES_KG;
    public static final String[] WEIGHT_VALUES_LB;

    /**
     * Index of the top entry (16 for height, 10 for weight); the activity marks it with "+" as
     * open-ended.
     */
    public static final int HEIGHT_LAST_POSITION;
    public static final int WEIGHT_LAST_POSITION;

    static {
        HEIGHT_VALUES_CM = new String[] {"110", "115", "120", "125", "130", "135", "140", "145", "150", "155", "160", "165", "170", "175", "180", "185", "190"};
        HEIGHT_VALUES_FT = new String[] {"3' 7\"", "3' 9\"", "3' 11\"", "4' 1\"", "4' 3\"", "4' 5\"", "4' 7\"", "4' 9\"", "4' 11\"", "5' 1\"", "5' 3\"", "5' 5\"", "5' 7\"", "5' 9\"", "5' 11\"", "6' 1\"", "6' 3\""};

        WEIGHT_VALUES_KG = new String[] {"40", "45", "50", "55", "60", "65", "70", "75", "80", "85", "90"};
        WEIGHT_VALUES_LB = new String[] {"90", "100", "110", "120", "130", "140", "150", "160", "170", "180", "190"};

        HEIGHT_LAST_POSITION = HEIGHT_VALUES_CM.length - 1;
        WEIGHT_LAST_POSITION = WEIGHT_VALUES_KG.length - 1;
    }

    // Beginner
    private static final String[] BEGINNER_LENGTH_ARRAY_FT;
    /**
     * Every size table has five ascending entries, one per band index 0 to 4 from
     * calculateRecommendedSize, and its last entry is open-ended.
     */
    private static final String[] BEGINNER_WIDTH_ARRAY_FT;
    private static final String[] BEGINNER_THICKNESS_ARRAY_FT;
    private static final String[] BEGINNER_LENGTH_ARRAY_CM;
    private static final String[] BEGINNER_WIDTH_ARRAY_CM;
    private static final String[] BEGINNER_THICKNESS_ARRAY_CM;
    /**
     * Volume in litres has one table per level, used for both unit systems.
     */
    private static final String[] BEGINNER_VOLUME_ARRAY;

    // Intermediate/Advanced
    private static final String[] ADVANCED_LENGTH_ARRAY_FT;
    private static final String[] ADVANCED_WIDTH_ARRAY_FT;
    private static final String[] ADVANCED_THICKNESS_ARRAY_FT;
    private static final String[] ADVANCED_LENGTH_ARRAY_CM;
    private static final String[] ADVANCED_WIDTH_ARRAY_CM;
    private static final String[] ADVANCED_THICKNESS_ARRAY_CM;
    private static final String[] ADVANCED_VOLUME_ARRAY;

    static {
        // Beginner
        BEGINNER_LENGTH_ARRAY_FT = new String[]{"6' 2\" - 6' 4\"", "6' 4\" - 6' 8\"", "6' 6\" - 6' 10\"", "6' 10\" - 7' 4\"", "7' 4\"+"};
        BEGINNER_WIDTH_ARRAY_FT = new String[]{"18.5\" - 18.75\"", "18.75\" - 19.25\"", "19\" - 19.5\"", "19.5\" - 20.25\"", "20.25\"+"};
        BEGINNER_THICKNESS_ARRAY_FT = new String[]{"2.38\" - 2.44\"", "2.44\" - 2.56\"", "2.5\" - 2.62\"", "2.62\" - 2.8\"", "2.8\"+"};
        BEGINNER_LENGTH_ARRAY_CM = new String[]{"188 - 193 cm", "193 - 203 cm", "198 - 208 cm", "208 - 224 cm", "224+ cm"};
        BEGINNER_WIDTH_ARRAY_CM = new String[]{"47 - 47.6 cm", "47.6 - 48.9 cm", "48.2 - 49.5 cm", "49.5 - 51.4 cm", "51.4+ cm"};
        BEGINNER_THICKNESS_ARRAY_CM = new String[]{"6 - 6.2 cm", "6.2 - 6.5 cm", "6.4 - 6.7 cm", "6.7 - 7.1 cm", "7.1+ cm"};
        BEGINNER_VOLUME_ARRAY = new String[]{"27 - 30 l", "30 - 34 l", "32 - 37 l", "37 - 42 l", "42+ l"};

        // Advanced
        ADVANCED_LENGTH_ARRAY_FT = new String[]{"6' 0\" - 6' 4\"", "6' 2\" - 6' 6\"", "6' 4\" - 6' 8\"", "6' 8\" - 7' 2\"", "7' 2\"+"};
        ADVANCED_WIDTH_ARRAY_FT = new String[]{"18.25\" - 18.75\"", "18.5\" - 19\"", "18.75\" - 19.25\"", "19.25\" - 20\"", "20\"+"};
        ADVANCED_THICKNESS_ARRAY_FT = new String[]{"2.32\" - 2.44\"", "2.38\" - 2.5\"", "2.44\" - 2.56\"", "2.56\" - 2.68\"", "2.68\"+"};
        ADVANCED_LENGTH_ARRAY_CM = new String[]{"183 - 193 cm", "188 - 198 cm", "193 - 203 cm", "203 - 218 cm", "218+ cm"};
        ADVANCED_WIDTH_ARRAY_CM = new String[]{"46.3 - 47.6 cm", "47 - 48.2 cm", "47.6 - 48.9 cm", "48.9 - 50.8 cm", "50.8+ cm"};
        ADVANCED_THICKNESS_ARRAY_CM = new String[]{"5.9 - 6.2 cm", "6 - 6.4 cm", "6.2 - 6.5 cm", "6.5 - 6.8 cm", "6.8+ cm"};
        ADVANCED_VOLUME_ARRAY = new String[]{"25 - 30 l", "27 - 32 l", "30 - 34 l", "34 - 39 l", "39+ l"};
    }

    // region << ALGORITHM >>
    public static QuiverRecommendedSize calculateRecommendedSize(int heightIndex, int weightIndex,
                                                                 String level, int units) {
        // Starts empty; if no band or no matching level is found, it is returned without any
        // setter called.
        QuiverRecommendedSize quiverRecommendedSize = new QuiverRecommendedSize();

        // -1 means no band has been found.
        int index = -1;

        // String arrays are in ascending order
        if (weightIndex != -1) { // Weight is priority
            // Weight positions map to bands as 0–4 (40–60 kg) to 0, 5–6 to 1, 7–8 to 2, 9 to 3 and
            // 10 to 4; e.g. position 6 (70 kg or 150 lb) gives band 1. A weight position outside
            // 0–10 leaves the band at -1, and height is not consulted.
            if (weightIndex >= 0 && weightIndex <= 4) {
                index = 0;
            } else if (weightIndex >= 5 && weightIndex <= 6) {
                index = 1;
            } else if (weightIndex >= 7 && weightIndex <= 8) {
                index = 2;
            } else if (weightIndex == 9) {
                index = 3;
            } else if (weightIndex == 10) {
                index = 4;
            }
        } else { // Weight has not been set -> Consider other fields
            if (heightIndex == -1) {
                // nothing to do
            } else if (heightIndex >= 0 && heightIndex <= 11) {
                index = 0;
            } else if (heightIndex >= 12 && heightIndex <= 13) {
                index = 1;
            } else if (heightIndex == 14) {
                index = 2;
            } else if (heightIndex == 15) {
                index = 3;
            } else if (heightIndex == 16) {
                index = 4;
            }
        }

        if (index != -1) {
            // The level must match one of the two localized menu titles, ignoring case, or nothing
            // is filled; any units value other than UNIT_FT_LB selects the cm tables. Example:
            // band 1, beginner, UNIT_FT_LB gives 6' 4" - 6' 8", 18.75" - 19.25", 2.44" - 2.56" and
            // 30 - 34 l.
            if (MyApplication.getContext().getString(R.string.QUIVER_RECOMMENDED_SIZE_BEGINNER).equalsIgnoreCase(level)) { // Beginner
                if (units == UNIT_FT_LB) {
                    quiverRecommendedSize.setHeight(BEGINNER_LENGTH_ARRAY_FT[index]);
                    quiverRecommendedSize.setWidth(BEGINNER_WIDTH_ARRAY_FT[index]);
                    quiverRecommendedSize.setThickness(BEGINNER_THICKNESS_ARRAY_FT[index]);
                } else {
                    quiverRecommendedSize.setHeight(BEGINNER_LENGTH_ARRAY_CM[index]);
                    quiverRecommendedSize.setWidth(BEGINNER_WIDTH_ARRAY_CM[index]);
                    quiverRecommendedSize.setThickness(BEGINNER_THICKNESS_ARRAY_CM[index]);
                }

                quiverRecommendedSize.setVolume(BEGINNER_VOLUME_ARRAY[index]);
            } else if (MyApplication.getContext().getString(R.string.QUIVER_RECOMMENDED_SIZE_INTERMEDIATE).equalsIgnoreCase(level)) { // Advanced
                if (units == UNIT_FT_LB) {
                    quiverRecommendedSize.setHeight(ADVANCED_LENGTH_ARRAY_FT[index]);
                    quiverRecommendedSize.setWidth(ADVANCED_WIDTH_ARRAY_FT[index]);
                    quiverRecommendedSize.setThickness(ADVANCED_THICKNESS_ARRAY_FT[index]);
                } else {
                    quiverRecommendedSize.setHeight(ADVANCED_LENGTH_ARRAY_CM[index]);
                    quiverRecommendedSize.setWidth(ADVANCED_WIDTH_ARRAY_CM[index]);
                    quiverRecommendedSize.setThickness(ADVANCED_THICKNESS_ARRAY_CM[index]);
                }

                quiverRecommendedSize.setVolume(ADVANCED_VOLUME_ARRAY[index]);
            }
        }

        return quiverRecommendedSize;
    }
    // endregion
}
