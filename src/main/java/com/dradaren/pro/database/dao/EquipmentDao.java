/*
 * Declares Room queries for equipment items and their types, models, shapers, resources and
 * features; reads return RxJava Maybe and writes run synchronously. Every insert replaces rows
 * that conflict on a key, so saving an object with a known id overwrites it. unSetDefault clears
 * the flag on all items and setDefault marks one, so calling them in that order leaves a single
 * default item.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dradaren.pro.database.EquipmentFeature;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentResource;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;

import io.reactivex.Maybe;

import java.util.List;

/**
 *
 * Dao object access
 */

@Dao
public interface EquipmentDao extends BaseDao<EquipmentItem> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertType(EquipmentType equipmentType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertModel(EquipmentModel equipmentModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertShaper(EquipmentShaper equipmentShaper);

    /**
     * Overrides the BaseDao list insert to add the REPLACE strategy; it returns one rowid per item
     * in input order.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<EquipmentItem> equipments);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertResources(List<EquipmentResource> resources);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertResource(EquipmentResource resource);

    @Query("DELETE FROM EquipmentItem")
    void deleteAll();

    @Query("SELECT count(*) FROM EquipmentItem")
    Maybe<Integer> getItemCount();

    /**
     * The Maybe completes empty when no row has the id, rather than emitting null.
     */
    @Query("SELECT * FROM EquipmentType WHERE id=:id")
    Maybe<EquipmentType> getType(int id);

    @Query("SELECT * FROM EquipmentModel WHERE id=:id")
    Maybe<EquipmentModel> getModel(int id);

    @Query("SELECT * FROM EquipmentShaper WHERE id=:id")
    Maybe<EquipmentShaper> getShaper(int id);

    @Query("SELECT * FROM EquipmentItem WHERE id=:id")
    Maybe<EquipmentItem> getEquipment(int id);

    /**
     * Without ORDER BY, which items fall inside the limit follows SQLite's scan order.
     */
    @Query("SELECT * FROM EquipmentItem LIMIT :limit")
    Maybe<List<EquipmentItem>> getEquipments(int limit);

    @Query("SELECT * FROM EquipmentResource WHERE equipment_item=:equipmentId")
    Maybe<List<EquipmentResource>> getResources(int equipmentId);

    @Delete
    int deleteResources(List<EquipmentResource> resources);

    @Query("DELETE FROM EquipmentResource")
    void deleteAllResource();

    /**
     * Returns how many resources were removed for that item, 0 when it had none.
     */
    @Query("DELETE FROM EquipmentResource WHERE equipment_item=:id")
    int deleteResourcesById(int id);

    @Query("UPDATE EquipmentItem SET is_default=1 WHERE id=:id")
    int setDefault(int id);

    @Query("UPDATE EquipmentItem SET is_default=0 WHERE is_default=1")
    int unSetDefault();

    /**
     * If several rows have is_default=1, the Maybe emits only the first row the cursor returns.
     */
    @Query("SELECT * FROM EquipmentItem WHERE is_default=1")
    Maybe<EquipmentItem> getEquipmentDefault();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertFeatures(List<EquipmentFeature> features);

    @Delete
    int deleteEquipmentItem(EquipmentItem equipmentItem);

    @Query("SELECT * from EquipmentFeature WHERE equipmentId=:equipmentId")
    Maybe<List<EquipmentFeature>> getFeatures(int equipmentId);

    @Query("DELETE FROM EquipmentFeature")
    void deleteAllFeatures();

}
