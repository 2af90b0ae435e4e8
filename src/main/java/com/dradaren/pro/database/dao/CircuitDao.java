/*
 * Declares Circuit data access and adds no methods beyond those inherited from BaseDao.
 */
package com.dradaren.pro.database.dao;

import com.dradaren.pro.database.Circuit;

public interface CircuitDao extends BaseDao<Circuit> {

}
