/*
 * One-method callback interface; each implementer decides what happens when it is called.
 */
package org.cocos2dx.cpp;

public interface OnFinishCreateAlarm {
    public void closedActivityAfterFinish();
}
