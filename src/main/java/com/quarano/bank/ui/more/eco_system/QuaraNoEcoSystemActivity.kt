/*
 * Shows tiles for six ecosystem sites and a close button. Each tile forwards its tap to its own
 * presenter method, and that method opens the site's address. Unlike the documents screen, the
 * status bar offset is added to the root scroll view's top padding instead of being set as a
 * toolbar margin, and clicks are wired before the presenter is initialised.
 */
package com.quarano.bank.ui.more.eco_system

import android.os.Bundle
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import com.quarano.bank.R
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.EcoSystemView
import com.quarano.bank.utils.ResourcesUtils

class QuaraNoEcoSystemActivity : BaseActivity(),
    QuaraNoEcoSystemView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: QuaraNoEcoSystemPresenter = QuaraNoEcoSystemPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pp_eco_system)
        initStatusBarPadding()
        initOnClicks()
        presenter.init(this)
    }

    // Adds the status bar height to the top padding of the root view.
    private fun initStatusBarPadding() {
        val container: ScrollView = findViewById(R.id.ecoSystemRoot)
        container.setPadding(
            container.paddingLeft,
            container.paddingTop + ResourcesUtils().getStatusBarHeight(this),
            container.paddingRight,
            container.paddingBottom
        )
    }

    private fun initOnClicks() {
        // No tile holds its address. The presenter method it calls decides which site opens.
        findViewById<EcoSystemView>(R.id.ecoSystemQuaraNo).onSingleClick {
            presenter.onQuaraNoClick()
        }
        findViewById<EcoSystemView>(R.id.ecoSystemBank).onSingleClick {
            presenter.onBankClick()
        }
        findViewById<EcoSystemView>(R.id.ecoSystemExchange).onSingleClick {
            presenter.onExchangeClick()
        }
        findViewById<EcoSystemView>(R.id.ecoSystemWallet).onSingleClick {
            presenter.onWalletClick()
        }
        findViewById<EcoSystemView>(R.id.ecoSystemPayment).onSingleClick {
            presenter.onPaymentClick()
        }
        findViewById<EcoSystemView>(R.id.ecoSystemSchool).onSingleClick {
            presenter.onSchoolClick()
        }
        findViewById<AppCompatImageView>(R.id.ecoSystemClose).onSingleClick {
            onBackPressed()
        }
    }

    /**
     * Uses the same closing transition as the documents screen, for both the close icon and system
     * back.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }
}
