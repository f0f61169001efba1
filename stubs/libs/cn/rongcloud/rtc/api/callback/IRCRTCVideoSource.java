/*
 * Stand-in of RongCloud RTC's IRCRTCVideoSource: a source of custom video frames for a published
 * stream, which writes them to the consumer the stream hands it.
 */
package cn.rongcloud.rtc.api.callback;

public interface IRCRTCVideoSource {
    void onInit(IRCVideoConsumer observer);

    void onStart();

    void onStop();

    void onDispose();

    interface IRCVideoConsumer {
        void writeYuvData(byte[] data, int width, int height, int rotation);
    }
}
