package net.rx;

import java.io.File;

/**
 * File processing call back interface.
 */
public interface OnFileReady {
    /**
     * Receives the absolute saved file, before the stream completes.
     */
    public void onFileReceived(File file);
}
