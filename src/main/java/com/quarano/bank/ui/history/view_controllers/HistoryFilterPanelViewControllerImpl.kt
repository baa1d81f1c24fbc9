/*
 * Drives the transaction history filter panel by binding its transaction-type toggles, from/to
 * date fields and search button, all looked up under rootView, and by holding the filter state
 * that callers read back. Tapping a type toggle flips that view and adds or removes its
 * TransactionType in selectedTypes. The "All" toggle sets every type toggle at once, and it is
 * recomputed after each single toggle. The date fields open pickers whose callbacks pass the
 * chosen day to the presenter and then cache a "yyyy-MM-dd" string taken from the presenter's
 * calendar. Callers read those cached dates and the type values through the interface properties
 * at the end.
 */
package com.quarano.bank.ui.history.view_controllers

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.TableLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.R
import com.quarano.bank.common.enums.TransactionType
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.history.TransactionHistoryPresenter
import com.quarano.bank.ui.widgets.CheckableItemView
import com.quarano.bank.utils.DateUtils
import java.util.Calendar

/**
 * Views are looked up by id on every access instead of being cached, so rootView must contain
 * every id used here for the listeners and getters to work.
 */
internal class HistoryFilterPanelViewControllerImpl(
    private val rootView: View,
    private val presenter: TransactionHistoryPresenter
) : HistoryFilterPanelViewController {
    /**
     * Stays null until the user picks a from date in this panel's dialog; setFromDate changes only
     * the text field and leaves this value as it was.
     */
    private var currentSelectedDateFrom: String? = null
    /**
     * Stays null until the user picks a to date in this panel's dialog; setToDate does not set it.
     */
    private var currentSelectedDateTo: String? = null


    /**
     * Holds the TransactionType of each checked toggle and is the only source for filterType;
     * because it is a set, the repeated adds done by the All toggle cannot create duplicates.
     */
    private val selectedTypes = mutableSetOf<TransactionType>()

    /**
     * Each type listener finds its own view again by id and passes it to onItemClick with its enum
     * constant. Adding a toggle means adding a listener here, a line in onAllClick and a term in
     * allItemsChecked, or All will fall out of step with the toggles.
     */
    init {
        // Set up click listeners
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeAll).onClick {
            onAllClick()
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeDeposit).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeDeposit),
                TransactionType.DEPOSIT
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeWithdrawal).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeWithdrawal),
                TransactionType.WITHDRAWAL
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeInterest).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeInterest),
                TransactionType.INTEREST
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeExclusive).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeExclusive),
                TransactionType.EXCLUSIVE
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypePayments).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypePayments),
                TransactionType.PAYMENTS
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeInvoice).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeInvoice),
                TransactionType.INVOICE
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeDeferred).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeDeferred),
                TransactionType.DEFERRED
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeVolume).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeVolume),
                TransactionType.VOLUME
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeBonus).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeBonus),
                TransactionType.BONUS
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeCorrection)
            .onClick {
                onItemClick(
                    rootView.findViewById(R.id.historyTransactionTypeCorrection),
                    TransactionType.CORRECTION
                )
            }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeTokensell)
            .onClick {
                onItemClick(
                    rootView.findViewById(R.id.historyTransactionTypeTokensell),
                    TransactionType.TOKEN_SELL
                )
            }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeTransfer)
            .onClick {
                onItemClick(
                    rootView.findViewById(R.id.historyTransactionTypeTransfer),
                    TransactionType.TRANSFER
                )
            }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeReferral)
            .onClick {
                onItemClick(
                    rootView.findViewById(R.id.historyTransactionTypeReferral),
                    TransactionType.REFERRAL
                )
            }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeWeekend).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeWeekend),
                TransactionType.WEEKEND
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeCashback).onClick {
            onItemClick(
                rootView.findViewById(R.id.historyTransactionTypeCashback),
                TransactionType.CASH_BACK
            )
        }
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeQuickExchange)
            .onClick {
                onItemClick(
                    rootView.findViewById(R.id.historyTransactionTypeQuickExchange),
                    TransactionType.QUICK_EXCHANGE
                )
            }
        rootView.findViewById<TextInputEditText>(R.id.historyFromEditText)
            .onClick { onFromDateClick() }
        rootView.findViewById<TextInputEditText>(R.id.historyToEditText).onClick { onToDateClick() }
        // The search tap carries no data itself; the chosen dates and types are exposed through
        // the properties at the end of this class.
        rootView.findViewById<Button>(R.id.historySearch).onClick { presenter.onSearchClick() }
    }

    /**
     * Flips All, then copies its new state to the sixteen type toggles below.
     */
    private fun onAllClick() {
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeAll).isChecked =
            !rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeAll).isChecked
        // Read back after the flip so every toggle follows the value the All view now holds.
        val isChecked = rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeAll)
            .isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeDeposit).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeWithdrawal).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeInterest).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeExclusive).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypePayments).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeInvoice).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeDeferred).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeVolume).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeBonus).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeCorrection).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeTokensell).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeTransfer).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeReferral).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeWeekend).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeCashback).isChecked =
            isChecked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeQuickExchange).isChecked =
            isChecked
        if (isChecked) {
            // Fills the set from the enum, not from the sixteen toggles, leaving out only UNKNOWN;
            // any other constant without a toggle is still selected here and stays selected until
            // All is unchecked, because onItemClick never removes it.
            selectedTypes.addAll(TransactionType.values().filter { it != TransactionType.UNKNOWN })
        } else {
            // Unchecking All empties the set, matching the sixteen toggles that were just switched
            // off.
            selectedTypes.clear()
        }
    }

    /**
     * True only when all sixteen type toggles are checked; the All view itself is not part of the
     * test.
     */
    private fun allItemsChecked(): Boolean {
        return rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeDeposit).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeWithdrawal).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeInterest).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeExclusive).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypePayments).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeInvoice).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeDeferred).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeVolume).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeBonus).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeCorrection).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeTokensell).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeTransfer).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeReferral).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeWeekend).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeCashback).isChecked &&
                rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeQuickExchange).isChecked
    }

    /**
     * Flips one toggle and brings the set in line with its new state, then recomputes All. For
     * example, with fifteen toggles on, checking the last one turns All on; unchecking any one
     * later turns All off and leaves the others checked.
     */
    private fun onItemClick(itemView: CheckableItemView, type: TransactionType) {
        itemView.isChecked = !itemView.isChecked
        if (itemView.isChecked) {
            selectedTypes.add(type)
        } else {
            selectedTypes.remove(type)
        }
        // Update "All" checkbox based on all items being checked
        rootView.findViewById<CheckableItemView>(R.id.historyTransactionTypeAll).isChecked =
            allItemsChecked()
    }

    /**
     * Opens a picker set to the presenter's current from date; the month goes from Calendar to
     * DatePickerDialog unchanged, and both count it from zero.
     */
    private fun onFromDateClick() {
        DatePickerDialog(
            rootView.context, R.style.StyledDatePicker, { _, year, month, day ->
                presenter.setFromDate(
                    rootView.findViewById<TextInputEditText>(R.id.historyFromEditText),
                    year,
                    month,
                    day
                )
                // Formatted from presenter.fromCalendar after setFromDate has run, so the cached
                // string is whatever that calendar holds once the presenter has applied the pick.
                currentSelectedDateFrom =
                    DateUtils().getFormattedDate(presenter.fromCalendar.timeInMillis, "yyyy-MM-dd")
            },
            presenter.getFromDate(Calendar.YEAR),
            presenter.getFromDate(Calendar.MONTH),
            presenter.getFromDate(Calendar.DAY_OF_MONTH)
        ).apply {
            // The latest allowed from date is the to date held in presenter.toCalendar, so a from
            // date after it cannot be picked.
            datePicker.maxDate = presenter.toCalendar.timeInMillis
            show()
        }
    }

    /**
     * Opens a picker set to the presenter's current to date; the callback hands the pick to the
     * presenter first and then caches the formatted value of presenter.toCalendar.
     */
    private fun onToDateClick() {
        DatePickerDialog(
            rootView.context, R.style.StyledDatePicker, { _, year, month, day ->
                presenter.setToDate(
                    rootView.findViewById<TextInputEditText>(R.id.historyToEditText),
                    year,
                    month,
                    day
                )
                currentSelectedDateTo =
                    DateUtils().getFormattedDate(presenter.toCalendar.timeInMillis, "yyyy-MM-dd")
            },
            presenter.getToDate(Calendar.YEAR),
            presenter.getToDate(Calendar.MONTH),
            presenter.getToDate(Calendar.DAY_OF_MONTH)
        ).apply {
            // The lower bound is set only after a from date has been picked in this panel; until
            // then any date up to now can be chosen, whatever presenter.fromCalendar holds.
            if (currentSelectedDateFrom != null) {
                datePicker.minDate = presenter.fromCalendar.timeInMillis
            }
            // A to date later than the device's current time cannot be chosen.
            datePicker.maxDate = System.currentTimeMillis()
            show()
        }
    }

    /**
     * Uses the collapsed icon's visibility as the panel's current state and returns early when it
     * already matches, so repeated calls with the same value do nothing. Otherwise the icon
     * receives isCollapsed, and the table and search button receive its opposite.
     */
    override fun setFilterCollapsed(isCollapsed: Boolean) {
        if ((rootView.findViewById<AppCompatImageView>(R.id.historyFilterContainerCollapsed).visibility == View.VISIBLE) == isCollapsed) {
            return
        }

        rootView.findViewById<AppCompatImageView>(R.id.historyFilterContainerCollapsed)
            .setVisibility(isCollapsed)
        rootView.findViewById<TableLayout>(R.id.tableLayout).setVisibility(!isCollapsed)
        rootView.findViewById<Button>(R.id.historySearch).setVisibility(!isCollapsed)
    }

    /**
     * Sets only the field's text; selectedDateFrom keeps its value, so it stays null until the
     * user picks a date in the dialog.
     */
    override fun setFromDate(date: String) {
        rootView.findViewById<TextInputEditText>(R.id.historyFromEditText).setText(date)
    }

    /**
     * Sets only the field's text; selectedDateTo changes only through the to-date dialog.
     */
    override fun setToDate(date: String) {
        rootView.findViewById<TextInputEditText>(R.id.historyToEditText).setText(date)
    }

    /**
     * Null if no from date was picked in this panel; otherwise the yyyy-MM-dd form of
     * presenter.fromCalendar, taken right after the last pick.
     */
    override val selectedDateFrom: String? get() {
        return currentSelectedDateFrom
    }

    /**
     * Null if no to date was picked in this panel; later changes to presenter.toCalendar are not
     * reflected until the next pick.
     */
    override val selectedDateTo: String? get() {
        return currentSelectedDateTo
    }


    /**
     * Maps each selected type to its value string in the set's insertion order, since mutableSetOf
     * keeps that order; an empty array means no type is checked.
     */
    override val filterType: Array<String> get() {
        return selectedTypes.map { it.value }.toTypedArray()
    }
}
