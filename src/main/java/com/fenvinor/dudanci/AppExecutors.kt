/*
 * Supplies three shared executors: a single thread for disk work, a fixed pool of three threads
 * for network work, and one that runs tasks on the Android main thread.
 */
package com.fenvinor.dudanci

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global executor pools for the whole application.
 */
class AppExecutors private constructor(
        private val mDiskIO: Executor,
        private val mNetworkIO: Executor,
        private val mMainThread: Executor
) {
    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(NETWORK_THREADS),
        MainThreadExecutor()
    )

    fun diskIO(): Executor {
        return mDiskIO
    }

    fun networkIO(): Executor {
        return mNetworkIO
    }

    fun mainThread(): Executor {
        return mMainThread
    }

    companion object {
        private const val NETWORK_THREADS = 3
    }

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // post queues the task on the main looper, so execute returns immediately and the task
            // runs later on the UI thread.
            mainThreadHandler.post(command)
        }
    }

}
