/*
 * Marker view type for the ecosystem screen that adds nothing to BaseView.
 */
package com.quarano.bank.ui.more.eco_system

import com.quarano.bank.ui.base.BaseView

interface QuaraNoEcoSystemView : BaseView
