/*
 * Runs the refer-a-friend screen: it pads the layout below the status bar, sets fixed bolded text
 * and passes copy, share and referral-code taps to a presenter, which calls back through the view
 * methods to show the code, count, bonus and a progress indicator. The presenter is attached last
 * in onCreate, after the views and click handlers exist.
 */
package com.quarano.bank.ui.friends

import android.os.Bundle
import android.text.SpannableString

import com.quarano.bank.R
import com.quarano.bank.extentions.boldSpan
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.activity_refer_friends.*

class ReferFriendsActivity : BaseActivity(), ReferFriendsView {

    private val presenter: ReferFriendsPresenter = ReferFriendsPresenterImpl()
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_friends)
        initStatusBarPadding()
        initViews()
        initOnClicks()
        presenter.init(this)
    }

    private fun initStatusBarPadding() {
        with(friendRoot) {
            val statusBarHeight = ResourcesUtils().getStatusBarHeight(this@ReferFriendsActivity)
            // Adds the status bar height to the existing top padding rather than replacing it, so
            // content starts below the bar and keeps the layout's own spacing.
            setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
        }
    }

    private fun initViews() {
        // Bolds only the first two characters of each point string.
        friendsPointFirst.text = SpannableString(resources.getString(R.string.refer_friend_first_point)).apply { boldSpan(0, 2) }
        friendsPointSecond.text = SpannableString(resources.getString(R.string.refer_friend_second_point)).apply { boldSpan(0, 2) }
    }

    private fun initOnClicks() {
        friendsClose.onSingleClick { finish() }
        btnFriendsCopy.onSingleClick { presenter.onCopyClick() }
        btnFriendsShare.onSingleClick { presenter.onShareClick() }
        // Tapping either the field container or the copy icon sends the field's text at tap time,
        // so an edited field passes the edited text, not the value last set by setReferralCode.
        tilReferralCode.onClick { presenter.onReferralCodeClick(etReferralCode.text.toString()) }
        copyReferralCode.onClick { presenter.onReferralCodeClick(etReferralCode.text.toString()) }
    }

    override fun setReferralCode(code: String) {
        etReferralCode.setText(code)
    }

    override fun updateReferralsCount(count: Int) {
        friendsCount.text = count.toString()
    }

    override fun updateBonus(bonus: Int) {
        // A bonus of 5 becomes "5%", which is used in both the promo text and the third point.
        val formattedBonus = "$bonus%"
        friendsPromoText.text = resources.getString(R.string.refer_friend_promo, formattedBonus)
        val thirdPointFirst = resources.getString(R.string.refer_friend_third_point_1, formattedBonus)
        val thirdPoint = thirdPointFirst +
                " " +
                resources.getString(R.string.refer_friend_third_point_2)
        // Only the first part of the third point is bold
        friendsPointThird.text = SpannableString(thirdPoint).apply { boldSpan(0, thirdPointFirst.length) }
    }

    override fun showCountProgress(isVisible: Boolean) {
        friendsCountProgress.setVisibility(isVisible)
    }

    override fun finish() {
        super.finish()
        // Applies the slide-out animation on every finish, including the close button's.
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }
}
