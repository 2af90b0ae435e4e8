/*
 * Declares the insert, delete and update operations shared by entity DAOs; both inserts replace a
 * row whose key already exists.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

public interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(T alert);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<T> alert);

    @Delete
    void delete(T alert);

    @Update
    void update(T alert);

}
