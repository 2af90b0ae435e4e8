/*
 * Room DAO for Paddling rows: getPadlings lists all rows or only those with a given session_id,
 * and the deletes clear the whole table or one session's rows.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dradaren.pro.database.Paddling;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface PaddlingDao extends BaseDao<Paddling> {

    @Query("SELECT * FROM Paddling")
    Maybe<List<Paddling>> getPadlings();

    @Query("SELECT * FROM Paddling WHERE session_id=:session")
    Maybe<List<Paddling>> getPadlings(long session);

    @Query("DELETE FROM Paddling")
    void deleteAll();

    @Query("DELETE FROM Paddling WHERE session_id=:sessionId")
    void delete(long sessionId);
}
