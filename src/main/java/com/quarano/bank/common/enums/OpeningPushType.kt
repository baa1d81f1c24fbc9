/*
 * Enum with one constant, INTERCOM, for push-opening types.
 */
package com.quarano.bank.common.enums

enum class OpeningPushType {
    INTERCOM;
}
