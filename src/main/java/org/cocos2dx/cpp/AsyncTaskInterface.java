/*
 * A callback type: T is whatever the background task produced.
 */
package org.cocos2dx.cpp;

/**
 * Receives the result of a background task on the UI thread.
 */
public interface AsyncTaskInterface<T> {
    void onPostTask(T result);
}
