/*
 * Subclasses JPush's JCommonService with no body and inherits all of its behavior unchanged.
 */
package com.brarofen.kaihei.push;

import cn.jpush.android.service.JCommonService;

public class TxcJCommonService extends JCommonService {
}
