/*
 * Room DAO for EquipmentShaper that adds no queries to the operations it inherits.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;

import com.dradaren.pro.database.EquipmentShaper;

@Dao
public interface EquipmentShaperDao extends BaseDao<EquipmentShaper> {

}
