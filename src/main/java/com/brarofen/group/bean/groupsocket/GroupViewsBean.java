/*
 * Groups the six views of one seat so seats can be handled alike: container, sound-ripple SVGA,
 * portrait, portrait-frame SVGA, tag and name. The constructor only stores the references it gets,
 * in parameter order. Their types fit each seat's six views in GroupLayoutSquareChatroomBinding.
 */
package com.brarofen.group.bean.groupsocket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

/** the views of one seat of the square's live block */
public class GroupViewsBean {
    public View rl_wheat;
    public SVGAImageView sound_ripple;
    public ImageView iv_portrait;
    public SVGAImageView svga_portrait_frame;
    public TextView tv_tag;
    public TextView tv_name;

    public GroupViewsBean(View rl_wheat, SVGAImageView sound_ripple, ImageView iv_portrait,
                          SVGAImageView svga_portrait_frame, TextView tv_tag, TextView tv_name) {
        this.rl_wheat = rl_wheat;
        this.sound_ripple = sound_ripple;
        this.iv_portrait = iv_portrait;
        this.svga_portrait_frame = svga_portrait_frame;
        this.tv_tag = tv_tag;
        this.tv_name = tv_name;
    }
}
