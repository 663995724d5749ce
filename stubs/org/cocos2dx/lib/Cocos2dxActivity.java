// Stand-in for the cocos2d-x engine's activity: the engine is not rebuilt, so it only takes the package name.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	protected void setPackageName(String packageName) {
	}
}
