/*
 * Lists the row kinds of the send list, each with the view type id the adapter uses.
 */
package com.quarano.bank.ui.send.adapter

enum class SendHolderType(val holderId: Int) {
    CHECKING(0), SAVING(1), ACCOUNT(2);

    companion object {
        /**
         * An id with no match, such as 5, yields CHECKING.
         */
        fun getValue(id: Int): SendHolderType {
            for (type in values()) {
                if (type.holderId == id) {
                    return type
                }
            }
            return CHECKING
        }
    }
}
