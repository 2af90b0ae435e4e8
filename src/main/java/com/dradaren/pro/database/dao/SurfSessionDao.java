/*
 * Room DAO for Session rows; all of its operations come from BaseDao.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;

import com.dradaren.pro.database.Session;

@Dao
public abstract interface SurfSessionDao
        extends BaseDao<Session>
{
}
