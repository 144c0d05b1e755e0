package com.brarofen.android.uitl.onelogin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The masked number the carrier gives before one-key login, with its terms.
 */
@Parcelize
data class GetPhoneInfo(
    val number: String? = null,
    val telecom: String? = null,
    val protocolName: String? = null,
    val protocolUrl: String? = null,
) : Parcelable
