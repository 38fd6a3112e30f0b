package tech.pelvira.www.nani.ui.zhibo

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet

/**
 * The live room's camera preview (@id/streamingView): the surface MediaStreamingManager draws the
 * camera into while the host streams video.
 */
class CameraPreviewFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GLSurfaceView(context, attrs)
