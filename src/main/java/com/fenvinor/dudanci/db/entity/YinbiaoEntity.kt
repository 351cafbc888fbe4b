package com.fenvinor.dudanci.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// 音标：单词 word_word 与其音标 word_symbol
@Entity(tableName = "yinbiao")
data class YinbiaoEntity(
        @PrimaryKey val id: Int,
        val word_word: String,
        val word_symbol: String
)
