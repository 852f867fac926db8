/*
 * Builds the app graph on first use and hands its worker factory to WorkManager. WorkManager must
 * be initialized before getInstance, so that its first instance uses that factory.
 */
package com.quatetix.adroid

import android.app.Application
import androidx.work.*
import com.quatetix.adroid.data.work.UpdateWorker
import java.util.concurrent.TimeUnit
import unnamed.*

/** Creates the app graph once, hands its worker factory to WorkManager and schedules the update check. */
class App : Application(), ComponentHolder {
    private val graph by lazy { AppComponent(this) }

    override fun getAppGraph(): Any = graph

    override fun onCreate() {
        super.onCreate()
        WorkManager.initialize(this, Configuration.Builder().setWorkerFactory(graph.workerFactory).build())
        // KEEP leaves a request already queued under this name in place, so a new start does not
        // reset the six-hour period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            UPDATE_WORK, ExistingPeriodicWorkPolicy.KEEP, PeriodicWorkRequest.Builder(UpdateWorker::class.java, 6, TimeUnit.HOURS).build())
    }

    companion object {
        const val UPDATE_WORK = "UpdateWorker"
    }
}
