package com.brarofen.publish.bean;

import java.io.Serializable;

/**
 * The author of a post, handed to the post's screens.
 */
public class BaseUserInfoBean implements Serializable {
}
