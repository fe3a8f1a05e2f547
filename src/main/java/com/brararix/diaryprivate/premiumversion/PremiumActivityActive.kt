package com.brararix.diaryprivate.premiumversion

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.billing.BillingHelperOneTime
import com.brararix.diaryprivate.billing.PriceInfo
import com.brararix.diaryprivate.databinding.ActivityPremiumBinding
import com.brararix.diaryprivate.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

class PremiumActivityActive : AppCompatActivity(), PriceInfo {
    private var preferences: SharedPreferences? = null
    private lateinit var activityPremiumBinding: ActivityPremiumBinding
    private lateinit var mContext: Context
    private lateinit var priceInfo: PriceInfo
    private lateinit var prefs : Prefs
    private lateinit var billingHelperOneTime: BillingHelperOneTime

    companion object{

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView: View = getWindow().getDecorView()
        mContext = this
        prefs = Prefs(mContext)
        // This reference becomes the helper's PriceInfo listener, so its callbacks land in the
        // overrides below.
        priceInfo = this
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        activityPremiumBinding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(activityPremiumBinding.root)
        // Created after the binding is inflated, so a price callback can safely touch
        // activityPremiumBinding.
        billingHelperOneTime = BillingHelperOneTime(
            mContext,
            this,
            resources.getString(R.string.product_id_purchase), false,
            priceInfo
        )

        activityPremiumBinding.premiumbutton.setOnClickListener {
            // Both the purchase and this check use R.string.product_id_purchase, shared with the
            // other one-time screen.
            if (!prefs.isPurchased) billingHelperOneTime.purchaseProduct(resources.getString(R.string.product_id_purchase)) else Toasty.info(mContext, resources.getString(R.string.already_bought_title),Toast.LENGTH_LONG).show()
        }
    }

    override fun ThePurchaseInfo(sku: String?, price: String?) {
        // Joins the two title strings around the price with single spaces; a null price becomes
        // the text null.
        activityPremiumBinding.priceinfo.text = resources.getString(R.string.title_the_price_is) + " " + price + " " + resources
            .getString(R.string.title_the_price_is_info_two)

    }

    /**
     * Intentionally empty; product lists do not change this screen.
     */
    override fun theProductsList(skulist: MutableList<ProductDetails>?) {

    }

    override fun theSKUList(skulist: MutableList<SkuDetails>?) {

    }
}
