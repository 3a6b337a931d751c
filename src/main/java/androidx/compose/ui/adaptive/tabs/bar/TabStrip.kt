/*
 * Draws the tab bar's strip of tab cells, either as a horizontal row or a vertical column, and
 * sizes and aligns it from the ResolvedTabBarParams it is given. Control passes down a fixed
 * chain: TabStrip picks the outer Row or Column and adds the divider, TabStripConstraintsBox
 * chooses the strip width, TabStripContainer paints the background behind it, and TabStripCore
 * picks one of four layouts from the orientation and the bar mode. The two scrolling layouts
 * record each tab's offset and size in snapshot maps as it is placed. A LaunchedEffect reads those
 * maps after a short delay and animates the scroll state so the selected tab comes into view. The
 * optional fading edge is drawn on top of the finished strip.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.model.LayoutStyle
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Scrollable tab strip.
 *
 * Lays the strip out in a [Row] when [vertical] is true, or in a [Column] otherwise, and
 * follows it with the divider from [ResolvedTabBarParams.divider] when one is set.
 */
@Composable
internal fun TabStrip(
    tabs: List<TabItem>,
    selectedIndex: Int,
    vertical: Boolean,
    resolved: ResolvedTabBarParams,
    fadingEdge: Boolean,
    modifier: Modifier = Modifier,
    onTabBarClick: ((Int) -> Unit)? = null,
    onTabSelected: (Int) -> Unit,
) {
    // Both scroll states are remembered here, above the orientation branch, so each keeps its
    // position even if the vertical flag changes while this composable stays in the composition.
    // Only scrollV is read by vertical strips and only scrollH by horizontal ones.
    val scrollH      = rememberScrollState()
    val scrollV      = rememberScrollState()
    // Vertical bars take the resolved bar width and the full height; horizontal bars the full width.
    val stripConstraintsModifier = if (vertical) {
        Modifier.width(resolved.effectiveBarWidth).fillMaxHeight()
    } else {
        Modifier.fillMaxWidth()
    }
    // The divider always comes after the strip: to its right in a vertical bar and below it in a
    // horizontal one.
    if (vertical) {
        Row(
            modifier = modifier.fillMaxHeight(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            TabStripConstraintsBox(
                resolved = resolved,
                vertical                = vertical,
                fadingEdge              = fadingEdge,
                tabs                    = tabs,
                selectedIndex           = selectedIndex,
                scrollV                 = scrollV,
                scrollH                 = scrollH,
                onTabBarClick           = onTabBarClick,
                onTabSelected           = onTabSelected,
                stripConstraintsModifier = stripConstraintsModifier,
            )
            // The divider is passed true in this vertical branch and false in the horizontal one,
            // and nothing is drawn when the resolved divider is null.
            resolved.divider?.let { style ->
                TabsBarDivider(style, true)
            }
        }
    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TabStripConstraintsBox(
                resolved = resolved,
                vertical                = vertical,
                fadingEdge              = fadingEdge,
                tabs                    = tabs,
                selectedIndex           = selectedIndex,
                scrollV                 = scrollV,
                scrollH                 = scrollH,
                onTabBarClick           = onTabBarClick,
                onTabSelected           = onTabSelected,
                stripConstraintsModifier = stripConstraintsModifier,
            )
            resolved.divider?.let { style ->
                TabsBarDivider(style, false)
            }
        }
    }
}

// Lays out the tab bar inside a constraints-aware box, choosing the strip width and content alignment.
@Composable
private fun TabStripConstraintsBox(
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    scrollV: ScrollState,
    scrollH: ScrollState,
    onTabBarClick: ((Int) -> Unit)?,
    fadingEdge: Boolean,
    tabs: List<TabItem>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    stripConstraintsModifier: Modifier,
) {
    // BoxWithConstraints supplies maxWidth, which the grid column count and the fallback strip
    // width below depend on.
    BoxWithConstraints(modifier = stripConstraintsModifier) {
        val gridOptions = resolved.effectiveBarGridColumn
        // A non-positive horizontal bar height means the strip wraps its content height.
        val stripSizeModifier = Modifier.then(
            if (vertical) {
                // The start and end margins are applied after the size, so they fall inside the
                // fixed or filled width. For example, a 360dp wide horizontal bar with 16dp
                // margins leaves 328dp for the strip.
                Modifier.width(resolved.effectiveBarWidth).fillMaxHeight()
            } else if (resolved.effectiveBarHeight > 0.dp) {
                Modifier.fillMaxWidth().height(resolved.effectiveBarHeight)
            } else {
                Modifier.fillMaxWidth().wrapContentHeight()
            }
        ).padding(start = resolved.barGridMarginStart, end = resolved.barGridMarginEnd)
        val precomputedWidth = resolved.barGridStripWidth
        // The order of the branches sets precedence: a positive precomputed strip width wins over
        // the grid options, and both need a grid alignment. Vertical bars always fall through to
        // the last branch.
        when {
            !vertical && precomputedWidth != null && precomputedWidth > 0.dp && resolved.effectiveBarGridAlign != null -> {
                // Alignment.Start and Alignment.End map to their vertically centred box
                // alignments. Any other horizontal alignment, such as CenterHorizontally, centres
                // the strip.
                val containerAlignment = when (resolved.effectiveBarGridAlign) {
                    Alignment.Start -> Alignment.CenterStart
                    Alignment.End   -> Alignment.CenterEnd
                    else            -> Alignment.Center
                }
                Box(
                    modifier = stripSizeModifier.fillMaxWidth(),
                    contentAlignment = containerAlignment,
                ) {
                    TabStripContainer(
                        resolved = resolved,
                        containerModifier = Modifier.width(precomputedWidth),
                    ) {
                        tabStripWidthBox(
                            precomputedWidth, fadingEdge, resolved, vertical, tabs, selectedIndex,
                            scrollV, scrollH, onTabBarClick, onTabSelected,
                        )
                    }
                }
            }
            !vertical && gridOptions != null && resolved.effectiveBarGridAlign != null -> {
                // The column count is taken from the raw dp value of maxWidth. A count of zero or
                // less skips the grid sizing and uses the full strip size, the same as the last
                // branch.
                val columns = gridOptions.resolveColumnCount(maxWidth.value)
                if (columns > 0) {
                    val span                 = gridOptions.columnSpan
                    // The strip width comes from the available width, the column count and the
                    // column span, and that one value is used both for the container width and for
                    // the width passed to the core.
                    val computedGridStripWidth = gridOptions.stripWidth(maxWidth, columns, span)
                    val containerAlignment = when (resolved.effectiveBarGridAlign) {
                        Alignment.Start -> Alignment.CenterStart
                        Alignment.End   -> Alignment.CenterEnd
                        else            -> Alignment.Center
                    }
                    Box(
                        modifier = stripSizeModifier.fillMaxWidth(),
                        contentAlignment = containerAlignment,
                    ) {
                        TabStripContainer(
                            resolved = resolved,
                            containerModifier = Modifier.width(computedGridStripWidth),
                        ) {
                            tabStripWidthBox(
                                computedGridStripWidth, fadingEdge, resolved, vertical, tabs, selectedIndex,
                                scrollV, scrollH, onTabBarClick, onTabSelected,
                            )
                        }
                    }
                } else {
                    // With no usable column count, the strip fills the padded area and the core
                    // gets the full maxWidth.
                    TabStripContainer(
                        resolved = resolved,
                        containerModifier = stripSizeModifier,
                    ) {
                        tabStripWidthBox(
                            maxWidth, fadingEdge, resolved, vertical, tabs, selectedIndex,
                            scrollV, scrollH, onTabBarClick, onTabSelected,
                        )
                    }
                }
            }
            else -> {
                TabStripContainer(
                    resolved = resolved,
                    containerModifier = stripSizeModifier,
                ) {
                    tabStripWidthBox(
                        maxWidth, fadingEdge, resolved, vertical, tabs, selectedIndex,
                        scrollV, scrollH, onTabBarClick, onTabSelected,
                    )
                }
            }
        }
    }
}

// Renders the strip core at the given width: a precomputed strip width, the grid's strip width,
// or the max width of the surrounding constraints box (Dp.Infinity when that is unbounded).
@Composable
private fun tabStripWidthBox(
    width: Dp,
    fadingEdge: Boolean,
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    tabs: List<TabItem>,
    selectedIndex: Int,
    scrollV: ScrollState,
    scrollH: ScrollState,
    onTabBarClick: ((Int) -> Unit)?,
    onTabSelected: (Int) -> Unit,
) {
    // The core always gets an empty strip modifier. The width it is given only matters to the
    // horizontal scrollable layout, where it sets the space checked for overflow.
    TabStripCore(
        resolved = resolved,
        vertical = vertical,
        fadingEdge = fadingEdge,
        tabs = tabs,
        selectedIndex = selectedIndex,
        onTabSelected = onTabSelected,
        onTabBarClick = onTabBarClick,
        scrollV = scrollV,
        scrollH = scrollH,
        stripModifier = Modifier,
        maxWidth = width,
    )
}

/**
 * Picks the strip layout from the orientation and the bar mode, and builds every tab cell through
 * the local tabCell function. A vertical scrollable bar uses the vertical scrolling column. A
 * horizontal scrollable bar uses HorizontalScrollableTabStrip. A horizontal bar in any other mode
 * uses an equal-width row. A vertical bar in any other mode uses a plain column.
 */
@Composable
private fun TabStripCore(
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    fadingEdge: Boolean,
    tabs: List<TabItem>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    onTabBarClick: ((Int) -> Unit)?,
    scrollV: ScrollState,
    scrollH: ScrollState,
    stripModifier: Modifier,
    maxWidth: Dp,
) {
    // One tab, drawn by its own style; a click reports the bar click first, then asks to select it.
    @Composable
    fun tabCell(index: Int, tabBarModifier: Modifier) {
        val selected = index == selectedIndex
        // Only title-style tab bars get a background highlight when selected.
        val highlightModifier =
            if (selected && tabs[index].tabBar is TitleTabBarStyle) {
                // The highlight is a fixed background color. It is added only when the selected
                // tab's style is a TitleTabBarStyle; other styles draw their own selected state.
                Modifier.background(Color(0x22000000))
            } else {
                Modifier
            }
        // The padding sits outside the cell and after the highlight, so the highlight also covers
        // the padding.
        val outer =
            if (vertical) PaddingValues(horizontal = 2.dp, vertical = 6.dp)
            else PaddingValues(horizontal = 4.dp, vertical = 4.dp)
        Box(highlightModifier.padding(outer), contentAlignment = Alignment.TopStart) {
            // A click first reports the index to onTabBarClick, if there is one, and then selects
            // the tab. Focus only selects it. Both lambdas are remembered with their callbacks and
            // index as keys, so the cell gets new instances only when one of those changes.
            val onCellClick =
                remember(onTabBarClick, index, onTabSelected) {
                    { onTabBarClick?.invoke(index); onTabSelected(index) }
                }
            val onCellSelected =
                remember(onTabSelected, index) { { onTabSelected(index) } }
            // Running inside the tab's own style object lets TabBarCell resolve against that
            // style, so each tab is drawn by the style it carries.
            with(tabs[index].tabBar) {
                TabBarCell(
                    selected = selected,
                    vertical = vertical,
                    onClick = onCellClick,
                    onFocus = onCellSelected,
                    modifier = tabBarModifier,
                )
            }
        }
    }

    // The fade is only drawn in Scrollable mode, even when fadingEdge is true, and it is painted
    // in the bar's background color.
    val scrollModifier =
        stripModifier.tabStripFadingEdge(
            fadingEdge && resolved.barMode == TabBarMode.Scrollable,
            vertical,
            resolved.barBackgroundColor
        )
    if (vertical && resolved.barMode == TabBarMode.Scrollable) {
        VerticalScrollableTabStrip(
            stripModifier = scrollModifier.focusGroup(),
            tabs = tabs,
            selectedIndex = selectedIndex,
            scrollState = scrollV
        ) { i, mod ->
            tabCell(i, mod)
        }
    } else if (!vertical) {
        if (resolved.barMode == TabBarMode.Scrollable) {
            val scrollOpts = resolved.scrollableBarModeOptions
            // The available width removes the margin from both sides and is clamped at zero. For
            // example, with maxWidth 360dp and a 16dp margin, 360 minus 32 gives 328dp. With no
            // scrollable options, the margin is 0dp and the non-overflowing style falls back to
            // ALWAYS_CENTER.
            HorizontalScrollableTabStrip(
                stripModifier = scrollModifier,
                availableWidth =
                    (maxWidth - (scrollOpts?.margin ?: 0.dp) * 2).coerceAtLeast(0.dp),
                tabs = tabs,
                selectedIndex = selectedIndex,
                scrollState = scrollH,
                margin = scrollOpts?.margin ?: 0.dp,
                layoutStyle =
                    scrollOpts?.nonScrollableLayoutStyle
                        ?: LayoutStyle.ALWAYS_CENTER
            ) { i, mod ->
                tabCell(i, mod)
            }
        } else {
            // In a fixed horizontal bar, every cell sits in a weight(1f) box and fill-cell width
            // is turned on, so the width is split evenly. For example, four tabs in 400dp get
            // 100dp each.
            val fixedTabModifier = Modifier.fillMaxWidth().fillMaxHeight()
            val horizontalAlign = resolved.effectiveBarGridAlign ?: Alignment.CenterHorizontally
            CompositionLocalProvider(
                value = LocalTabBarFillCellWidth provides true
            ) {
                Box(modifier = scrollModifier.fillMaxWidth(), contentAlignment = horizontalAlign + Alignment.Top) {
                    Row(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight()
                            .focusGroup(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        tabs.indices.forEach { index->
                            Box( modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                                tabCell(index, fixedTabModifier)
                            }
                        }
                    }
                }
            }
        }
    } else {
        // A vertical bar that is not scrollable stacks the cells at full width with no scrolling
        // and no position tracking.
        val fixedTabModifier = Modifier.fillMaxWidth()
        Column(
            modifier = scrollModifier.focusGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            repeat(tabs.size) { index ->
                tabCell(index, fixedTabModifier)
            }
        }
    }
}

@OptIn(ExperimentalTabsApi::class)
@Composable
private fun TabStripContainer(
    resolved: ResolvedTabBarParams,
    containerModifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The background box is composed before the content, so it is drawn underneath. Because
    // propagateMinConstraints is false, the container's minimum size is not forced onto the tab
    // content.
    Box(
        modifier = containerModifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        Box(Modifier.fillMaxSize().tabStripBarBackground(resolved = resolved))
        content()
    }
}

/**
 * Chooses between the two non-scrolling layouts and the scrolling row by comparing the tabs'
 * content width with the available width. When the strip overflows, it also scrolls the selected
 * tab into view. Positions are only recorded inside the scrolling row, so the scroll effect can
 * only act once that branch has been laid out.
 */
@Composable
private fun HorizontalScrollableTabStrip(
    stripModifier: Modifier,
    availableWidth: Dp,
    tabs: List<TabItem>,
    selectedIndex: Int,
    scrollState: ScrollState,
    margin: Dp,
    layoutStyle: LayoutStyle,
    tabCell: @Composable (index: Int, modifier: Modifier) -> Unit,
) {
    // Intrinsic measurement must use the same modifier as placement.
    val wrapTabModifier = Modifier
        .wrapContentWidth()
        .wrapContentHeight()
    val fillTabModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()

    // The content width is recomputed when the tab count changes or when any tab's label changes,
    // because the labels are joined into this key.
    val remeasureKey =
        remember(tabs) { tabs.joinToString("|") { it.tabLabel() } }
    val contentWidth: Dp =
        rememberHorizontalTabRowContentWidth(tabs.size, remeasureKey) { index ->
            tabCell(index, wrapTabModifier)
        }
    // The strip overflows only if there are tabs, the available width is positive, and the content
    // is wider than the available width. For example, 400dp of content in 328dp overflows, but
    // 300dp does not. A zero available width never counts as overflow.
    val overflows =
        tabs.isNotEmpty() && availableWidth > 0.dp && contentWidth > availableWidth

    val marginModifier =
        if (margin > 0.dp) Modifier.padding(horizontal = margin) else Modifier

    // Track horizontal positions and widths of the tabs for scrolling to the selected one
    val tabOffsets = remember { mutableStateMapOf<Int, Int>() }
    val tabWidths = remember { mutableStateMapOf<Int, Int>() }

    // The selected tab's recorded offset and width are part of the keys, so the effect starts
    // again once the tab is measured or moves. This matters because the first run can come before
    // any position has been recorded.
    LaunchedEffect(selectedIndex, overflows, tabOffsets[selectedIndex], tabWidths[selectedIndex]) {
        if (overflows && tabs.isNotEmpty()) {
            // Short delay before reading the measured tab position
            delay(50L)

            // If the selected tab has not been placed yet, the effect ends without scrolling. It
            // runs again when the map entry appears and changes the keys.
            val offset = tabOffsets[selectedIndex] ?: return@LaunchedEffect
            val width = tabWidths[selectedIndex] ?: return@LaunchedEffect

            val target =
                tabStripScrollTarget(
                    offset,
                    width,
                    scrollState.viewportSize,
                    scrollState.maxValue
                )
            scrollState.animateScrollTo(target)
        }
    }

    Box(
        modifier = stripModifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Without overflow, ALWAYS_AVERAGE_SPLIT gives equal-width cells and ALWAYS_CENTER gives a
        // centred row with no scrolling. Overflow, or any other layout style, uses the scrolling
        // row.
        when {
            !overflows && layoutStyle == LayoutStyle.ALWAYS_AVERAGE_SPLIT -> {
                CompositionLocalProvider(LocalTabBarFillCellWidth provides true) {
                    ScrollableTabsRow(marginModifier, tabs, tabCell, fillTabModifier)
                }
            }

            !overflows && layoutStyle == LayoutStyle.ALWAYS_CENTER -> {
                CompositionLocalProvider(LocalTabBarFillCellWidth provides false) {
                    horizontalScrollableTabStripContent(marginModifier, tabs, tabCell, wrapTabModifier)
                }
            }

            else -> {
                CompositionLocalProvider(LocalTabBarFillCellWidth provides false) {
                    scrollableTabsContent(marginModifier, scrollState, tabs, tabOffsets, tabWidths, tabCell, wrapTabModifier)
                }
            }
        }
    }
}

// The scrolling row: every tab's position is recorded so the strip can scroll to the selected one.
@Composable
private fun scrollableTabsContent(
    marginModifier: Modifier,
    scrollState: ScrollState,
    tabs: List<TabItem>,
    tabOffsets: SnapshotStateMap<Int, Int>,
    tabWidths: SnapshotStateMap<Int, Int>,
    tabCell: @Composable (index: Int, modifier: Modifier) -> Unit,
    wrapTabModifier: Modifier,
) {
    // The margin padding comes before horizontalScroll, so it stays fixed around the scrolling
    // viewport and does not scroll with the tabs.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(marginModifier)
            .horizontalScroll(scrollState)
            .focusGroup()
    ) {
        Row(
            modifier = Modifier.wrapContentWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.indices.forEach { index ->
                // Records each tab's position and width so the strip can scroll to the selected one.
                val onPositioned: (LayoutCoordinates) -> Unit = remember(index) {
                    { coords -> recordTabPlacement(tabOffsets, index, tabWidths, coords) }
                }
                // The position callback sits on a wrapper box, not on the cell. This way the
                // recorded bounds are the cell's slot in the row, whatever modifier the cell
                // applies inside.
                Box(modifier = Modifier.onGloballyPositioned(onPositioned)) {
                    tabCell(index, wrapTabModifier)
                }
            }
        }
    }
}

/**
 * The vertically scrolling variant of the tab strip: the tabs are laid out in a vertical column
 * that scrolls when they overflow the available height.
 *
 * Each tab's offset and height within the scrolling content are tracked so that, when the
 * selected tab changes, the strip scrolls it into view.
 */
@Composable
private fun VerticalScrollableTabStrip(
    stripModifier: Modifier,
    tabs: List<TabItem>,
    selectedIndex: Int,
    scrollState: ScrollState,
    tabCell: @Composable (index: Int, modifier: Modifier) -> Unit,
) {
    // Cells fill the column's width, so every tab in a vertical strip is as wide as the strip.
    val columnTabModifier = Modifier.fillMaxWidth().wrapContentHeight()

    val tabOffsets = remember { mutableStateMapOf<Int, Int>() }
    val tabHeights = remember { mutableStateMapOf<Int, Int>() }

    // Unlike the horizontal strip, there is no overflow check here. The effect runs for every
    // selection change, and the target it computes is then animated to, using the scroll state's
    // viewport size and maximum value.
    LaunchedEffect(
        key1 = selectedIndex,
        key2 = tabOffsets[selectedIndex],
        key3 = tabHeights[selectedIndex],
    ) {
        if (tabs.isEmpty()) return@LaunchedEffect
        // Give the tabs a moment to report their positions before scrolling.
        delay(50)
        val selectedTabOffset = tabOffsets[selectedIndex] ?: return@LaunchedEffect
        val selectedTabHeight = tabHeights[selectedIndex] ?: return@LaunchedEffect
        val scrollPosition =
            tabStripScrollTarget(
                selectedTabOffset,
                selectedTabHeight,
                scrollState.viewportSize,
                scrollState.maxValue,
            )
        scrollState.animateScrollTo(scrollPosition)
    }

    Column(
        modifier = stripModifier.verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
    ) {
        // Each tab's y position within the scrolling column and its height are recorded by index.
        // These are positions within the content, not within the viewport, so they match the
        // scroll state's units.
        tabs.indices.forEach { index ->
            val tabModifier =
                Modifier.onGloballyPositioned(
                    remember(index) {
                        { coordinates: LayoutCoordinates ->
                            tabOffsets[index] = coordinates.positionInParent().y.toInt()
                            tabHeights[index] = coordinates.size.height
                        }
                    }
                )

            Box(modifier = tabModifier, content = { tabCell(index, columnTabModifier) })
        }
    }
}

// Sub tab bars are labelled by their text, all other tabs by their key.
internal fun TabItem.tabLabel(): CharSequence =
    when (val bar = tabBar) {
        is SubTabBarStyle -> bar.text
        else -> key.toString()
    }.toString()

/**
 * Renders one tab cell with its wrapping modifier, with fill-cell width turned off
 * for the cell's content.
 */
@Composable
private fun TabCellSlot(tabCell: @Composable (Int, Modifier) -> Unit, wrapTabModifier: Modifier, index: Int) {
    CompositionLocalProvider(LocalTabBarFillCellWidth provides false) { tabCell(index, wrapTabModifier) }
}

/** Row giving every tab cell an equal share of the width. */
@Composable
internal fun ScrollableTabsRow(
    modifier: Modifier,
    tabs: List<TabItem>,
    tabCell: @Composable (Int, Modifier) -> Unit,
    fillTabModifier: Modifier,
) {
    // The caller's modifier is applied after fillMaxWidth, so margin padding narrows the row from
    // the inside and the weights share what is left. For example, three tabs in 328dp get about
    // 109dp each.
    Row(modifier = Modifier.fillMaxWidth().then(modifier).wrapContentHeight(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        tabs.indices.forEach { index ->
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) { tabCell(index, fillTabModifier) }
        }
    }
}

// Lays out the scrollable tab row centered in a full-width box.
@Composable
private fun horizontalScrollableTabStripContent(
    marginModifier: Modifier,
    tabs: List<*>,
    tabCell: @Composable (index: Int, modifier: Modifier) -> Unit,
    wrapTabModifier: Modifier,
) {
    // The row wraps its content and is centred in the full-width box, so tabs that fit sit
    // together in the middle and nothing scrolls.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .then(marginModifier)
                .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (index in tabs.indices) {
                tabCell(index, wrapTabModifier)
            }
        }
    }
}

// Stores the tab's horizontal offset in its parent and its width, keyed by tab index.
private fun recordTabPlacement(
    tabOffsets: SnapshotStateMap<Int, Int>,
    index: Int,
    tabWidths: SnapshotStateMap<Int, Int>,
    coordinates: LayoutCoordinates,
) {
    // The parent is the row inside horizontalScroll, so x is measured in content coordinates, the
    // same space the scroll value uses.
    tabOffsets[index] = coordinates.positionInParent().x.toInt()
    tabWidths[index] = coordinates.size.width
}

/**
 * Fades the strip's two ends into [backgroundColor] when [enabled], along its scrolling axis.
 */
internal fun Modifier.tabStripFadingEdge(enabled: Boolean, vertical: Boolean, backgroundColor: Color): Modifier =
    if (!enabled) this else drawWithContent {
        // The content is drawn first, so the gradients cover the strip's ends instead of sitting
        // under them.
        drawContent()
        // The fade length is capped at half the strip's length along its axis, so the two fades
        // never overlap. For example, if 24dp resolves to 48px on a 60px strip, each fade is 30px.
        val edge = TabStripFadingEdgeLength.toPx().coerceAtMost((if (vertical) size.height else size.width) / 2)
        // A background color that is unspecified falls back to white for the fade.
        val color = if (backgroundColor.isSpecified) backgroundColor else Color.White
        val fade = listOf(color, color.copy(alpha = 0f))
        if (vertical) {
            // Each end gets a gradient that starts opaque at the outer edge and becomes
            // transparent over the fade length, so tabs appear to fade out toward both ends.
            drawRect(Brush.verticalGradient(fade, 0f, edge), size = Size(size.width, edge))
            drawRect(Brush.verticalGradient(fade, size.height, size.height - edge), Offset(0f, size.height - edge), Size(size.width, edge))
        } else {
            drawRect(Brush.horizontalGradient(fade, 0f, edge), size = Size(edge, size.height))
            drawRect(Brush.horizontalGradient(fade, size.width, size.width - edge), Offset(size.width - edge, 0f), Size(edge, size.height))
        }
    }

/**
 * This length is the largest each end fade can be, before the half-length cap in the drawing code
 * applies.
 */
private val TabStripFadingEdgeLength = 24.dp
