/*
 * Compound view that inflates the dashboard layout into itself, makes each tile open its own
 * screen, and fills the tiles from a DashboardData. Construction inflates first and then attaches
 * the listeners. The profile field links setData to the click handlers: setData stores the user,
 * and the spot and friends tiles read it when they are tapped. The glassyzone row is shown or
 * hidden on each setData call.
 */
package com.dradaren.pro.components

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dradaren.pro.MyApplication
import com.dradaren.pro.R
import com.dradaren.pro.database.Profile
import com.dradaren.pro.database.util.DashboardData
import com.dradaren.pro.friends.Friends
import com.dradaren.pro.glassyzone.steps.Steps
import com.dradaren.pro.glassyzone.surf.Surf
import com.dradaren.pro.glassyzone.uv.Sunlight
import com.dradaren.pro.quiver.Quiver
import com.dradaren.pro.sessions.Sessions
import com.dradaren.pro.spots.Favorites
import com.dradaren.pro.util.Util

class DashboardWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read by the spot and friends handlers at tap time, so a tap before setData sends a null
     * profile extra.
     */
    var profile: Profile? = null

    /**
     * Inflation must come first: setEvents looks up child views that exist only after inflation,
     * and without them setOnClickListener would be called on null and throw.
     */
    init {
        initilizeView(this.context)
        setEvents()
    }

    private fun initilizeView(context: Context) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true adds the inflated views directly as children of this widget.
        inflater.inflate(R.layout.dashboard_widget, this, true)
    }

    /**
     * Five tiles start their activity with the class alone; the spot and friends tiles also pass
     * the current profile and a from-profile flag.
     */
    fun setEvents() {
        findViewById<RelativeLayout>(R.id.dashboard_widget_surf_container).setOnClickListener({
            ContextCompat.startActivity(context, Intent(context, Surf::class.java), null)
        })
        findViewById<RelativeLayout>(R.id.dashboard_widget_steps_container).setOnClickListener({
            ContextCompat.startActivity(context, Intent(context, Steps::class.java), null)
        })
        findViewById<RelativeLayout>(R.id.dashboard_widget_uv_container).setOnClickListener({
            ContextCompat.startActivity(context, Intent(context, Sunlight::class.java), null)
        })
        findViewById<RelativeLayout>(R.id.dashboard_widget_sessions_container).setOnClickListener({
            ContextCompat.startActivity(context, Intent(context, Sessions::class.java), null)
        })
        findViewById<RelativeLayout>(R.id.dashboard_widget_spot_container).setOnClickListener({
            // Favorites gets the profile under EXTRA_USER, with the from-profile flag set to
            // false.
            val intent = Intent(context, Favorites::class.java)
            intent.putExtra("EXTRA_USER", profile)
            intent.putExtra("EXTRA_COMES_FROM_PROFILE", false)
            ContextCompat.startActivity(context, intent, null)
        })
        findViewById<RelativeLayout>(R.id.dashboard_widget_friends_container).setOnClickListener({
            // This intent is built from the application context returned by
            // MyApplication.getContext(), but it is still started with the view's context; the
            // profile goes under EXTRA_PROFILE and the flag is true.
            val intent = Intent(MyApplication.getContext(), Friends::class.java)
            intent.putExtra("EXTRA_PROFILE", profile)
            intent.putExtra("EXTRA_COMES_FROM_PROFILE", true)
            ContextCompat.startActivity(context, intent, null)
        })
        findViewById<RelativeLayout>(R.id.dashboard_widget_quiver_container).setOnClickListener({
            ContextCompat.startActivity(context, Intent(context, Quiver::class.java), null)
        })
    }

    /**
     * Display profile dashboard data
     */
    fun setData(user: Profile, dashboardData: DashboardData, showGlassyzone: Boolean) {
        // Stored before the views are updated, so later taps on the spot and friends tiles pass
        // this user.
        this.profile = user
        val sessions: TextView = findViewById(R.id.dashboard_widget_sessions)
        // String.format uses the default locale, so the digits follow the device settings.
        sessions.text = String.format("%d", dashboardData.sessionNumber)
        val spots: TextView = findViewById(R.id.dashboard_widget_spots)
        spots.text = String.format("%d", dashboardData.spotsNumber)
        val friends: TextView = findViewById(R.id.dashboard_widget_friends)
        friends.text = String.format("%d", dashboardData.friendsNumber)
        val quiver: TextView = findViewById(R.id.dashboard_widget_quiver)
        quiver.text = String.format("%d", dashboardData.quiverNumber)
        // When showGlassyzone is false, only the row is hidden with GONE and takes no space; the
        // waves, steps and UV texts keep whatever they showed before.
        if (showGlassyzone) {
            val surfLayout: LinearLayout = findViewById(R.id.dashboard_widget_surf_row)
            surfLayout.visibility = View.VISIBLE
            val waves: TextView = findViewById(R.id.dashboard_widget_waves)
            // For example, 12 waves shows as 12, a space, then the localized waves string.
            waves.text = String.format("%d %s", dashboardData.wavesNumber, getContext().getString(R.string.waves))
            val steps: TextView = findViewById(R.id.dashboard_widget_steps)
            // The steps text comes from Util.coolFormat, not %d, so its format is whatever that
            // helper returns for the count and 0.
            steps.text = String.format("%s", Util.coolFormat(dashboardData.stepsNumber, 0))
            val uv: TextView = findViewById(R.id.dashboard_widget_uv)
            uv.text = String.format("%s", dashboardData.uvPeak)
        } else {
            val surfLayout: LinearLayout = findViewById(R.id.dashboard_widget_surf_row)
            surfLayout.visibility = View.GONE
        }
        // Requests a redraw once all texts and the row visibility have been set.
        invalidate()
    }
}
