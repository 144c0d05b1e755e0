package com.brarofen.publish.bean.event;

import java.io.Serializable;

/**
 * 描述:事件母包bean
 *
 */
public class BaseEvenTagBean implements Serializable {

}
