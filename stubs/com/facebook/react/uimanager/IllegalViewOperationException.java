// Stand-in for React Native's IllegalViewOperationException: a view operation on a tag with no view.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String msg) { super(msg); }
}
