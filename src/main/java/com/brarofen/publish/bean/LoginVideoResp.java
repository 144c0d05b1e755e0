package com.brarofen.publish.bean;

/**
 * An answer of the app server.
 */
public class LoginVideoResp {
}
