package com.brarofen.commonservice.chartroom.bean;

/**
 * Passed to the chat-room module.
 */
public class BaseBanner {
}
