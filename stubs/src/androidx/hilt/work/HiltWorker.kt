// Stand-in for AndroidX Hilt's HiltWorker annotation (served only as an AAR); the app graph builds the worker.
package androidx.hilt.work

@Target(AnnotationTarget.CLASS)
annotation class HiltWorker
