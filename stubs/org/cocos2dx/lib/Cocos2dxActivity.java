// Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib, not served by any registry).
// The engine's GL view and native reader scenes are not here: this base activity only keeps
// what the app's Java side calls, running GL-thread work on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // The engine's own activity queues this onto its GL view's render thread instead.
        runOnUiThread(runnable);
    }
}
