package com.quarano.bank.utils

import android.util.Patterns

private const val PASSWORD_MIN_LENGTH = 8
private const val PASSWORD_MAX_LENGTH = 64

class InputValidator {

    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Sign-in check: anything shorter than a new password may be is "too weak". Every password
     * that passes isValidForCreationPassword passes this too.
     */
    fun isValidPassword(password: String): Boolean = password.length >= PASSWORD_MIN_LENGTH

    /**
     * A new password: 8 to 64 characters without spaces, with at least one lower-case letter, one
     * upper-case letter and one digit.
     */
    fun isValidForCreationPassword(password: String): Boolean =
        password.length in PASSWORD_MIN_LENGTH..PASSWORD_MAX_LENGTH &&
                password.none { it.isWhitespace() } &&
                password.any { it.isLowerCase() } &&
                password.any { it.isUpperCase() } &&
                password.any { it.isDigit() }

    /**
     * 2 to 30 Latin letters, digits, '.', '_' or '-'. This accepts the default nickname, which is
     * the capitalised part of the email before '@'.
     */
    fun isNicknameValid(nickname: String): Boolean = NICKNAME_REGEX.matches(nickname)

    private companion object {
        val NICKNAME_REGEX = Regex("^[A-Za-z0-9._-]{2,30}$")
    }
}
