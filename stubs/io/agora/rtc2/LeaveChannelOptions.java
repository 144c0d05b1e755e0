// Stand-in for the Agora RTC SDK's LeaveChannelOptions (the voice engine is native; see com/brarofen/agora/api).
package io.agora.rtc2;

public class LeaveChannelOptions {
    public boolean stopAudioMixing = true;
    public boolean stopAllEffect = true;
}
