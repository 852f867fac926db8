/*
 * Handles the retry broadcast from a download notification. On the first receive it lazily gets
 * the download handler from the app components. For the retry action with a package-name extra, it
 * calls goAsync and launches a task on its own named scope. Apart from its action, log text and
 * task index, it matches the cancel receiver; other actions and a missing package name are
 * ignored.
 */
package com.quatetix.adroid.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.Checks;
import unnamed.Components;
import unnamed.CoroutineLaunch;
import unnamed.DownloadHandler;
import unnamed.ReceiverTask;
import unnamed.Scopes;
import unnamed.TaskScope;

public final class DownloadRetryReceiver extends BroadcastReceiver {
   public DownloadHandler downloadHandler;
   public volatile boolean injected = false;
   public final Object lock = new Object();
   public final TaskScope scope = Scopes.named("DownloadRetryReceiver");

   /**
    * The volatile flag plus the second check inside the lock mean the handler is fetched from the
    * components only once.
    */
   public final void injectIfNeeded(Context context, Intent intent) {
      if (!this.injected) {
         synchronized (this.lock) {
            if (!this.injected) {
               this.downloadHandler = Components.fromContext(context).downloadHandlerProvider.get();
               this.injected = true;
            }
         }
      }
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      this.injectIfNeeded(context, intent);
      if (Checks.areEqual(intent.getAction(), "com.quatetix.adroid.data.receiver.DownloadRetryReceiver.RETRY")) {
         // The package name extra shares its key with the cancel receiver
         String packageName = intent.getStringExtra("com.quatetix.adroid.data.receiver.DownloadCancelReceiver.EXTRA_PACKAGE_NAME");
         if (packageName != null) {
            Log.i("DownloadRetryReceiver", "Retrying " + packageName + " from its notification");
            // The task receives the pending result. The broadcast is held open until finish is
            // called on it.
            BroadcastReceiver.PendingResult pending = this.goAsync();
            ReceiverTask task = new ReceiverTask(this, packageName, pending, null, 22);
            CoroutineLaunch.launch(this.scope, null, null, task, 3);
         }
      }
   }
}
