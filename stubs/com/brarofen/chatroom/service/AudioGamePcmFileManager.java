package com.brarofen.chatroom.service;

/**
 * Plain stand-in for the games' recorder over the voice engine's audio frames (native voice SDKs
 * can't run here): it keeps the state a game sets; no frame arrives, so nothing is recorded or
 * uploaded.
 */
public class AudioGamePcmFileManager {
    private static final AudioGamePcmFileManager INSTANCE = new AudioGamePcmFileManager();
    private boolean prepared;
    private boolean micOpen;

    public static AudioGamePcmFileManager getInstance() {
        return INSTANCE;
    }

    /** prepares a recording (frames of the mic, or of the mix) */
    public synchronized void initData(boolean isMic, int channels, int frameMs) {
        prepared = true;
    }

    public synchronized void openMicOrClose(boolean open) {
        micOpen = prepared && open;
    }

    /** ends the recording of a round; isUpload 1 would send it for the round's desk and seat */
    public synchronized void stopRecordUpload(int cid, int seat, String matchId, int isUpload, int deskId, String actionType) {
        micOpen = false;
        prepared = false;
    }
}
