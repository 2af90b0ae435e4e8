/*
 * Bundles seven read-only Int values, set at construction, into one object.
 */
package com.dradaren.pro.database.util

class DashboardData(
    val sessionNumber: Int,
    val spotsNumber: Int,
    val friendsNumber: Int,
    val quiverNumber: Int,
    val wavesNumber: Int,
    val stepsNumber: Int,
    val uvPeak: Int
)
