/*
 * Only inflates its layout and reports false from isTrackeable, and no other logic runs in this
 * activity.
 */
package com.dradaren.pro.friends;

import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

public class ImportFriendsActivity extends GLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_friends);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
