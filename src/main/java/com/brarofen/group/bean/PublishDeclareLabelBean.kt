/*
 * Gson-mapped label data for publishing: a description text and a list of label options, where
 * both the list and its entries may be null.
 */
package com.brarofen.group.bean

import com.google.gson.annotations.SerializedName

data class PublishDeclareLabelBean(
    @SerializedName("labelDesc")
    val labelDesc: String? = null,
    @SerializedName("labelConfig")
    val labelConfig: List<LabelConfig?>? = null
) {
    /**
     * One label option; its description is read from the JSON key ContentLabelDesc, which starts
     * with a capital letter, unlike the property name.
     */
    data class LabelConfig(
        @SerializedName("ContentLabelDesc")
        val contentLabelDesc: String? = null,
        @SerializedName("contentLabelType")
        val contentLabelType: Int? = null
    )
}
