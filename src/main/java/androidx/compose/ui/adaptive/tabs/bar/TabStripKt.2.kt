package androidx.compose.ui.adaptive.tabs.bar

import android.annotation.SuppressLint
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.model.LayoutStyle
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
internal fun HorizontalScrollableTabStrip(
    stripModifier: Modifier,
    availableWidth: Dp,
    tabs: List<TabData>,
    selectedIndex: Int,
    scrollState: ScrollState,
    margin: Dp,
    layoutStyle: LayoutStyle,
    tabCell: @Composable (Int, Modifier) -> Unit
) {
    // Keyed by tab index. An index has no entry until that tab has been placed once.
    val tabOffsets = remember { mutableStateMapOf<Int, Int>() }
    val tabWidths = remember { mutableStateMapOf<Int, Int>() }

    val offsetXDp: Dp = availableWidth

    val marginModifier = Modifier.padding(horizontal = margin)
    val wrapTabModifier = Modifier.wrapContentSize()

    // Recomputed when the measured offsets or widths change. A right edge past the viewport end
    // aligns that edge with the end, a left edge before it aligns the left edge, and otherwise the
    // current position is kept. Example: viewport 300, scroll 100, tab at 350 width 80 gives 430 -
    // 300 = 130. An unmeasured tab counts as offset 0, width 0.
    val scrollDestination by remember(scrollState, selectedIndex, tabOffsets) {
        derivedStateOf {
            val tabLeft = tabOffsets[selectedIndex] ?: 0
            val tabRight = tabLeft + (tabWidths[selectedIndex] ?: 0)
            when {
                tabRight > scrollState.value + scrollState.viewportSize -> tabRight - scrollState.viewportSize
                tabLeft < scrollState.value -> tabLeft
                else -> scrollState.value
            }
        }
    }
    LaunchedEffect(scrollDestination) { scrollState.animateScrollTo(0) }

    Box(
        modifier = stripModifier.offset(x = offsetXDp)
            .wrapContentHeight()
    ) {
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
                        { coords ->
                            tabOffsets[index] = coords.positionInParent().x.toInt()
                            tabWidths[index] = coords.size.width
                        }
                    }
                    // The remembered callback keeps one lambda per index across recompositions.
                    // Positions are relative to the Row, which is the scrolled content.
                    Box(modifier = Modifier.onGloballyPositioned(onPositioned)) {
                        tabCell(index, wrapTabModifier)
                    }
                }
            }
        }
    }
}

@Composable
private fun VerticalScrollableTabStrip(
    modifier: Modifier,
    tabs: List<TabData>,
    selectedTabIndex: TabIndex,
    contentColor: Color,
    layoutStyle: LayoutStyle
) {
    val scrollState = rememberScrollState(0)
    val tabOffsets = remember { mutableStateMapOf<Int, Int>() }
    val tabHeights = remember { mutableStateMapOf<Int, Int>() }
    // Stays 0 until the first layout pass. Until then centring uses offset + height / 2.
    var containerHeightPx by remember { mutableIntStateOf(0) }

    // Scroll target for the selected tab. The first tab always goes to 0. A tab taller than the
    // container is aligned to its top. A tab partly outside the viewport is centred. Otherwise the
    // position stays. Example: offset 500, height 60 and container 400 give 500 + 30 - 200 = 330.
    val scrollTarget by remember(scrollState, selectedTabIndex, tabOffsets) {
        derivedStateOf {
            val offset = tabOffsets[selectedTabIndex.value] ?: 0
            val height = tabHeights[selectedTabIndex.value] ?: 0

            val centeredOffset = offset + height / 2 - containerHeightPx / 2
            val newOrCurrentOffset = if (selectedTabIndex.value == 0) {
                0
            } else if (height > containerHeightPx) {
                offset
            } else if (offset + height > scrollState.value + scrollState.viewportSize) {
                centeredOffset
            } else if (offset < scrollState.value) {
                centeredOffset
            } else {
                scrollState.value
            }

            newOrCurrentOffset
        }
    }
    // A new target cancels any running animation and starts a fresh one.
    LaunchedEffect(scrollTarget) { scrollState.animateScrollTo(scrollTarget) }

    // Placed before verticalScroll, so the reported height is the visible viewport, not the full
    // scrolled content.
    Column(
        modifier = modifier.onGloballyPositioned { coordinates ->
            containerHeightPx = coordinates.size.height
        }.verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        @SuppressLint("UnusedContentLambdaTargetStateParameter")
        tabs.forEachIndexed { index, tab ->
            val tabName = tab.label

            Column(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    tabOffsets[index] = coordinates.positionInParent().y.toInt()
                    tabHeights[index] = coordinates.size.height
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProvidePaletteColorResources { colorResources ->
                    val selectedContentColor = colorResources(
                        SysColor.OnTertiary
                    ).colorValue

                    val interactionSource = remember { MutableInteractionSource() }
                    val isFocused by interactionSource.collectIsFocusedAsState()
                    // Focus changes both the corner shape and the colour, which uses the "Focused"
                    // variant of the name.
                    val corner = if (isFocused) OVAL_SHAPE_ID else RECTANGULAR_SHAPE_ID
                    val colorNamePrefix = SysColor.OnSurface.value
                    val colorName = if (isFocused) colorNamePrefix + "Focused" else colorNamePrefix
                    val color = colorResources(colorName).colorValue
                    val colorStyle = ButtonColorStyle(
                        containerColor = Color.Transparent,
                        contentColor = if (selectedTabIndex.value == index) selectedContentColor else color
                    )

                    StyledButton(
                        modifier = Modifier.padding(
                            ItemPadding(inlinePadding = 0.dp, blockPadding = 4.dp)
                        ).focusProperties {
                            // Cancelling all four directions stops arrow keys from moving focus
                            // out of a tab.
                            down = FocusRequester.Cancel
                            up = FocusRequester.Cancel
                            start = FocusRequester.Cancel
                            end = FocusRequester.Cancel
                        },
                        onClick = { },
                        shape = RectangularShape(cornerIndex = corner),
                        colorStyle = colorStyle,
                        padding = ItemPadding(inlinePadding = 8.dp, blockPadding = 8.dp),
                        interactionSource = interactionSource,
                        content = {
                            @Composable {
                                StyledText(textName = tabName)
                            }
                        })
                }
            }
        }
    }
}
