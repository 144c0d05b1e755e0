package cn.jpush.android.api;

/** Stand-in for the JPush SDK's custom (in-app) message: its text. */
public class CustomMessage {
    public String message;
}
