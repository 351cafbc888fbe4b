/*
 * Wraps the Room database in one process-wide instance and passes each call to a single DAO query
 * on books, units, words or phonetic entries, returning the rows synchronously. Choosing the
 * current book is the only two-step operation: it clears every flag before setting one.
 */
package com.fenvinor.dudanci

import com.fenvinor.dudanci.db.AppDatabase
import com.fenvinor.dudanci.db.entity.BookEntity
import com.fenvinor.dudanci.db.entity.UnitEntity
import com.fenvinor.dudanci.db.entity.WordsEntity
import com.fenvinor.dudanci.db.entity.YinbiaoEntity

class DataRepository private constructor(private val mDatabase: AppDatabase) {

    // 获取单个列表
    fun getBookInfo(id: Int): List<BookEntity>{
        return mDatabase.bookDao().loadAllById(id)
    }
    // 获取多个单元的单词列表
    fun getUnitInfo(id: Int): List<UnitEntity>{
        return mDatabase.unitDao().getInfoById(id)
    }
    // 获取单词拼写
    fun getWordInfo(id: Int): List<WordsEntity>{
        return mDatabase.wordsDao().getInfo(id)
    }
    // 获取列表
    fun getBookList(): List<BookEntity>{
        return mDatabase.bookDao().getAll()
    }
    // 获取单词列表
    fun getUnitList(id: Int): List<UnitEntity>{
        return mDatabase.unitDao().loadAllById(id)
    }
    // 当前学习书目
    fun bookSet(id: Int): Int{
        val bookDao = mDatabase.bookDao()
        // Clearing iscur on all books first means only the chosen id stays flagged, so getBookSet
        // does not also find an earlier choice.
        bookDao.reset()
        // Returns the count of updated rows, for example 0 when no book has this id.
        return bookDao.updateSet(id)
    }
    // 获取当前学习书目
    fun getBookSet(): Int{
        return mDatabase.bookDao().getBookSet()
    }
    // 获取单词内容
    fun loadAllByUnit(bid: Int, uid: Int): List<WordsEntity>{
        return mDatabase.wordsDao().loadAllByUnit(bid, uid)
    }

    // 获取dj音标
    fun getInfoBydj(name: String): List<YinbiaoEntity>{
        return mDatabase.yinbiaoDao().getInfoBydj(name)
    }
    // 获取kk音标
    fun getInfoBykk(name: String): List<YinbiaoEntity>{
        return mDatabase.yinbiaoDao().getInfoBykk(name)
    }




    companion object {
        private var sInstance: DataRepository? = null

        fun getInstance(database: AppDatabase): DataRepository {
            // The outer check skips locking once the instance exists; the inner check stops two
            // threads that both passed it from each creating one.
            if (sInstance == null) {
                synchronized(DataRepository::class.java) {
                    if (sInstance == null) {
                        sInstance = DataRepository(database)
                    }
                }
            }
            return sInstance!!
        }
    }
}
