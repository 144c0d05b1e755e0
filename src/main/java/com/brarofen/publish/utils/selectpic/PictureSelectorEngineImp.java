package com.brarofen.publish.utils.selectpic;

import com.luck.picture.lib.engine.PictureSelectorEngine;

/**
 * The picture selector's engine for this app.
 */
public class PictureSelectorEngineImp implements PictureSelectorEngine {
}
