package androidx.compose.ui.camera

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Size

/**
 * 相机状态数据类
 * 包含相机的所有状态信息
 */
@Immutable
data class CameraValue(
    // 初始化状态
    val isInitialized: Boolean = false,
    
    // 操作状态
    val isTakingPicture: Boolean = false,
    val isRecordingVideo: Boolean = false,
    val isStreamingImages: Boolean = false,
    val isVideoPaused: Boolean = false,
    val hasRecordedVideo: Boolean = false,
    val isPreviewPaused: Boolean = false,
    
    // 错误状态
    val hasError: Boolean = false,
    val errorMessage: String? = null,
    
    // 相机属性
    val previewSize: Size = Size.Unspecified,
    val aspectRatio: Float = 1.0f,
    val flashMode: FlashMode = FlashMode.OFF,
    val hasFlash: Boolean = false,
    val supportedFlashModes: List<FlashMode> = emptyList(),
    val exposureMode: ExposureMode = ExposureMode.AUTO,
    val focusMode: FocusMode = FocusMode.AUTO,
    val supportedFocusModes: List<FocusMode> = listOf(FocusMode.AUTO, FocusMode.LOCKED),
    val exposurePointSupported: Boolean = false,
    val focusPointSupported: Boolean = false,
    val minZoomLevel: Double = 1.0,
    val maxZoomLevel: Double = 1.0,
    val minExposureOffset: Double = 0.0,
    val maxExposureOffset: Double = 0.0,
    val exposureOffsetStepSize: Double = 0.5,
    val deviceOrientation: DeviceOrientation = DeviceOrientation.PORTRAIT_UP,
    val lockedCaptureOrientation: DeviceOrientation? = null,
    val isCaptureOrientationLocked: Boolean = false,
    val recordingOrientation: DeviceOrientation? = null,
    val previewPauseOrientation: DeviceOrientation? = null,
    
    // 相机描述
    val description: CameraDescription? = null,
    
    // 可用相机
    val isFrontCameraAvailable: Boolean = true,
    val availableCameras: List<CameraDescription> = emptyList()
)
