// Stand-in for the Agora RTC SDK's ChannelMediaOptions (the voice engine is native; see com/brarofen/agora/api).
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean publishCameraTrack;
    public Boolean publishMicrophoneTrack;
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
    public Integer channelProfile;
    public Integer clientRoleType;
}
