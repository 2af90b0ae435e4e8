package com.dradaren.pro.components.base;

import androidx.fragment.app.Fragment;

import com.dradaren.pro.util.analytics.AnalyticsManager;

/**
 * Base of the app's fragments: sends the screen view to analytics on resume unless the fragment
 * says it is not trackeable.
 */
public class GLBaseFragment extends Fragment {

    // arrow position of the session bubble, shared by the session chart fragments
    protected float sessionBubbleArrowPosX;
    protected float sessionBubbleArrowPosY;

    /**
     * Return false to keep this fragment's screen out of analytics; onResume checks it again on
     * every resume.
     */
    public boolean isTrackeable() {
        return true;
    }

    /** Called by the hosting activity on back; true when the fragment consumed it. */
    public boolean onBackPressed() {
        // The default leaves the back press to the hosting activity.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTrackeable()) {
            AnalyticsManager.sendScreenView(this);
        }
    }
}
