/*
 * Checks the media query support: a remembered listener that follows the configuration, the
 * matchMediaSync listener count, the condition parser on a fixed environment, and the orientation,
 * dark mode and device type helpers. Host puts a test-set Configuration into LocalConfiguration,
 * and reconfigure replaces it with a changed copy of the activity's configuration and waits for
 * recomposition. This stands in for a real configuration change without recreating the activity.
 * parseMediaQuery is tested directly against a hand-built MediaQueryEnvironment.
 */
package androidx.compose.ui.adaptive.mediaquery

import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.adaptive.activityComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-port-notnight-xhdpi")
class MediaQueryTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    /**
     * Null until reconfigure runs; until then Host passes the real configuration through.
     */
    private var configuration by mutableStateOf<Configuration?>(null)

    /** Hands the content a new configuration, as the window does when it changes. */
    @Composable
    private fun Host(content: @Composable () -> Unit) {
        val current = configuration ?: LocalConfiguration.current
        CompositionLocalProvider(LocalConfiguration provides current, content = content)
    }

    private fun reconfigure(change: Configuration.() -> Unit) {
        // A copy, so the activity's own configuration object is never changed; setting the state
        // recomposes Host with the copy.
        configuration = Configuration(compose.activity.resources.configuration).apply(change)
        compose.waitForIdle()
    }

    @Test
    fun listenerFollowsTheConfigurationAndCallsBackOnChange() {
        val changes = mutableListOf<Boolean>()
        val callbacks = mutableListOf<Boolean>()
        lateinit var listener: MediaQueryListener
        // The test expects the 400dp window to match max-width 600px, 800dp not to match, and
        // 500dp to match again.
        compose.setContent { Host { listener = rememberMediaQuery("screen and (max-width: 600px)") { changes += it } } }
        compose.waitForIdle()
        assertTrue(listener.matches.value)
        // A second listener registered through on, separate from the lambda passed to
        // rememberMediaQuery.
        listener.on("change") { callbacks += it }

        reconfigure { screenWidthDp = 800 }
        assertFalse(listener.matches.value)
        assertEquals(listOf(false), changes)
        assertEquals(listOf(false), callbacks)

        // After off with a null callback, the on-registered listener gets nothing more, while the
        // rememberMediaQuery lambda still sees the change back to true.
        listener.off("change", null)
        reconfigure { screenWidthDp = 500 }
        assertEquals(listOf(false, true), changes)
        assertEquals(listOf(false), callbacks)
    }

    @Test
    fun matchMediaSyncEvaluatesOnceAndCountsLiveListeners() {
        lateinit var query: PlatformMediaQuery
        compose.setContent { query = createMediaQuery() }
        compose.waitForIdle()
        val narrow = query.matchMediaSync("(max-width: 600px) and (orientation: portrait)")
        // The width has no unit, so the query cannot be read and is expected never to match.
        val unreadable = query.matchMediaSync("(max-width: 600)")
        assertTrue(narrow.matches.value)
        assertFalse(unreadable.matches.value)
        // An unreadable query is still counted as a live listener.
        assertEquals(2, query.listenerCount)
        unreadable.destroy()
        assertEquals(1, query.listenerCount)
        // Destroying the query drops its remaining listener as well.
        query.destroy()
        assertEquals(0, query.listenerCount)
    }

    @Test
    fun conditionGrammarAndFeatures() {
        val env = MediaQueryEnvironment(400f, 800f, isLandscape = false, dppx = 2f, isDarkMode = true,
            deviceType = DeviceType.TABLET)
        fun matches(media: String) = parseMediaQuery(media).matches(env)
        assertTrue(matches("(min-width: 400vp) and (max-height: 800px)"))
        // The comma joins alternatives: landscape fails, but the width of 400px matches, so the
        // whole query matches.
        assertTrue(matches("(orientation: landscape), (width: 400px)"))
        assertTrue(matches("not (orientation: landscape)"))
        // In CSS units 1dppx is 96dpi, so 2dppx is 192dpi and both bounds hold with a dppx of 2.
        assertTrue(matches("all and (min-resolution: 2dppx) and (max-resolution: 192dpi)"))
        // 2dppx is about 75.6dpcm, below the minimum of 76.
        assertFalse(matches("(min-resolution: 76dpcm)"))
        assertTrue(matches("(dark-mode: true) and (device-type: tablet)"))
        assertFalse(matches("(device-type: tv)"))
        // Unreadable conditions match nothing, whatever else they hold.
        assertFalse(matches(""))
        // One unknown feature fails the whole list, although min-width 10px alone would match.
        assertFalse(matches("(min-width: 10px), (colour: red)"))
        assertFalse(matches("not (dark-mode: maybe)"))
        // A condition without parentheses is not read.
        assertFalse(matches("min-width: 10px"))
    }

    @Test
    @Config(qualifiers = "sw600dp-w700dp-h900dp-land-night")
    fun landscapeDarkModeAndTabletFromTheConfiguration() {
        val seen = mutableListOf<List<Any>>()
        // One entry per composition, so the last entry shows the values after the latest
        // recomposition.
        compose.setContent { Host { seen.add(listOf(rememberIsLandscape().value, rememberIsDarkMode().value, rememberDeviceType().value)) } }
        compose.waitForIdle()
        assertEquals(listOf(true, true, DeviceType.TABLET), seen.last())
        reconfigure {
            smallestScreenWidthDp = 400
            orientation = Configuration.ORIENTATION_PORTRAIT
            // The television UI mode type with night off is expected to give a TV device and no
            // dark mode.
            uiMode = Configuration.UI_MODE_TYPE_TELEVISION or Configuration.UI_MODE_NIGHT_NO
        }
        assertEquals(listOf(false, false, DeviceType.TV), seen.last())
    }
}
