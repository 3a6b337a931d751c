/*
 * Renders ExampleActivity under Robolectric in a 400dp wide and a 1000dp wide window, and checks
 * the layout each component picks, finding each one by its test tag. A rule registers one back
 * camera before the activity starts, so the controller's initialize can find it. The wide-window
 * test ends by saving a PNG of the window.
 */
package androidx.compose.ui.adaptive.example

import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import android.graphics.Canvas
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleActivityTest {
    private val rules = activityComposeRule<ExampleActivity>()
    /** The device's stand-in camera: a back camera in Robolectric's camera manager. */
    private val backCamera = object : ExternalResource() {
        // Camera id 0, facing back, is the only camera registered, which is why the label is
        // expected to read BACK.
        override fun before() {
            val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(CameraManager::class.java)
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            shadowOf(manager).addCamera("0", characteristics)
        }
    }
    /**
     * backCamera is the outer rule, so the camera exists before the activity registration and the
     * launch inside rules.first run.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(backCamera).around(rules.first)
    private val compose = rules.second

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    fun narrowWindowStacksTheGridAndDropsLowPriority() {
        // The rule has already launched the activity; waiting lets composition and layout settle.
        compose.waitForIdle()
        val main = compose.onNodeWithTag("Main").getUnclippedBoundsInRoot()
        val aside = compose.onNodeWithTag("Aside").getUnclippedBoundsInRoot()
        // The same left edge, with aside below main, shows the grid stacked at this width.
        assertEquals(main.left, aside.left)
        assertTrue(aside.top > main.top)
        compose.onNodeWithTag("Subtitle").assertIsDisplayed()
        // The chips need 406dp against the 384dp page, so the lowest-priority one drops.
        compose.onNodeWithTag("Details").assertIsNotDisplayed()
        // In the narrow window the navigation pane is not composed at all.
        compose.onNodeWithTag("Navigation").assertDoesNotExist()
        compose.onNodeWithTag("Narrow window").assertIsDisplayed()
        // The tag is the camera label, so this checks that the back camera was selected and the
        // device orientation is PORTRAIT_UP.
        compose.onNodeWithTag("Camera BACK, PORTRAIT_UP").assertExists()
        compose.onNodeWithTag("Extra").assertIsNotDisplayed()
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    fun wideWindowSharesOneRowAndShowsEverything() {
        compose.waitForIdle()
        // In the wide window the navigation pane sits beside the page and ends 240dp from the
        // left.
        assertEquals(240f, compose.onNodeWithTag("Navigation").getUnclippedBoundsInRoot().right.value)
        // The side bar ends before the content begins, so it is embedded beside the content rather
        // than drawn over it.
        assertTrue(compose.onNodeWithTag("Side bar").getUnclippedBoundsInRoot().right <=
            compose.onNodeWithTag("Content").getUnclippedBoundsInRoot().left)
        val main = compose.onNodeWithTag("Main").getUnclippedBoundsInRoot()
        val aside = compose.onNodeWithTag("Aside").getUnclippedBoundsInRoot()
        assertEquals(main.top, aside.top)
        assertTrue(aside.left > main.right)
        compose.onNodeWithTag("Details").assertIsDisplayed()
        compose.onNodeWithTag("Wide window").assertIsDisplayed()
        compose.onNodeWithTag("Extra").assertIsDisplayed()
        compose.onNodeWithTag("Video").assertIsDisplayed()
        // Clicking the News label changes the selected index and brings its page into view.
        compose.onNodeWithText("News").performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("News page").assertIsDisplayed()
        shot("target/example.png")
    }

    /** Draws the activity's window into a PNG, the example's picture. */
    private fun shot(path: String) {
        // NATIVE graphics mode makes draw paint real pixels, so the bitmap holds the rendered
        // window at the decor view's size; the file path is relative to the working directory.
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
