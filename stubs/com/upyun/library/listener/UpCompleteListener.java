// Stands in for com.upyun.library.listener.UpCompleteListener (UPYUN Android SDK 2.x, not served).
package com.upyun.library.listener;

public interface UpCompleteListener {
    /** On the main thread: whether the upload succeeded, and the server's answer (JSON) or the error. */
    void onComplete(boolean isSuccess, String result);
}
