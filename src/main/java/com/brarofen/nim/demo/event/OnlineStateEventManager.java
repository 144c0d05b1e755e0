package com.brarofen.nim.demo.event;

/**
 * The IM connection's last state worth showing: -1 normal, else the StatusCode value (kicked out).
 */
public class OnlineStateEventManager {
    public static int onlineStatus = -1;
}
