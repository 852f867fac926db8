/*
 * Holds the screens and the navigation flow of the main activity. A screen posted to the app-wide
 * pending value is appended to the back stack by MainActivityTask 0. Task 1 copies the top of the
 * stack into the screen state, and ScreenContent renders each screen that the state emits into the
 * content host. Preferences turns the saved theme mode into a flow, which IndexedTask 12 watches
 * to recreate the activity. The view-tree lookups walk up from a view through its parents to the
 * nearest tag.
 */
package unnamed

import android.content.*
import android.os.*
import android.preference.PreferenceManager
import android.view.*
import android.widget.*
import com.quatetix.adroid.*
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.*

interface Screen : Parcelable {
    fun render(host: ViewGroup)

    override fun describeContents() = 0
}

/** The main screen: a strip of [MainActivity.TAB_COUNT] tabs with [tab] selected; a tap selects a tab. */
class MainScreen(@JvmField var tab: Int) : Screen {
    override fun render(host: ViewGroup) {
        // The tab titles array needs at least TAB_COUNT entries, or indexing throws.
        val titles = host.resources.getStringArray(R.array.main_tabs)
        val strip = LinearLayout(host.context)
        for (index in 0 until MainActivity.TAB_COUNT) {
            strip.addView(TextView(host.context).apply {
                text = titles[index]
                isSelected = index == tab
                setBackgroundResource(R.drawable.tab)
                setOnClickListener {
                    tab = index
                    host.removeView(strip)
                    // Only this strip is removed, and the new one is added at the end of the host.
                    render(host)
                }
            })
        }
        host.addView(strip)
    }

    /**
     * The parcel holds only tab, which createFromParcel reads back as its single int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(tab)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MainScreen> {
            override fun createFromParcel(source: Parcel) = MainScreen(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<MainScreen>(size)
        }
    }
}

/** A screen posted for navigation, taken up by the activity. */
class MutableValue {
    /**
     * As a StateFlow, two screens posted before the collector runs leave only the last one.
     */
    @JvmField val screen = MutableStateFlow<Screen?>(null)
}

/** The back stack. */
class Navigator {
    @JvmField val stack = MutableStateFlow<List<Screen>>(emptyList())
}

/** The screen that the content shows. */
class ScreenState {
    @JvmField val screen = MutableStateFlow<Screen?>(null)
}

object IntentApi {
    /**
     * The typed overload of getParcelableExtra exists only from API 33.
     */
    @JvmStatic fun <T> getParcelableExtra(intent: Intent, name: String, type: Class<T>): T? = intent.getParcelableExtra(name, type)
}

object Lists {
    @JvmStatic fun nonNullList(items: Array<out Any?>) = items.filterNotNullTo(ArrayList())
}

/** The content host: shows what its content puts in it. */
class ComposeHostView(context: Context) : FrameLayout(context) {
    var parentCompositionContext: Any? = null

    fun setContent(content: ComposableWrapper) {
        // Clearing first keeps repeated calls from stacking content.
        removeAllViews()
        content.content.show(this)
    }
}

class ComposableWrapper(key: Int, tracked: Boolean, @JvmField val content: ScreenContent)

/** Seeds the activity's back stack with the one it was given, then shows each screen that the state holds. */
class ScreenContent(index: Int, private val stack: List<Screen>) {
    fun show(host: ComposeHostView) {
        val activity = host.context as MainActivity
        // Only an empty stack is replaced, so a stack retained across a configuration change keeps
        // its screens.
        activity.navigationState.stack.compareAndSet(emptyList(), stack)
        LifecycleScopes.of(activity).launch {
            // filterNotNull skips the initial null, and the collector ends when onDestroy cancels
            // the activity scope.
            activity.screenState.screen.filterNotNull().collect {
                host.removeAllViews()
                it.render(host)
            }
        }
    }
}

object ComposeDefaults {
    @JvmField val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/**
 * Returns the nearest tag with this id, checking the view and then each parent. The result is null
 * once a parent is not a View or the root is passed.
 */
private fun findTagged(view: View, id: Int): Any? =
    view.getTag(id) ?: (view.parent as? View)?.let { findTagged(it, id) }

object LifecycleOwners {
    @JvmStatic fun find(view: View) = findTagged(view, R.id.view_tree_lifecycle_owner)
}

object ModelStoreOwners {
    @JvmStatic fun find(view: View) = findTagged(view, R.id.view_tree_view_model_store_owner)
}

object SavedStateOwners {
    @JvmStatic fun find(view: View) = findTagged(view, R.id.view_tree_saved_state_registry_owner)
}

object LifecycleScopes {
    @JvmStatic fun of(activity: BaseComponentActivity) = activity.lifecycleScope
}

/** Task 0 moves each posted screen onto the back stack; task 1 shows the top of the back stack. */
class MainActivityTask(private val activity: MainActivity, continuation: Continuation<*>?, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stack = activity.navigationState.stack
        when (index) {
            0 -> activity.pendingNavigation.screen.filterNotNull().collect { screen ->
                stack.update { it + screen }
                // Resetting to null lets a later post of an equal screen emit again, since a
                // StateFlow ignores a value equal to its current one.
                activity.pendingNavigation.screen.value = null
            }
            // An empty stack leaves the shown screen as it was.
            1 -> stack.collect { it.lastOrNull()?.let { top -> activity.screenState.screen.value = top } }
        }
    }
}

/** Task 12 follows the saved theme mode and recreates the activity when it changes. */
class IndexedTask(private val index: Int, continuation: Continuation<*>?, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (index == 12) Preferences.themeModes(activity).collect {
            // The cache is process-wide, so the recreated activity's first emission matches it and
            // does not trigger another recreate.
            if (it != ThemeModeCache.themeMode) {
                ThemeModeCache.themeMode = it
                activity.recreate()
            }
        }
    }
}

object ThemeModeCache {
    @JvmField var themeMode: Int? = null
}

/** The app's default shared preferences. */
object Preferences {
    const val THEME_MODE = "PREFERENCE_THEME_MODE"

    private fun of(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic fun getBoolean(context: Context, key: String) = of(context).getBoolean(key, false)

    /** 1 light, 2 dark, anything else the system's; nothing saved is 0. */
    fun themeMode(context: Context) = of(context).getInt(THEME_MODE, 0)

    fun themeModes(context: Context): Flow<Int> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == THEME_MODE) trySend(themeMode(context))
        }
        of(context).registerOnSharedPreferenceChangeListener(listener)
        // The listener is registered before the current value is sent, so a change in between is
        // still delivered. awaitClose unregisters it when collection stops.
        send(themeMode(context))
        awaitClose { of(context).unregisterOnSharedPreferenceChangeListener(listener) }
    }
}

/** Task 3 reads the saved theme mode. */
class ContextTask(private val context: Context, continuation: Continuation<*>?, private val index: Int) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = when (index) {
        // Any other index throws IllegalArgumentException.
        3 -> Preferences.themeMode(context)
        else -> Errors.illegalArgument("No context task $index")
    }
}

object BlockingCalls {
    /**
     * Blocks the calling thread until the block finishes.
     */
    @JvmStatic fun <T> run(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = runBlocking(context, block)
}

object CoroutineContexts {
    @JvmField val background: CoroutineContext = Dispatchers.IO
}

object CoroutineLaunch {
    /** Kotlin's launch with its defaults: a null context or start means the default one. */
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}
