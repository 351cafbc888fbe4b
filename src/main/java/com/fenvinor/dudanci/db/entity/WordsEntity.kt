package com.fenvinor.dudanci.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * WordsDao.loadAllByUnit selects only word_id, so every other field may be absent.
 */
@Entity(tableName = "words")
data class WordsEntity(
        @PrimaryKey val word_id: Int,
        val book_id: Int?,
        val unit_id: Int?,
        val word: String?
)
