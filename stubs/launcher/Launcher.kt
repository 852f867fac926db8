// The start: the Android launcher's part, under Robolectric. It starts MainActivity (INITIAL_TAB from
// -Dtab), lets the main looper run and prints the screen. Surefire runs it only when named.
import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.TextView
import com.quatetix.adroid.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .putExtra("com.quatetix.adroid.extra.INITIAL_TAB", System.getProperty("tab", "0").toInt())
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println(view.text.toString() + if (view.isSelected) "  (selected)" else "")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
