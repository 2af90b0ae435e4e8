/*
 * Room DAO for EquipmentType that declares no queries beyond the inherited ones.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;

import com.dradaren.pro.database.EquipmentType;

@Dao
public interface EquipmentTypeDao extends BaseDao<EquipmentType> {

}
