/*
 * Title and subtitle for one welcome page; the adapter's page count is the number of these items.
 */
package com.quarano.bank.ui.auth.welcome.adapter

data class WelcomeItem(val title: String, val subtitle: String)
