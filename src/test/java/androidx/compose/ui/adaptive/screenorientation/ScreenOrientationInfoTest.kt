/*
 * Checks which ScreenOrientationInfo rememberScreenOrientationInfo reports for Robolectric
 * resource qualifiers. A portrait configuration gives Portrait and a landscape one gives
 * LandscapeRight. Each test composes the function once through current() and compares the value it
 * captured.
 */
package androidx.compose.ui.adaptive.screenorientation

import androidx.activity.ComponentActivity
import androidx.compose.ui.adaptive.activityComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScreenOrientationInfoTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    /**
     * Sets content that only records the remembered value. waitForIdle lets composition run first,
     * so the captured variable is not read while it is still null.
     */
    private fun current(): ScreenOrientationInfo? {
        var info: ScreenOrientationInfo? = null
        compose.setContent { info = rememberScreenOrientationInfo() }
        compose.waitForIdle()
        return info
    }

    @Test
    @Config(qualifiers = "port")
    fun portraitConfiguration() = assertEquals(ScreenOrientationInfo.Portrait, current())

    /**
     * A landscape configuration from qualifiers alone is expected to map to LandscapeRight, not
     * LandscapeLeft.
     */
    @Test
    @Config(qualifiers = "land")
    fun landscapeConfiguration() = assertEquals(ScreenOrientationInfo.LandscapeRight, current())
}
