/*
 * Makes the activity window draw behind the system bars. Implementations form a chain by API
 * level, each overriding some of the steps that setUp runs in order: layOut, colour, then icons.
 * applyToWindow sets the display cutout mode separately. EdgeToEdgeSetup reads each bar's dark
 * mode from the view's resources and runs setUp. EdgeToEdgeWatcherView runs it again on each
 * configuration change it receives, so the bars follow a switch between light and dark.
 */
@file:Suppress("DEPRECATION")

package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.*
import android.graphics.Color
import android.view.*
import android.view.WindowInsetsController.*
import android.view.WindowManager.LayoutParams.*

/** A system bar's scrims in light and dark mode, and how to tell the mode. */
class BarStyle(@JvmField val lightScrim: Int, @JvmField val darkScrim: Int, @JvmField val isDark: IndexedFunction) {
    fun scrim(dark: Boolean) = if (dark) darkScrim else lightScrim
}

/** Function 24: whether the resources' uiMode is night. */
class IndexedFunction(private val index: Int) : (Resources) -> Boolean {
    /**
     * Only the night bits of uiMode count; UI_MODE_NIGHT_NO and undefined both give false.
     */
    override fun invoke(resources: Resources) = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

object EdgeToEdgeSupport {
    @JvmField val lightScrim = Color.argb(0xe6, 0xff, 0xff, 0xff)
    @JvmField val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
    @JvmField var impl: EdgeToEdgeImpl? = null
}

/** Lays the window out behind the system bars, with scrims and icons to suit each bar's mode. */
interface EdgeToEdgeImpl {
    fun setUp(statusBar: BarStyle, navigationBar: BarStyle, window: Window, view: View, statusBarDark: Boolean, navigationBarDark: Boolean)

    fun applyToWindow(window: Window) {}
}

open class EdgeToEdgeBase : EdgeToEdgeImpl {
    override fun setUp(statusBar: BarStyle, navigationBar: BarStyle, window: Window, view: View, statusBarDark: Boolean, navigationBarDark: Boolean) {
        layOut(window, view)
        colour(window, statusBar.scrim(statusBarDark), navigationBar.scrim(navigationBarDark))
        // A bar that is not dark gets the light-bar appearance, that is, dark icons over its light
        // scrim.
        icons(window, view, !statusBarDark, !navigationBarDark)
    }

    open fun layOut(window: Window, view: View) {
        // OR keeps flags already set. These layout flags let content extend under both bars
        // without hiding them.
        view.systemUiVisibility = view.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    open fun colour(window: Window, statusBar: Int, navigationBar: Int) {
        window.statusBarColor = statusBar
        window.navigationBarColor = navigationBar
    }

    open fun icons(window: Window, view: View, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        // The base sets only the status bar flag; EdgeToEdgeApi26 adds the navigation bar flag.
        view.systemUiVisibility = flag(view.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, lightStatusBar)
    }

    /**
     * For example, with flags 0b110 and flag 0b010, on gives 0b110 and off gives 0b100.
     */
    fun flag(flags: Int, flag: Int, on: Boolean) = if (on) flags or flag else flags and flag.inv()
}

open class EdgeToEdgeApi26 : EdgeToEdgeBase() {
    override fun icons(window: Window, view: View, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        super.icons(window, view, lightStatusBar, lightNavigationBar)
        view.systemUiVisibility = flag(view.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, lightNavigationBar)
    }
}

open class EdgeToEdgeApi28 : EdgeToEdgeApi26() {
    override fun applyToWindow(window: Window) {
        // Lets the window extend into a cutout on the short edges.
        window.attributes.layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

open class EdgeToEdgeApi29 : EdgeToEdgeApi28() {
    override fun colour(window: Window, statusBar: Int, navigationBar: Int) {
        super.colour(window, statusBar, navigationBar)
        contrast(window)
    }

    fun contrast(window: Window) {
        // Turns off the contrast protection the system may add behind the bars, so the scrim
        // colours show as set.
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}

open class EdgeToEdgeApi30 : EdgeToEdgeApi29() {
    /**
     * Replaces the older layout flags; the view is not used here.
     */
    override fun layOut(window: Window, view: View) = window.setDecorFitsSystemWindows(false)

    override fun icons(window: Window, view: View, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        val appearance = flag(flag(0, APPEARANCE_LIGHT_STATUS_BARS, lightStatusBar), APPEARANCE_LIGHT_NAVIGATION_BARS, lightNavigationBar)
        // The mask names both appearance bits, so only those two change. With no insets
        // controller, nothing is applied.
        window.insetsController?.setSystemBarsAppearance(appearance, APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS)
    }

    override fun applyToWindow(window: Window) {
        // From API 30 the window may extend into cutouts on any edge.
        window.attributes.layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}

/** From API 35 the bars stay transparent: only the icons and the contrast are set. */
class EdgeToEdgeApi35 : EdgeToEdgeApi30() {
    override fun colour(window: Window, statusBar: Int, navigationBar: Int) = contrast(window)
}

/** Applies both bar styles for the current dark mode. */
class EdgeToEdgeSetup(val impl: EdgeToEdgeImpl, val statusBar: BarStyle, val navigationBar: BarStyle, val activity: Activity, val view: View) : Runnable {
    override fun run() = impl.setUp(statusBar, navigationBar, activity.window, view, statusBar.isDark(view.resources), navigationBar.isDark(view.resources))
}

/** Hidden; runs the setup again when the configuration changes. */
class EdgeToEdgeWatcherView(private val setup: EdgeToEdgeSetup, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // After the superclass handles the change, both bars are styled again for the new
        // configuration.
        setup.run()
    }
}
