/*
 * Lets callers declare tabs in a builder lambda instead of assembling a list. The Tabs entry point
 * creates a fresh TabsScope and runs the lambda on it, so each tab call appends a TabItem in call
 * order. It then copies the list with build and hands it, along with every other argument
 * unchanged, to the Tabs overload that takes the items. The builder lambda itself is not
 * composable; only each tab's content is.
 */
package androidx.compose.ui.adaptive.tabs

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.bar.SubTabBar
import androidx.compose.ui.adaptive.tabs.bar.TabBarParams
import androidx.compose.ui.adaptive.tabs.bar.TabBarStyle
import androidx.compose.ui.adaptive.tabs.content.AnimationCurve
import androidx.compose.ui.adaptive.tabs.model.AnimationMode
import androidx.compose.ui.adaptive.tabs.model.EdgeEffect
import androidx.compose.ui.adaptive.tabs.model.PageFlipMode
import androidx.compose.ui.adaptive.tabs.model.TabsAnimationEvent
import androidx.compose.ui.adaptive.tabs.model.TabsCacheMode
import androidx.compose.ui.adaptive.tabs.model.TabsDefaultAnimationDurationMs
import androidx.compose.ui.adaptive.tabs.model.TabsDefaultPreloadRadius

/**
 * 类型安全的 Tabs 内容构建作用域。
 *
 * 用于在 `Tabs()` 的 lambda 中声明 tab 项，自动构建
 * tab 项列表。
 *
 * ```kotlin
 * Tabs(
 *     modifier = Modifier.fillMaxSize(),
 *     selectedIndex = selected,
 *     onSelectedIndexChange = { selected = it },
 * ) {
 *     tab("首页", Unit) { Text("Home") }
 *     tab("设置") { Text("Settings") }
 * }
 * ```
 */
class TabsScope internal constructor() {

    /**
     * Call order is tab order, so the first tab added has index 0. Keys are not checked for
     * duplicates.
     */
    private val items = mutableListOf<TabItem>()

    /**
     * The only overload that sets a key or show/hide callbacks; it always leaves the edge colors
     * null.
     */
    fun tab(
        key: Any = Unit,
        tabBar: TabBarStyle,
        onWillShow: (() -> Unit)? = null,
        onWillHide: (() -> Unit)? = null,
        content: @Composable () -> Unit,
    ) {
        // The content lambda is stored here, not invoked.
        items.add(
            TabItem(
                key = key,
                tabBar = tabBar,
                content = content,
                onWillShow = onWillShow,
                onWillHide = onWillHide,
            ),
        )
    }

    /**
     * 添加一个带 value 的 Tab 项（类型安全）。
     *
     * value 参数不会被保存。
     *
     * @param label Tab 标签
     * @param content Tab 内容 Composable（延迟加载）
     */
    fun <T> tab(label: String, value: T, content: @Composable () -> Unit) {
        // Like the overload below, this leaves the key at Unit, so tabs added through the label
        // overloads cannot be told apart by key.
        items.add(TabItem(tabBar = SubTabBar(label), content = content))
    }

    /**
     * 添加一个不带 value 的 Tab 项。
     *
     * @param label Tab 标签
     * @param content Tab 内容 Composable（延迟加载）
     */
    fun tab(label: String, content: @Composable () -> Unit) {
        // Same result as the value overload above, without the ignored value.
        items.add(TabItem(tabBar = SubTabBar(label), content = content))
    }

    /**
     * Returns a copy, so tabs added after this call do not change the list already handed out.
     */
    internal fun build(): List<TabItem> = items.toList()
}

/**
 * Tabs 组件（DSL 风格入口）。
 *
 * 与 TabsScope 配合使用，通过 lambda DSL 声明 tab 项，
 * 其余配置参数原样传给底层的 Tabs。
 *
 * ```kotlin
 * Tabs(
 *     modifier = Modifier.fillMaxSize(),
 *     selectedIndex = selected,
 *     onSelectedIndexChange = { selected = it },
 * ) {
 *     tab("首页") { Text("Home") }
 *     tab("设置") { Text("Settings") }
 * }
 * ```
 */
@Composable
fun Tabs(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    vertical: Boolean = false,
    barParams: TabBarParams = TabBarParams(),
    scrollable: Boolean = true,
    animationDuration: Int = TabsDefaultAnimationDurationMs,
    animationCurve: AnimationCurve = AnimationCurve.FastOutSlowIn,
    animationMode: AnimationMode? = AnimationMode.CONTENT_FIRST,
    fadingEdge: Boolean = false,
    preloadRadius: Int = TabsDefaultPreloadRadius,
    cachedCount: Int = -1,
    cacheMode: TabsCacheMode? = TabsCacheMode.CACHE_BOTH_SIDE,
    edgeEffect: EdgeEffect? = EdgeEffect.Spring,
    pageFlipMode: PageFlipMode? = PageFlipMode.SINGLE,
    discreteContentTransitionSpec: (AnimatedContentTransitionScope<Int>.() -> ContentTransform)? = null,
    onTabBarClick: ((Int) -> Unit)? = null,
    onContentWillChange: ((Int, Int) -> Boolean)? = null,
    onAnimationStart: ((Int, Int) -> Unit)? = null,
    onAnimationEnd: ((Int) -> Unit)? = null,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)? = null,
    onGestureSwipe: ((Int, Float) -> Unit)? = null,
    modifierBar: Modifier = Modifier,
    modifierContent: Modifier = Modifier,
    content: TabsScope.() -> Unit
) {
    // A new scope is built on every call, so recomposition rebuilds the list from the lambda
    // instead of appending to an earlier one. An empty lambda yields an empty list.
    val scope = TabsScope().apply(content)
    // The item list is passed positionally as the fourth argument. selectedIndex is not checked
    // against its size here.
    Tabs(
        modifier = modifier,
        selectedIndex = selectedIndex,
        onSelectedIndexChange = onSelectedIndexChange,
        scope.build(),
        vertical = vertical,
        barParams = barParams,
        scrollable = scrollable,
        animationDuration = animationDuration,
        animationCurve = animationCurve,
        animationMode = animationMode,
        fadingEdge = fadingEdge,
        preloadRadius = preloadRadius,
        cachedCount = cachedCount,
        cacheMode = cacheMode,
        edgeEffect = edgeEffect,
        pageFlipMode = pageFlipMode,
        discreteContentTransitionSpec = discreteContentTransitionSpec,
        onTabBarClick = onTabBarClick,
        onContentWillChange = onContentWillChange,
        onAnimationStart = onAnimationStart,
        onAnimationEnd = onAnimationEnd,
        onAnimationEndEvent = onAnimationEndEvent,
        onGestureSwipe = onGestureSwipe,
        modifierBar = modifierBar,
        modifierContent = modifierContent,
    )
}
