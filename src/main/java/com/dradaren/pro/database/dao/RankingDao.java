/*
 * Declares nothing beyond what BaseDao<Ranking> provides for the Ranking table.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;

import com.dradaren.pro.database.Ranking;

@Dao
public interface RankingDao extends BaseDao<Ranking>{
}
