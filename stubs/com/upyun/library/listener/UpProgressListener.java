// Stands in for com.upyun.library.listener.UpProgressListener (UPYUN Android SDK 2.x, not served).
package com.upyun.library.listener;

public interface UpProgressListener {
    /** On the main thread: bytes sent so far of contentLength. */
    void onRequestProgress(long bytesWrite, long contentLength);
}
