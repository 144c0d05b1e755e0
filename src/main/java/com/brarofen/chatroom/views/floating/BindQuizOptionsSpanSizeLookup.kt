/*
 * Span lookup for a GridLayoutManager; the first item fills an entire row only when that manager
 * is configured with six spans.
 */
package com.brarofen.chatroom.views.floating

import androidx.recyclerview.widget.GridLayoutManager

class BindQuizOptionsSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        //position 0 占满整行(6格),其余每项占1格
        if (position==0){
            return 6
        }else{
            return 1
        }
    }
}
