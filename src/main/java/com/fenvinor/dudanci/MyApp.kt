/*
 * Application subclass that publishes itself and its context through static fields and creates the
 * executors in onCreate; getDatabase and repository depend on those executors, so they must not be
 * called before onCreate runs.
 */
package com.fenvinor.dudanci

import android.app.Application
import android.content.Context
import com.fenvinor.dudanci.db.AppDatabase

class MyApp : Application() {
    private var mAppExecutors: AppExecutors? = null

    init {
        appInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        mAppExecutors = AppExecutors()
    }

    companion object {
        lateinit var appInstance: MyApp
        lateinit var appContext: Context
    }

    fun getDatabase(): AppDatabase {
        return AppDatabase.get(this, mAppExecutors!!)
    }

    val repository: DataRepository get() {
        return DataRepository.getInstance(getDatabase())
    }
}
