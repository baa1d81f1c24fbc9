/*
 * Payment system contract: a required PaymentMethodType plus optional id, name, slug, rate, min
 * and max.
 */
package com.quarano.bank.models

import com.quarano.bank.common.enums.PaymentMethodType

interface PaymentSystem {
    val id: String?
    val name: String?
    val slug: String?
    val paymentMethodType: PaymentMethodType

    val rate: Double?
    val min: Double?
    val max: Double?
}
