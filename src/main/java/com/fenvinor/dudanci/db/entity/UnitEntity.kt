package com.fenvinor.dudanci.db.entity

import androidx.room.Entity

// 单元；unit_id 在每本书内编号
@Entity(tableName = "unit", primaryKeys = ["book_id", "unit_id"])
data class UnitEntity(
        val book_id: Int,
        val unit_id: Int,
        val name: String?
)
