/*
 * Builds the Intents that open the quiver screens and defines the extra keys that sender and
 * receiver share. The three quiver entry points go through one private builder, which always puts
 * the edit flag and a profile that may be null. QuiverFragment reads those same keys back from its
 * arguments or from a result.
 */
package com.dradaren.pro.quiver;

import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Profile;

import java.util.ArrayList;

public class QuiverIntentFactory {

    public static final String EXTRA_USER = "EXTRA_USER";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    public static final String EXTRA_SIZE = "EXTRA_SIZE";
    public static final String EXTRA_BRAND = "EXTRA_BRAND";
    public static final String EXTRA_SHAPER = "EXTRA_SHAPER";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_BOARD = "EXTRA_BOARD";
    public static final String EXTRA_BOARD_LIST = "EXTRA_BOARD_LIST";

    /**
     * The stored key text differs from the constant's name, so readers must use the constant and
     * not the literal.
     */
    public static final String EXTRA_EDIT_QUIVER = "EDIT_QUIVER";

    public static Intent createIntentForQuiverFromSession(Profile profile) {
        // Opening from the session is never in edit mode.
        return createIntentForQuiver(profile, false);
    }

    public static Intent createIntentForQuiverFromProfile(Profile profile, boolean editQuiver) {
        return createIntentForQuiver(profile, editQuiver);
    }

    public static Intent createIntentForQuiverAfterDeleteBoard() {
        // With a null profile, the fragment looks up the current profile itself. CLEAR_TOP reuses
        // a Quiver activity already in the task and closes the activities above it.
        final Intent intent = createIntentForQuiver(null, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static Intent createIntentForQuiver(Profile profile, boolean editQuiver) {
        final Intent intent = new Intent(MyApplication.getContext(), Quiver.class);
        intent.putExtra(EXTRA_EDIT_QUIVER, editQuiver);
        intent.putExtra(EXTRA_USER, profile);
        return intent;
    }

    public static Intent createIntentForQuiverDetails(ArrayList<EquipmentItem> boards, Profile profile, int position) {
        final Intent intent = new Intent(MyApplication.getContext(), QuiverDetailsActivity.class);
        // The whole list is sent along with the start index. The fragment sends the list size as
        // the index when the tapped board is not found.
        intent.putExtra(EXTRA_BOARD_LIST, boards);
        intent.putExtra(EXTRA_USER, profile);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    public static Intent createIntentForEditBoard(EquipmentItem board) {
        final Intent intent = new Intent(MyApplication.getContext(), QuiverFormActivity.class);
        intent.putExtra(EXTRA_BOARD, board);
        return intent;
    }
}
