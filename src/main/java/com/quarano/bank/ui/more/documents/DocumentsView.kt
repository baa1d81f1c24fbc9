/*
 * Marker view type for the documents screen that adds nothing to BaseView.
 */
package com.quarano.bank.ui.more.documents

import com.quarano.bank.ui.base.BaseView

interface DocumentsView : BaseView
