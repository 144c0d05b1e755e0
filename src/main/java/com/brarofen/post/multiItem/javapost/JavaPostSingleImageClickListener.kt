/*
 * Opens the Mojito full-screen viewer for one attachment when the image in the legacy-skin
 * single-image row is tapped. The tapped ImageView is the view handed to the viewer. A cover
 * loader is built from the post's content label type, description and source.
 * JavaPostSingleImageOnClickProgressLoader supplies the progress indicator.
 */
package com.brarofen.post.multiItem.javapost

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.brarofen.group.bean.Attachment
import com.brarofen.group.utils.video.TwActivityVideoCoverLoader
import com.brarofen.post.bean.JavaPostBean
import net.mikaelzero.mojito.Mojito

class JavaPostSingleImageClickListener(
    private val attachment: Attachment,
    private val multiItem: JavaPostSingleImageMultiItem,
    private val item: JavaPostBean,
    private val imageView: ImageView
): View.OnClickListener {

    override fun onClick(v: View?) {
        // An attachment with an empty cover url opens nothing.
        if (TextUtils.isEmpty(attachment.coverUrl)) {
            return
        }
        val infoList = ArrayList<Attachment>()
        infoList.add(attachment)
        Mojito.start(multiItem.context) {
            // The viewer is given the cover url and the file url as its pair of addresses.
            urls(attachment.coverUrl, attachment.fileUrl)
            setActivityCoverLoader(TwActivityVideoCoverLoader(item.contentLabelType, item.contentLabelDesc, item.contentLabelSource))
            views(imageView)
            setProgressLoader(JavaPostSingleImageOnClickProgressLoader())
        }
    }
}
