package com.brarofen.chatroom.service;

import java.io.File;

/**
 * The PCM file the room records its audio frames into; released when the room is left.
 */
public class AudioPcmFileManager {
    private static final AudioPcmFileManager INSTANCE = new AudioPcmFileManager();
    private File pcmFile;

    public static AudioPcmFileManager getInstance() {
        return INSTANCE;
    }

    /** closes and deletes the recording */
    public synchronized void release() {
        if (pcmFile != null) {
            pcmFile.delete();
            pcmFile = null;
        }
    }
}
