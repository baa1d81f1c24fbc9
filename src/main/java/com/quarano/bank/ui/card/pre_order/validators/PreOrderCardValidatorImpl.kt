/*
 * Checks pre-order card fields against one rule each, returning a string resource id to show as
 * the error or null when the value passes. First name, last name and contact number only need a
 * non-blank value and share the field_required message. Email has two stages with separate
 * messages.
 */
package com.quarano.bank.ui.card.pre_order.validators

import com.quarano.bank.R
import com.quarano.bank.utils.InputValidator

class PreOrderCardValidatorImpl : PreOrderCardValidator {
    override fun validateFirstName(firstName: String?): Int? {
        return if (firstName.isNullOrBlank()) {
            R.string.field_required
        } else null
    }

    override fun validateLastName(lastName: String?): Int? {
        return if (lastName.isNullOrBlank()) {
            R.string.field_required
        } else null
    }

    override fun validateEmail(email: String?): Int? {
        return if (email.isNullOrBlank()) {
            R.string.validation_error_email_required
        } else if (!InputValidator().isValidEmail(email)) {
            R.string.validation_error_invalid_email
        } else {
            null
        }
    }

    override fun validateContactNumber(contactNumber: String?): Int? {
        return if (contactNumber.isNullOrBlank()) {
            R.string.field_required
        } else null
    }
}
