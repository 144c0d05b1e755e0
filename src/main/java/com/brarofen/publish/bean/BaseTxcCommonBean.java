package com.brarofen.publish.bean;

import java.io.Serializable;

/**
 * 描述 腾讯直播 公共的Bean
 */
public class BaseTxcCommonBean implements Serializable {

}
