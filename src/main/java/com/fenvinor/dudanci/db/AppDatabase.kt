/*
 * Room database over four tables (book, unit, words, yinbiao), kept as one instance per process
 * and reached through get. When Room first creates the database file, its onCreate callback runs
 * fill. fill reads a JSON asset whose top-level keys are table names, each holding an array of row
 * objects, and inserts every row as bound values. Room's asynchronous queries run on the disk-IO
 * executor from AppExecutors.
 */
package com.fenvinor.dudanci.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fenvinor.dudanci.AppExecutors
import com.fenvinor.dudanci.db.dao.BookDao
import com.fenvinor.dudanci.db.dao.UnitDao
import com.fenvinor.dudanci.db.dao.WordsDao
import com.fenvinor.dudanci.db.dao.YinbiaoDao
import com.fenvinor.dudanci.db.entity.BookEntity
import com.fenvinor.dudanci.db.entity.UnitEntity
import com.fenvinor.dudanci.db.entity.WordsEntity
import com.fenvinor.dudanci.db.entity.YinbiaoEntity
import com.fenvinor.dudanci.util.JsonUtil
import com.google.gson.JsonObject

@Database(entities = [BookEntity::class, UnitEntity::class, WordsEntity::class, YinbiaoEntity::class],
        version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun bookDao(): BookDao
    abstract fun unitDao(): UnitDao
    abstract fun wordsDao(): WordsDao
    abstract fun yinbiaoDao(): YinbiaoDao

    companion object {
        private const val DATABASE_NAME = "dudanci-db"
        // 单词数据：{"表名": [{"列名": 值}, ...]}
        private const val DATA_FILE = "data.json"
        /**
         * Volatile lets the unlocked first null check in get see an instance that another thread
         * assigned inside the lock.
         */
        @Volatile
        private var sInstance: AppDatabase? = null

        /**
         * Double-checked creation, one database per process. Room calls onCreate once, when the
         * file is first made, and fills the tables there, before the first query returns.
         */
        fun get(context: Context, executors: AppExecutors): AppDatabase {
            if (sInstance == null) {
                synchronized(AppDatabase::class.java) {
                    if (sInstance == null) {
                        // The application context is captured so the process-wide instance and its
                        // callback hold no Activity.
                        val appContext = context.applicationContext
                        sInstance = Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME)
                                .setQueryExecutor(executors.diskIO())
                                .addCallback(object : Callback() {
                                    override fun onCreate(db: SupportSQLiteDatabase) {
                                        fill(appContext, db)
                                    }
                                })
                                .build()
                    }
                }
            }
            // Never null here, because both branches above either found an instance or assigned
            // one.
            return sInstance!!
        }

        // 导入单词数据，值以参数绑定
        private fun fill(context: Context, db: SupportSQLiteDatabase) {
            // The whole asset is read into one string, and use closes the reader even if reading
            // fails.
            val json = context.assets.open(DATA_FILE).bufferedReader().use { it.readText() }
            for ((table, rows) in JsonUtil.fromJson(json, JsonObject::class.java).entrySet()) {
                for (row in rows.asJsonArray) {
                    val values = ContentValues()
                    // Each key of a row object becomes a column name as it stands.
                    for ((column, value) in row.asJsonObject.entrySet()) {
                        // JSON numbers go in as Long and everything else as its string form; a
                        // JSON null or a nested value is not a primitive, so asJsonPrimitive
                        // throws and the fill stops.
                        if (value.asJsonPrimitive.isNumber) values.put(column, value.asLong)
                        else values.put(column, value.asString)
                    }
                    // With CONFLICT_ABORT, a row that repeats a primary key makes insert throw,
                    // which ends the fill at that row.
                    db.insert(table, SQLiteDatabase.CONFLICT_ABORT, values)
                }
            }
        }
    }
}
