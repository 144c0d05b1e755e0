/*
 * Subclasses FileProvider without changes; all behavior comes from AndroidX FileProvider.
 */
package com.brarofen.kaihei.app;

import androidx.core.content.FileProvider;

public class YueWanProvider extends FileProvider {
}
