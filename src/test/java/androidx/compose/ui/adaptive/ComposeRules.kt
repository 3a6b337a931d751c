package androidx.compose.ui.adaptive

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf

/**
 * A compose rule for [A]: a Maven build merges no manifest, so the activity is registered with
 * Robolectric's package manager before the rule launches it.
 */
inline fun <reified A : ComponentActivity> activityComposeRule():
    Pair<RuleChain, AndroidComposeTestRule<ActivityScenarioRule<A>, A>> {
    val compose = createAndroidComposeRule<A>()
    val register = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // IfNotPresent leaves an activity that is already declared as it is.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, A::class.java))
        }
    }
    // register wraps compose, so the activity is known before compose launches it. The chain goes
    // to @Rule, and the tests use the compose rule.
    return RuleChain.outerRule(register).around(compose) to compose
}
