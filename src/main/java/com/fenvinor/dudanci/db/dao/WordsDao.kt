/*
 * Room queries on the words table: rows for one word id, or the words of one unit within one book.
 */
package com.fenvinor.dudanci.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvinor.dudanci.db.entity.WordsEntity

@Dao
interface WordsDao {
    // 获取单词拼写
    @Query("SELECT * FROM words WHERE word_id = :id ")
    fun getInfo(id:Int): List<WordsEntity>

    // 获取单词内容
    @Query("SELECT word_id FROM words WHERE book_id = :bid AND unit_id = :uid")
    fun loadAllByUnit(bid:Int, uid:Int): List<WordsEntity>

}
