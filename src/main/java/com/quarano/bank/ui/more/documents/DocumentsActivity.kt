/*
 * Lists legal documents. Each row hands a PDF name and a title string resource to the presenter,
 * which opens a PDF viewer screen. The navigator and presenter are built with the activity, and
 * onCreate sets the layout, lowers the toolbar, initialises the presenter, then wires the clicks.
 */
package com.quarano.bank.ui.more.documents

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.SettingItemView
import com.quarano.bank.utils.ResourcesUtils

class DocumentsActivity : BaseActivity(), DocumentsView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: DocumentsPresenter = DocumentsPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_documents)
        initStatusBarPadding()
        presenter.init(this)
        initOnClicks()
    }

    // Pushes the toolbar below the status bar.
    private fun initStatusBarPadding() {
        val toolbar: RelativeLayout = findViewById(R.id.toolbarSettings)

        val toolbarHeight = toolbar.layoutParams.height
        // Only the inflated height is kept, so margins or weights set in XML are dropped, and
        // LinearLayout params assume the toolbar's parent is a LinearLayout. For example, a 56 px
        // toolbar under a 24 px status bar stays 56 px tall and sits 24 px lower.
        val newToolbarParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            toolbarHeight
        )
        newToolbarParams.topMargin = ResourcesUtils().getStatusBarHeight(this)
        toolbar.layoutParams = newToolbarParams
    }

    private fun initOnClicks() {
        findViewById<AppCompatImageView>(R.id.imageViewBack).onClick {
            onBackPressed()
        }
        // Each row passes its name as a plain string and its title as a resource id. The service
        // agreement row takes the crypto_agreement title.
        findViewById<SettingItemView>(R.id.documentsPrivacyPolicy).onSingleClick {
            presenter.openPdf("privacy_policy", R.string.privacy_policy)
        }
        findViewById<SettingItemView>(R.id.documentsTermsAndConditions).onSingleClick {
            presenter.openPdf("terms_and_conditions", R.string.terms_and_conditions)
        }
        findViewById<SettingItemView>(R.id.documentsLegalDisclaimer).onSingleClick {
            presenter.openPdf("legal_disclaimer", R.string.legal_disclaimer)
        }
        findViewById<SettingItemView>(R.id.documentsServiceAgreement).onSingleClick {
            presenter.openPdf("service_agreement", R.string.crypto_agreement)
        }
    }

    /**
     * The transition override comes right after super.finish() so the closing slide replaces the
     * default one, for both the back icon and system back.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }
}
