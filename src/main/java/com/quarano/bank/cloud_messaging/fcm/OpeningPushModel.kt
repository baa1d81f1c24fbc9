/*
 * Carries a push type and an optional payload; it is Serializable so that it can travel in a
 * Bundle.
 */
package com.quarano.bank.cloud_messaging.fcm

import com.quarano.bank.common.enums.OpeningPushType
import java.io.Serializable

data class OpeningPushModel(val type: OpeningPushType, val payload: Any? = null) :
    Serializable
