/*
 * Pins the output of calculateRecommendedSize for a few inputs: a set weight wins over the height,
 * the level is matched ignoring case, an unknown level or no measure gives an empty result, and
 * metric ranges match the inch bands. The first two arguments are the height and weight indexes,
 * with -1 meaning not set. Level names come from string resources, so the test runs under
 * Robolectric and follows whatever those resources say.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dradaren.pro.quiver.QuiverRecommendedSizeAlgorithm.UNIT_CM_KG;
import static com.dradaren.pro.quiver.QuiverRecommendedSizeAlgorithm.UNIT_FT_LB;
import static com.dradaren.pro.quiver.QuiverRecommendedSizeAlgorithm.calculateRecommendedSize;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuiverRecommendedSizeAlgorithmTest {

    /**
     * Resolves a level name through the application context, as the code under test receives it.
     */
    private static String level(int res) {
        return MyApplication.getContext().getString(res);
    }

    @Test
    public void weightDecidesOverHeightAndWithoutItTheHeightIsUsed() {
        // The intermediate level string, used with both unit systems below.
        String advanced = level(R.string.QUIVER_RECOMMENDED_SIZE_INTERMEDIATE);
        // The tallest height would give the largest band, but a set weight wins.
        assertEquals("25 - 30 l", calculateRecommendedSize(16, 4, advanced, UNIT_CM_KG).getVolume());
        // Without a weight the height is used.
        assertEquals("7' 2\"+", calculateRecommendedSize(16, -1, advanced, UNIT_FT_LB).getHeight());
    }

    @Test
    public void levelIsMatchedIgnoringCaseAndAnythingElseGivesNoSize() {
        String beginner = level(R.string.QUIVER_RECOMMENDED_SIZE_BEGINNER);
        // No height is given and the level is upper-cased, but it must still match.
        QuiverRecommendedSize size = calculateRecommendedSize(-1, 7, beginner.toUpperCase(), UNIT_CM_KG);
        assertEquals("198 - 208 cm", size.getHeight());
        assertEquals("6.4 - 6.7 cm", size.getThickness());
        // A level name not found among the resources yields an empty size.
        assertEquals("", calculateRecommendedSize(-1, 7, "Pro", UNIT_CM_KG).getSizeValues());
        // With neither height nor weight set there is nothing to size from, so the result is
        // empty.
        assertEquals("", calculateRecommendedSize(-1, -1, beginner, UNIT_CM_KG).getSizeValues());
    }

    @Test
    public void metricRangesMatchTheInchRangesOfTheSameBand() {
        String beginner = level(R.string.QUIVER_RECOMMENDED_SIZE_BEGINNER);
        String intermediate = level(R.string.QUIVER_RECOMMENDED_SIZE_INTERMEDIATE);
        // 19" - 19.5" and 19.5" - 20.25" wide, 6' 8" - 7' 2" long
        assertEquals("48.2 - 49.5 cm", calculateRecommendedSize(-1, 7, beginner, UNIT_CM_KG).getWidth());
        // At 2.54 cm per inch, 19" is 48.26 cm and 20.25" is 51.435 cm; the expected 48.2 and 51.4
        // keep one decimal by cutting off, not by rounding.
        assertEquals("49.5 - 51.4 cm", calculateRecommendedSize(-1, 9, beginner, UNIT_CM_KG).getWidth());
        // 6' 8" is 80" = 203.2 cm and 7' 2" is 86" = 218.44 cm, shown as whole centimetres: 203 -
        // 218.
        assertEquals("203 - 218 cm", calculateRecommendedSize(-1, 9, intermediate, UNIT_CM_KG).getHeight());
    }
}
