@file:JvmName("NestedSplitPolicyKt")

package androidx.compose.ui.adaptive.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal providing the [NestedSplitPolicy] to descendants.
 * Used to control behavior when layouts are nested.
 */
public val LocalNestedSplitPolicy: ProvidableCompositionLocal<NestedSplitPolicy> = staticCompositionLocalOf {
    // Without a provider above it, descendants default to allowing nesting. Because the local is
    // static, changing the provided policy recomposes the whole providing subtree.
    NestedSplitPolicy.Allow
}
