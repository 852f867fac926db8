/*
 * Wires dependencies by hand for the main activity. The application's ComponentHolder hands out an
 * AppComponent. The activity's graph pairs it with a RetainedComponent stored as a model in the
 * activity's ModelStore, which the base activity carries across configuration changes as its
 * non-configuration instance. Before super.onCreate the base activity calls its context listeners,
 * and InjectionListener copies the pending navigation and the retained navigator and screen state
 * into the activity. Models are found by key in the store and built by a factory only when absent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.room.Room
import androidx.work.*
import com.quatetix.adroid.MainActivity
import com.quatetix.adroid.data.room.AuroraDatabase
import com.quatetix.adroid.data.work.UpdateWorker
import javax.inject.Provider
import kotlinx.coroutines.*

/** The activity base: context listeners, a model store kept across configuration changes, a lifecycle scope. */
abstract class BaseComponentActivity : Activity() {
    @JvmField val contextHelper = ContextHelper()
    @JvmField val defaultModelFactory = lazy { ModelFactory { modelClass, _ -> modelClass.java.getDeclaredConstructor().newInstance() } }
    // Cancelled in onDestroy, so work launched here ends with each activity instance, also on a
    // configuration change.
    @JvmField val lifecycleScope = MainScope()
    private var modelStore: ModelStore? = null

    // On first use this takes the store that the previous instance retained, or else a new one,
    // and caches it. Later calls return the cached store.
    fun getModelStore() = modelStore ?: (lastNonConfigurationInstance as? ModelStore ?: ModelStore()).also { modelStore = it }

    fun getCreationExtras() = SavedExtras(intent?.extras)

    abstract fun createViewModelFactory(): ModelFactory

    override fun onRetainNonConfigurationInstance(): Any? = modelStore

    override fun onCreate(savedInstanceState: Bundle?) {
        contextHelper.context = this
        // Runs before super.onCreate, so injected fields are set before the subclass's onCreate
        // continues past its super call.
        contextHelper.listeners.forEach { it.onContextAvailable(this) }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleScope.cancel()
        // Models are dropped only when the activity is finishing; on a configuration change they
        // stay for the next instance.
        if (isFinishing) modelStore?.models?.clear()
    }
}

class ContextHelper {
    @JvmField var context: BaseComponentActivity? = null
    @JvmField val listeners = mutableListOf<InjectionListener>()
}

/** Injects the activity's fields from its graph, once. */
class InjectionListener(private val activity: MainActivity) {
    fun onContextAvailable(context: Context) {
        // The flag makes any later call a no-op, so injection happens at most once per activity
        // instance.
        if (activity.injected) return
        activity.injected = true
        // The activity must be a ComponentHolder whose graph is an ActivityComponentImpl, or a
        // ClassCastException follows.
        val graph = EntryPointLookup.get(activity, ActivityEntryPoint::class.java) as ActivityComponentImpl
        activity.pendingNavigation = graph.appComponent.pendingNavigation
        // Navigator and screen state come from the retained component and so survive configuration
        // changes, while pending navigation is shared through the app graph.
        activity.navigationState = graph.retainedComponent.navigator
        activity.screenState = graph.retainedComponent.screenState
    }
}

interface ComponentHolder {
    fun getAppGraph(): Any
}

interface ActivityEntryPoint

class ActivityComponentImpl(@JvmField val appComponent: AppComponent, @JvmField val retainedComponent: RetainedComponent) : ActivityEntryPoint {
    fun viewModelKeys() = ViewModelKeys(emptySet())
}

object EntryPointLookup {
    @JvmStatic fun <T> get(holder: Any, entryPoint: Class<T>): T = entryPoint.cast((holder as ComponentHolder).getAppGraph())
}

/** The activity's graph, built once from the app graph and the retained component. */
class ActivityComponents(@JvmField val host: MainActivity) {
    @JvmField val retainedManager = RetainedComponentManager(host, host)
    @JvmField var retainedComponent: RetainedComponent? = null
    /**
     * Built on the first getAppGraph call. A retainedComponent assigned before then is used; later
     * assignments are ignored.
     */
    private val graph by lazy { ActivityComponentImpl(Components.fromContext(host), retainedComponent ?: retainedManager.component()) }

    fun getAppGraph(): Any = graph
}

class RetainedComponentManager(@JvmField val storeOwner: BaseComponentActivity, @JvmField val activity: MainActivity) {
    fun component(): RetainedComponent {
        val provider = ModelProvider(storeOwner.getModelStore(), RetainedFactory(0, activity), ModelStores.extrasOf(storeOwner))
        val modelClass = KClasses.of(RetainedComponentModel::class.java)
        // The key is fixed per class, e.g.
        // androidx.lifecycle.ViewModelProvider.DefaultKey:unnamed.RetainedComponentModel, so a
        // later activity instance finds the model already in the retained store.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.qualifiedName()
        return (provider.get(modelClass, key) as RetainedComponentModel).component
    }
}

/** Lives as long as the activity's model store: the back stack and what the screen shows. */
class RetainedComponent(@JvmField var extras: SavedExtras?) {
    @JvmField val extrasSettable = extras != null
    @JvmField val navigator = Navigator()
    @JvmField val screenState = ScreenState()
}

class RetainedComponentModel(@JvmField val component: RetainedComponent)

class ViewModelKeys(@JvmField val keys: Set<String>)

/** Builds an injected model from the app graph and the retained component. */
class ViewModelComponentFactory(private val appComponent: AppComponent, private val retainedComponent: RetainedComponent) {
    /**
     * The model class needs a public constructor taking exactly (AppComponent, RetainedComponent);
     * otherwise NoSuchMethodException is thrown.
     */
    fun create(modelClass: KClassRef): Any = modelClass.java.getConstructor(AppComponent::class.java, RetainedComponent::class.java)
        .newInstance(appComponent, retainedComponent)
}

class InjectingModelFactory(private val keys: ViewModelKeys, private val delegate: ModelFactory, private val components: ViewModelComponentFactory) : ModelFactory {
    /**
     * Classes whose qualified name is listed are injected. All others go to the delegate,
     * including local or anonymous classes whose name is null.
     */
    override fun create(modelClass: KClassRef, extras: ModelExtras) =
        if (modelClass.qualifiedName() in keys.keys) components.create(modelClass) else delegate.create(modelClass, extras)
}

fun interface ModelFactory {
    fun create(modelClass: KClassRef, extras: ModelExtras): Any
}

class RetainedFactory(private val index: Int, activity: MainActivity) : ModelFactory {
    override fun create(modelClass: KClassRef, extras: ModelExtras): Any = when (index) {
        // Extras of any type other than SavedExtras become null, and any index other than 0 throws
        // IllegalArgumentException.
        0 -> RetainedComponentModel(RetainedComponent(extras as? SavedExtras))
        else -> Errors.illegalArgument("No model $index")
    }
}

class ModelStore {
    @JvmField val models = HashMap<String, Any>()
}

open class ModelExtras(@JvmField val arguments: Bundle?)

class SavedExtras(arguments: Bundle?) : ModelExtras(arguments)

object ModelStores {
    @JvmStatic fun extrasOf(owner: BaseComponentActivity): ModelExtras = owner.getCreationExtras()
}

/** The model stored under the key, else a new one from the factory, stored. */
class ModelProvider(private val store: ModelStore, private val factory: ModelFactory, private val extras: ModelExtras) {
    /**
     * The factory runs only when the key is absent. Whatever is stored under the key is returned
     * as is, so callers cast it.
     */
    fun get(modelClass: KClassRef, key: String) = store.models.getOrPut(key) { factory.create(modelClass, extras) }
}

class KClassRef(@JvmField val java: Class<*>) {
    /** Null for local and anonymous classes. */
    fun qualifiedName() = java.kotlin.qualifiedName
}

object KClasses {
    @JvmStatic fun of(type: Class<*>) = KClassRef(type)
}

object Errors {
    @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}

/** The app graph: one database, one download handler, the worker factory. */
class AppComponent(context: Context) {
    /**
     * One Room database per AppComponent; App keeps a single graph, and Components.fromContext
     * returns that same graph.
     */
    @JvmField val database: AuroraDatabase = Room.databaseBuilder(context, AuroraDatabase::class.java, "adroid.db").build()
    @JvmField val pendingNavigation = MutableValue()
    private val downloadHandler by lazy { DownloadHandler(context, database) }
    @JvmField val downloadHandlerProvider = Provider { downloadHandler }

    @JvmField val workerFactory = object : WorkerFactory() {
        // Returns null for any other worker class, leaving WorkManager to build it by its default
        // means. Each UpdateWorker shares the graph's database and download handler.
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            if (workerClassName != UpdateWorker::class.java.name) null
            else UpdateWorker(appContext, workerParameters, RepoProvider(database), RepoSyncer(database),
                CompletionHandler(appContext, database), UpdateInstaller(appContext, downloadHandler))
    }
}

object Components {
    /** The graph of the application context. */
    @JvmStatic fun fromContext(context: Context) = (context.applicationContext as ComponentHolder).getAppGraph() as AppComponent
}
