package tech.pelvira.www.nani

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Every layout in res/layout inflates under the app theme, and every binding class of
 * databinding/ that is in the build binds its layout (a missing view or a view of another type
 * fails). Layouts and bindings that name classes not yet in the build wait, and are listed.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val inflater = LayoutInflater.from(activity)

    private fun loads(name: String) = try {
        Class.forName(name, false, javaClass.classLoader); true
    } catch (e: ClassNotFoundException) {
        false
    }

    /** The classes a layout names (dotted tags and android:name) that are not in the build yet. */
    private fun waitsFor(layout: String): Set<String> {
        val xml = File("src/main/res/layout/$layout.xml").readText()
        val classes = Regex("<([A-Za-z_][\\w]*(?:\\.[\\w]+)+)").findAll(xml).map { it.groupValues[1] } +
            Regex("android:name=\"([\\w.]+)\"").findAll(xml).map { it.groupValues[1] }
        return classes.filterNot { loads(it) }.toSet()
    }

    private fun failure(what: String, e: Throwable): String {
        var cause = e
        while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
        return "$what: $cause"
    }

    @Test
    fun everyLayoutInflates() {
        val failures = mutableListOf<String>()
        val waiting = sortedMapOf<String, Int>()
        val files = File("src/main/res/layout").listFiles { f -> f.name.endsWith(".xml") }!!.sortedBy { it.name }
        assertTrue(files.isNotEmpty())
        for (file in files) {
            val name = file.name.removeSuffix(".xml")
            val missing = waitsFor(name)
            if (missing.isNotEmpty()) {
                missing.forEach { waiting[it] = (waiting[it] ?: 0) + 1 }
                continue
            }
            val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
            // a fragment's id is one in an activity: a layout with a <fragment> gets its own
            val into = if (file.readText().contains("<fragment")) Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() else activity
            try {
                LayoutInflater.from(into).inflate(id, FrameLayout(into), false)
            } catch (e: Throwable) {
                failures += failure(name, e)
            }
        }
        println("classes not yet in the build, and how many layouts wait for each: $waiting")
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun everyBindingBindsItsLayout() {
        val failures = mutableListOf<String>()
        val dir = File(javaClass.classLoader!!.getResource("tech/pelvira/www/nani/databinding")?.toURI() ?: return)
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }.sorted()
        var waiting = 0
        for (file in bindings) {
            val cls = Class.forName("tech.pelvira.www.nani.databinding." + file.removeSuffix(".class"))
            // ActivityMainBinding binds activity_main
            val layout = cls.simpleName.removeSuffix("Binding").replace(Regex("(?<!^)(?=[A-Z])"), "_").lowercase()
            if (waitsFor(layout).isNotEmpty()) {
                waiting++
                continue
            }
            try {
                val inflate = cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                val binding = inflate.invoke(null, inflater, FrameLayout(activity), false)
                assertTrue(cls.getMethod("getRoot").invoke(binding) != null)
            } catch (e: Throwable) {
                failures += failure(cls.simpleName, e)
            }
        }
        println("bindings in the build: ${bindings.size}, of which $waiting wait for their layout's classes")
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
