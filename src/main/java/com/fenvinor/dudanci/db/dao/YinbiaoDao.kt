/*
 * Room queries on the yinbiao table, matching a name against either the word_word or the
 * word_symbol column, or reading every row.
 */
package com.fenvinor.dudanci.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvinor.dudanci.db.entity.YinbiaoEntity

@Dao
interface YinbiaoDao {
    // 获取dj音标
    @Query("SELECT * FROM yinbiao WHERE word_word=:name")
    fun getInfoBydj(name:String): List<YinbiaoEntity>

    // 获取kk音标
    @Query("SELECT * FROM yinbiao WHERE word_symbol = :name")
    fun getInfoBykk(name:String): List<YinbiaoEntity>

    @Query("SELECT * FROM yinbiao")
    fun getAll(): List<YinbiaoEntity>
}
