/*
 * Reads six dashboard counters from the local database and combines them with a session count
 * supplied by the caller into one DashboardData for a listener. The six queries are zipped into
 * one result. The work runs on the io scheduler, and the result or error is delivered on the main
 * thread. Every failure reaches the listener as a single error code.
 */
package com.dradaren.pro.clean

import android.util.Log
import com.dradaren.pro.clean.contract.ResponseListener
import com.dradaren.pro.clean.util.GlassyZoneUtils
import com.dradaren.pro.database.GlassyDatabase
import com.dradaren.pro.database.util.DashboardData
import com.dradaren.pro.net.APIError
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function6
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MixedRepository @Inject constructor(val glassyDatabase: GlassyDatabase) : Repository() {

    /**
     * Create Dashboard Data pojo base on all favorites, friends, quiver, sessions, steps, uv and waves
     */
    fun createDashboardData(sessions: Int, responseListener: ResponseListener<DashboardData>) {
        val start = System.currentTimeMillis()
        // Each DAO query is a Maybe; defaultIfEmpty(0) turns an empty result into 0, so zip always
        // has six values to combine instead of completing with no value.
        val favoritesCount = glassyDatabase.spotDao().getFavoriteCount().defaultIfEmpty(0)
        val friendsCount = glassyDatabase.friendsDao().getFriendsCount().defaultIfEmpty(0)
        val quiverCount = glassyDatabase.equipmentDao().getItemCount().defaultIfEmpty(0)
        val wavesCount = glassyDatabase.waveDao().getCount().defaultIfEmpty(0)
        val stepsCount = glassyDatabase.stepDao().getTotalStepsCount().defaultIfEmpty(0)
        val uvCount = glassyDatabase.uvDao().getMaxUvValue().defaultIfEmpty(0)
        // zip waits for all six values, and an error from any source ends the whole chain in
        // onError; sessions is not queried but captured from the caller.
        val dashboardData = Maybe.zip(
                favoritesCount,
                friendsCount,
                quiverCount,
                wavesCount,
                stepsCount,
                uvCount,
                object : Function6<Int, Int, Int, Int, Int, Int, DashboardData> {

                    override fun apply(favorites: Int, friends: Int, quiver: Int, waves: Int, steps: Int, uv: Int): DashboardData {
                        // UV is the only value transformed: the max UV reading goes through
                        // GlassyZoneUtils.scaleUV before it is stored.
                        return DashboardData(sessions, favorites, friends, quiver, waves, steps, GlassyZoneUtils.scaleUV(uv))
                    }
                })
        // Subscribing on io keeps the queries off the main thread, while observeOn makes both
        // listener callbacks run on the main thread.
        dashboardData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableMaybeObserver<DashboardData>() {

                    override fun onSuccess(dashboardData: DashboardData) {
                        responseListener.responseSuccessful(dashboardData)
                    }

                    override fun onError(e: Throwable) {
                        Log.e("KK", "", e)
                        // Every failure is mapped to APIError code 100 with the throwable's
                        // message, which may be null.
                        responseListener.responseFailed(APIError(100, e.message))
                    }

                    // Because every source defaults to 0, the zip emits a value or an error, so
                    // completion without a value is left empty.
                    override fun onComplete() {}
                })
    }
}
