/*
 * Builds the example app's single screen: a navigation split around a page that stacks each
 * adaptive component, each shown as a colored, labeled Cell. Every Cell is test-tagged with its
 * label, which is how ExampleActivityTest finds and measures the pieces. The camera controller is
 * created once and initialized with the device's cameras. It is then fed the fold posture and
 * screen orientation whenever they change, and its state drives the camera label.
 */
package androidx.compose.ui.adaptive.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.displaypriority.DisplayPriorityBox
import androidx.compose.ui.adaptive.grid.GridColumns
import androidx.compose.ui.adaptive.grid.GridRow
import androidx.compose.ui.adaptive.grid.GridSpan
import androidx.compose.ui.adaptive.foldcrease.rememberFoldCreaseArea
import androidx.compose.ui.adaptive.folderstack.FolderStack
import androidx.compose.ui.adaptive.folderstack.FolderStackOptions
import androidx.compose.ui.adaptive.foldsplitcontainer.FoldSplitContainer
import androidx.compose.ui.adaptive.foldsplitcontainer.FoldSplitContainerLayoutOptions
import androidx.compose.ui.adaptive.mediaquery.rememberMediaQuery
import androidx.compose.ui.adaptive.navigation.NavigationSplitContainer
import androidx.compose.ui.adaptive.sidebar.DividerStyle
import androidx.compose.ui.adaptive.sidebar.SideBarContainer
import androidx.compose.ui.adaptive.sidebar.SideBarContainerType
import androidx.compose.ui.adaptive.sidebar.rememberSideBarContainerState
import androidx.compose.ui.adaptive.tabs.Tabs
import androidx.compose.ui.adaptive.screenorientation.rememberScreenOrientationInfo
import androidx.compose.ui.camera.AndroidCameraController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** The library as an app uses it: each component in one screen. */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ExampleScreen() }
    }
}

@Composable
fun ExampleScreen() {
    // Wide windows show the navigation pane beside the page; narrow ones stack it over the page.
    NavigationSplitContainer(
        Modifier.background(Color.White),
        navigationPane = { Cell("Navigation", Color(0xFF37474F), Modifier.fillMaxSize()) },
    ) { Page() }
}

@Composable
private fun Page() {
    Column(Modifier.fillMaxSize().padding(8.dp)) {
        // Narrow windows stack the two cells; from md on they share one row.
        GridRow(columns = GridColumns(sm = 4, md = 8, lg = 12), gutter = 8.dp, rowGap = 8.dp) {
            // At sm each cell spans all 4 columns, so the cells stack; at md and lg each spans
            // half the columns, so they share a row.
            GridCol(span = GridSpan(sm = 4, md = 4, lg = 6)) { Cell("Main", Color(0xFF1565C0)) }
            GridCol(span = GridSpan(sm = 4, md = 4, lg = 6)) { Cell("Aside", Color(0xFF2E7D32)) }
        }
        // Low-priority chips drop out first when the row is too narrow.
        DisplayPriorityBox(Modifier.fillMaxWidth().padding(top = 8.dp), spacing = 8.dp) {
            // With 8dp spacing, all three chips need 150 + 8 + 120 + 8 + 120 = 406dp. In a 400dp
            // window the page is 384dp wide after 8dp padding on each side. Title and Subtitle
            // need only 278dp, so Details, the lowest priority, drops.
            item(3) { Cell("Title", Color(0xFF6A1B9A), Modifier.width(150.dp)) }
            item(2) { Cell("Subtitle", Color(0xFFC62828), Modifier.width(120.dp)) }
            item(1) { Cell("Details", Color(0xFFEF6C00), Modifier.width(120.dp)) }
        }
        // A media query that follows the window.
        val narrow by rememberMediaQuery("(max-width: 600px)").matches
        Cell(if (narrow) "Narrow window" else "Wide window", Color(0xFF5D4037), Modifier.padding(top = 8.dp).fillMaxWidth())
        // The camera's state, fed with the fold posture and the screen orientation.
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps one controller across recompositions, so initialize reads the camera list
        // only once, and the state held in value is not lost.
        val camera = remember { AndroidCameraController(context, lifecycleOwner).apply { initialize() } }
        val fold = rememberFoldCreaseArea()
        val orientation = rememberScreenOrientationInfo()
        // Keyed on both values, the effect runs again whenever the fold or the orientation
        // changes, which keeps deviceOrientation and front camera availability current.
        LaunchedEffect(fold, orientation) { camera.updateDeviceState(fold, orientation) }
        // Reading camera.value here observes its Compose state, so the label follows
        // updateDeviceState; with no selected camera it reads none.
        val lens = camera.value.description?.lensDirection?.name ?: "none"
        Cell("Camera $lens, ${camera.value.deviceOrientation}", Color(0xFF283593), Modifier.padding(top = 8.dp).fillMaxWidth())
        // A side bar embedded beside its content when there is room, else over it.
        SideBarContainer(
            Modifier.padding(top = 8.dp).height(160.dp),
            type = SideBarContainerType.Auto,
            state = rememberSideBarContainerState(sideBarWidth = 160.dp, minSideBarWidth = 120.dp, minContentWidth = 200.dp),
            divider = DividerStyle(strokeWidth = 2.dp, color = Color.DarkGray),
            sideBarContent = { Cell("Side bar", Color(0xFF00838F), Modifier.fillMaxSize()) },
        ) { Cell("Content", Color(0xFF455A64), Modifier.fillMaxSize()) }
        // Folded: primary over secondary; unfolded: extra beside them; half folded: around the crease.
        FoldSplitContainer(
            Modifier.padding(top = 8.dp).height(160.dp),
            layoutOptions = FoldSplitContainerLayoutOptions(minPrimaryViewportHeight = 40.dp, minSecondaryViewportHeight = 40.dp),
            primaryContent = { Cell("Primary", Color(0xFF1B5E20), Modifier.fillMaxSize()) },
            secondaryContent = { Cell("Secondary", Color(0xFF4A148C), Modifier.fillMaxSize()) },
            extraContent = { Cell("Extra", Color(0xFFBF360C), Modifier.fillMaxSize()) },
        )
        // Tabs: the bar drives the pages, and the pages swipe.
        var tab by remember { mutableIntStateOf(0) }
        // The selected index lives here and is written back by onSelectedIndexChange, so a bar
        // click and a swipe both change tab, and Tabs follows it.
        Tabs(Modifier.padding(top = 8.dp).height(100.dp), selectedIndex = tab, onSelectedIndexChange = { tab = it }) {
            // The label passed to tab is the text the test clicks to select this page.
            tab("Home") { Cell("Home page", Color(0xFF00695C), Modifier.fillMaxSize()) }
            tab("News") { Cell("News page", Color(0xFF6D4C41), Modifier.fillMaxSize()) }
            tab("Me") { Cell("Me page", Color(0xFF3949AB), Modifier.fillMaxSize()) }
        }
        // Stacked like a Box; half folded, the video goes above the crease and the controls below.
        FolderStack(Modifier.padding(top = 8.dp), options = FolderStackOptions(upperItems = setOf("video"))) {
            // The layout id video matches the upperItems entry, so this cell goes above the crease
            // when half folded; controls is not listed, so it goes below.
            Cell("Video", Color(0xFF263238), Modifier.layoutId("video").width(200.dp))
            Cell("Controls", Color(0xFF880E4F), Modifier.layoutId("controls").width(120.dp))
        }
    }
}

/**
 * The caller's modifier comes before the tag, so any padding it adds lies outside the tagged
 * bounds the tests measure. The fixed 40dp height comes after it. A caller's fillMaxSize has
 * already fixed the constraints, so it keeps the full height, while cells with width-only
 * modifiers get 40dp.
 */
@Composable
private fun Cell(label: String, color: Color, modifier: Modifier = Modifier.fillMaxWidth()) {
    Box(modifier.testTag(label).background(color).height(40.dp), Alignment.Center) {
        BasicText(label, style = TextStyle(color = Color.White))
    }
}
