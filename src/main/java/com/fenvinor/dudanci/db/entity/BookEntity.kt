package com.fenvinor.dudanci.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// 书目；iscur = 1 为当前学习书目
@Entity(tableName = "book")
data class BookEntity(
        @PrimaryKey val id: Int,
        val name: String?,
        val iscur: Int
)
