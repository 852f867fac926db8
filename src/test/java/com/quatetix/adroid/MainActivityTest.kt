/*
 * Starts MainActivity under Robolectric with launch extras. One test checks that INITIAL_TAB picks
 * the tab, that the tab views reflect the selection, that a click switches the tab, and that the
 * saved theme mode gives night mode. The other checks that the launch leaves one navigation entry
 * and one EdgeToEdgeImpl-tagged decor child, and that the retained component survives recreation.
 */
package com.quatetix.adroid

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.preference.PreferenceManager
import android.view.ViewGroup
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun forgetTheme() {
        // The cached theme outlives a single test, so it is cleared to make each launch read the
        // preference again.
        ThemeModeCache.themeMode = null
    }

    // setup() drives the activity to resumed; idling then runs the tasks it posted so the view
    // tree is built.
    private fun start(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun opensOnTheRequestedTabInTheSavedTheme() {
        // commit() writes synchronously, so mode 2 is stored before the launch; the last assertion
        // expects it to mean night mode.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(Preferences.THEME_MODE, 2).commit()
        val activity = start(Intent().putExtra("com.quatetix.adroid.extra.INITIAL_TAB", 1)).get()
        assertEquals(1, (activity.screenState.screen.value as MainScreen).tab)
        // The tab row is the first child of the content view's first child.
        val tabs = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(listOf(false, true), List(tabs.childCount) { tabs.getChildAt(it).isSelected })
        // The click switches the tab in the screen state without restarting the activity.
        tabs.getChildAt(0).performClick()
        assertEquals(0, (activity.screenState.screen.value as MainScreen).tab)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun keepsOneMainScreenOneWatcherAndTheRetainedComponent() {
        val controller = start(Intent().putExtra("com.quatetix.adroid.extra.SCREEN", MainScreen(0)))
        val activity = controller.get()
        assertEquals(1, activity.navigationState.stack.value.size)
        val decor = activity.window.decorView as ViewGroup
        // Counts decor children tagged EdgeToEdgeImpl; exactly one must exist after the launch.
        assertEquals(1, List(decor.childCount) { decor.getChildAt(it) }.count { it.tag is EdgeToEdgeImpl })
        val retained = activity.componentManager.retainedComponent
        // recreate() destroys and rebuilds the activity, and the same retained object must come
        // back.
        controller.recreate()
        assertSame(retained, controller.get().componentManager.retainedComponent)
    }
}
