// Stand-in for the cocos2d-x engine's GL view: no renderer is set, so pause and resume do nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here, while the cocos2d-x view also calls GLSurfaceView.onPause.
	 */
	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
