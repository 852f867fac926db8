/*
 * Runs a scheduled update pass: it syncs every enabled repo, collects the pending updates, and
 * then either posts a summary notification or installs them unattended. Control runs straight
 * through doWork, which uses isUnattendedEnabled to choose between the two endings. Sync failures
 * are logged per repo, and the pass ends in success whether or not any sync failed.
 */
package com.quatetix.adroid.data.work

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quatetix.adroid.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import unnamed.CompletionHandler
import unnamed.DeviceState
import unnamed.NotificationHelper
import unnamed.Preferences
import unnamed.RepoProvider
import unnamed.RepoSyncer
import unnamed.UpdateInstaller
import java.util.concurrent.CancellationException

/**
 * Hilt's assisted injection supplies the Context and WorkerParameters from WorkManager; the repo,
 * sync, completion and install collaborators come from the dependency graph.
 */
@HiltWorker
class UpdateWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted parameters: WorkerParameters,
    private val repoProvider: RepoProvider,
    private val repoSyncer: RepoSyncer,
    private val completionHandler: CompletionHandler,
    private val updateInstaller: UpdateInstaller,
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        // Sync each enabled repo in turn; a failed sync is logged and the
        // sweep moves on to the next repo.
        val repos = repoProvider.enabledRepos()
        Log.i(TAG, "Scheduled update check over ${repos.size} enabled repo(s)")
        repos.forEach { repo ->
            try {
                repoSyncer.sync(repo) { }
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the Throwable catch so stopping the worker ends
                // the sweep instead of being logged as a sync failure and skipped.
                throw e
            } catch (e: Throwable) {
                Log.w(TAG, "Sync failed for repo ${repo.name}; continuing the sweep", e)
            }
        }

        // Read only after every sync attempt, so the list reflects whatever the sweep managed to
        // refresh.
        val updates = completionHandler.pendingUpdates()

        if (updates.isEmpty()) {
            Log.i(TAG, "Nothing to update; posting nothing")
            return Result.success()
        }

        // The notification path is taken unless both the unattended preference and the device
        // state check hold.
        if (!isUnattendedEnabled()) {
            val pending = updates.map { it.name }
            val titles = context.resources.getQuantityString(
                R.plurals.notification_updates_available,
                pending.size,
                pending.size
            )
            // Up to three names are listed in full; with five updates, the first three are named
            // and the plural resource gets a quantity of 2 for the rest.
            val desc = when (pending.size) {
                0 -> context.getString(R.string.notification_updates_available_text)
                1 -> pending[0]
                2 -> context.getString(
                    R.string.notification_updates_available_desc_2,
                    pending[0],
                    pending[1]
                )
                3 -> context.getString(
                    R.string.notification_updates_available_desc_3,
                    pending[0],
                    pending[1],
                    pending[2]
                )
                else -> context.resources.getQuantityString(
                    R.plurals.notification_updates_available_desc_more,
                    pending.size - 3,
                    pending[0],
                    pending[1],
                    pending[2],
                    pending.size - 3
                )
            }

            val notification = NotificationCompat
                .Builder(context, "update")
                .setSmallIcon(R.drawable.ic_updates)
                .setContentTitle(titles)
                .setContentText(desc)
                .setNumber(0)
                .setAutoCancel(true)
                .setContentIntent(
                    NotificationHelper.pendingIntent(context, 2)
                )
                .build()

            NotificationHelper.notify(context, 300, notification)
        } else {
            Log.i(TAG, "Installing ${updates.size} update(s) unattended")
            // Here the updates are passed to the installer with silent set to true instead of
            // being announced to the user.
            updateInstaller.install(updates, silent = true)
        }

        // Sync failures were already absorbed in the loop, so every path ends in success and
        // nothing here asks WorkManager to retry.
        return Result.success()
    }

    /**
     * Because the && short-circuits, the device-state flow is collected only when the preference
     * is on, and first() suspends until it emits one value.
     */
    private suspend fun isUnattendedEnabled(): Boolean {
        return (Preferences.getBoolean(context, "PREFERENCE_UPDATES_UNATTENDED")
                && DeviceState.observe(context).first())
    }

    companion object {
        private const val TAG = "UpdateWorker"
    }
}
