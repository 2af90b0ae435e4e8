package com.dradaren.pro.database.dao;

import androidx.room.Dao;

import com.dradaren.pro.database.EquipmentModel;

/**
 *
 * Dao object access
 */
@Dao
public interface EquipmentModelDao extends BaseDao<EquipmentModel> {

}
