package androidx.compose.ui.adaptive.tabs.bar

/** 底部 Tab 自适应布局的自动判定阈值。 */
val BottomTabBarAutoLayoutThreshold = 104
