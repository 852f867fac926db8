// Stand-in for AndroidX WorkManager, served only as an AAR. It keeps the enqueued unique work and,
// since no scheduler runs here, runs it through the configured worker factory when asked.
package androidx.work

import android.content.Context
import java.util.UUID
import java.util.concurrent.TimeUnit

abstract class ListenableWorker(context: Context, params: WorkerParameters) {
    class Result private constructor() {
        companion object {
            private val SUCCESS = Result()

            @JvmStatic fun success() = SUCCESS
        }
    }
}

abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract suspend fun doWork(): Result
}

class WorkerParameters(@JvmField val id: UUID)

abstract class WorkerFactory {
    abstract fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker?
}

class Configuration private constructor(@JvmField val workerFactory: WorkerFactory) {
    class Builder {
        private lateinit var factory: WorkerFactory
        fun setWorkerFactory(workerFactory: WorkerFactory) = apply { factory = workerFactory }
        fun build() = Configuration(factory)
    }
}

enum class ExistingPeriodicWorkPolicy { KEEP }

/** No scheduler runs here, so the period is not kept. */
class PeriodicWorkRequest private constructor(@JvmField val workerClass: Class<*>) {
    class Builder(private val workerClass: Class<out ListenableWorker>, interval: Long, unit: TimeUnit) {
        fun build() = PeriodicWorkRequest(workerClass)
    }
}

class WorkManager private constructor(private val context: Context, private val factory: WorkerFactory) {
    private val work = HashMap<String, PeriodicWorkRequest>()

    /** KEEP: work already enqueued under the name stays. */
    fun enqueueUniquePeriodicWork(name: String, policy: ExistingPeriodicWorkPolicy, request: PeriodicWorkRequest) {
        work.putIfAbsent(name, request)
    }

    /** What a scheduler does when the period is due: builds the worker and runs it. */
    suspend fun runUniqueWork(name: String) = work[name]?.let {
        (factory.createWorker(context, it.workerClass.name, WorkerParameters(UUID.randomUUID())) as CoroutineWorker).doWork()
    }

    companion object {
        private var instance: WorkManager? = null

        @JvmStatic fun initialize(context: Context, configuration: Configuration) {
            instance = WorkManager(context.applicationContext, configuration.workerFactory)
        }

        @JvmStatic fun getInstance(context: Context) = checkNotNull(instance) { "WorkManager is not initialized" }
    }
}
