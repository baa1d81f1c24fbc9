/*
 * Contract for checking pre-order card form fields; each check returns an error string resource
 * id, or null when valid.
 */
package com.quarano.bank.ui.card.pre_order.validators

interface PreOrderCardValidator {
    fun validateFirstName(firstName: String?): Int?

    fun validateLastName(lastName: String?): Int?

    fun validateEmail(email: String?): Int?

    fun validateContactNumber(contactNumber: String?): Int?
}
