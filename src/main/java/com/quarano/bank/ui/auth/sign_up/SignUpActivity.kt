/*
 * Hosts the multi-step registration flow: it pads its root below the status bar, holds the
 * container the navigator fills with step screens, and exposes the title, image and progress
 * setters that each step fragment calls on its host. It owns a SignUpPresenter, which is
 * initialised in onCreate before the listeners and the first step. The header back arrow goes
 * through onBackPressed, and finish plays the pop slide animations.
 */
package com.quarano.bank.ui.auth.sign_up

import android.os.Bundle
import android.view.animation.AnimationUtils
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setDrawableResource
import com.quarano.bank.extentions.updateProgress
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.activity_sign_up.*

class SignUpActivity : BaseActivity(), SignUpView {

    override val navigator: Navigator = ScreenNavigatorImpl(this, R.id.signUpContainer)

    private val presenter: SignUpPresenter = SignUpPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        initStatusBarPadding()
        presenter.init(this)
        initListeners()
        // Opens the first step only after the presenter and back listener are ready. A recreated
        // screen keeps the steps the fragment manager restored.
        if (savedInstanceState == null) navigator.openScreen(ScreenId.REGISTRATION_STEP_1)
    }

    private fun initStatusBarPadding() {
        // Adds the status bar height to the existing top padding and keeps the other three sides
        // as laid out.
        signUpRoot.setPadding(
            signUpRoot.paddingLeft,
            signUpRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this),
            signUpRoot.paddingRight,
            signUpRoot.paddingBottom
        )
    }

    private fun initListeners() {
        ivRegistrationBack.onClick {
            onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so that closing uses the same pop animations as returning
        // between steps.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }

    override fun setRegistrationTitle(stringId: Int) {
        tvRegistrationTitle.setText(stringId)
    }

    override fun setRegistrationImagePattern(imageId: Int) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.animation_text_changes)
        ivRegistrationPatterns.setDrawableResource(imageId)
        ivRegistrationPatterns.startAnimation(animation)
    }

    override fun setCurrentScreenPosition(position: Int) {
        // Progress rises in steps of 16 from a zero-based position: position 0 gives 16 and
        // position 1 gives 32.
        progressSignUp.updateProgress((position + 1) * 16)
    }
}
