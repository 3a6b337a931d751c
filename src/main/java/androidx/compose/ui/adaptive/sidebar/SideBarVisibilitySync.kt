/*
 * Copies an external visibility flag into the state, except while the caller-owned
 * isFirstComposition flag is still true.
 */
package androidx.compose.ui.adaptive.sidebar

import androidx.compose.runtime.MutableState

/**
 * 同步外部可见性参数到 [state]。
 *
 * 首次组合时跳过同步；之后仅当外部值与当前状态不同时才回写。
 */
internal fun syncSideBarVisibility(
    isFirstComposition: MutableState<Boolean>,
    isVisible: Boolean,
    state: SideBarContainerState
) {
    if (isFirstComposition.value) {
        // 首次合成跳过
        return
    }
    // The comparison avoids writing state when nothing changed.
    if (isVisible != state.showSideBar) {
        // 外部 isVisible 改变,同步到内部 state
        state.setSideBarVisible(isVisible)
    }
}
