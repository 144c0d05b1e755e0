package com.brarofen.publish.bean;

import java.io.Serializable;

/**
 * 描述：通用消息bean
 *
 */
public class EmptyBean implements Serializable {

}
