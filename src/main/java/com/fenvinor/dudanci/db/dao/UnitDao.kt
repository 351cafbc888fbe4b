/*
 * Room queries on the unit table, selecting units either by the book they belong to or by their
 * own unit id.
 */
package com.fenvinor.dudanci.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvinor.dudanci.db.entity.UnitEntity

@Dao
interface UnitDao {
    // 获取单个列表
    @Query("SELECT * FROM unit WHERE book_id = :id ")
    fun loadAllById(id:Int): List<UnitEntity>

    // 获取多个单元的单词列表
    @Query("SELECT * FROM unit WHERE unit_id IN(:id)")
    fun getInfoById(id:Int): List<UnitEntity>
}
