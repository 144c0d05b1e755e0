package com.brarofen.group.bean;

import com.brarofen.post.bean.JavaReleaseFileBean;

/**
 * A file picked for a post before its upload, under the name the group pages use: the same
 * fields and nested files (ImageFile, VideoFile, VoiceFile) as JavaReleaseFileBean.
 */
public class ReleaseFileBean extends JavaReleaseFileBean {
}
