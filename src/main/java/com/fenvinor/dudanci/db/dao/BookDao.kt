/*
 * Room queries on the book table, where the iscur column marks the book currently being studied.
 */
package com.fenvinor.dudanci.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvinor.dudanci.db.entity.BookEntity

@Dao
interface BookDao {
    // 获取单个列表
    @Query("SELECT * FROM book WHERE id = :id ")
    fun loadAllById(id:Int): List<BookEntity>

    // 获取列表
    @Query("SELECT * FROM book")
    fun getAll(): List<BookEntity>

    // 当前学习书目
    @Query("UPDATE book SET iscur = 1 WHERE id= :id")
    fun updateSet(id:Int):Int
    /**
     * Reads the id of the flagged book; bookSet calls reset before updateSet, so at most one row
     * stays flagged.
     */
    @Query("SELECT id FROM book WHERE iscur = 1")
    fun getBookSet():Int
    @Query("UPDATE book SET iscur = 0")
    fun reset():Int
}
