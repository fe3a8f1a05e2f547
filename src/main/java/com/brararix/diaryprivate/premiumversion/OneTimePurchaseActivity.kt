/*
 * Shows a full-screen screen that sells the one-time premium product and shows its price. onCreate
 * builds a BillingHelperOneTime for the product id in R.string.product_id_purchase and passes this
 * activity as its PriceInfo listener, so ThePurchaseInfo can write the price into the label. The
 * button starts a purchase only while prefs.isPurchased is false; otherwise it shows an info
 * toast. onResume rewrites isPurchased from the stored one-time and subscription flags, so the
 * button's check uses current stored state each time the screen returns.
 */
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
import com.brararix.diaryprivate.databinding.ActivityPremiumOnetimeBinding
import com.brararix.diaryprivate.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

class OneTimePurchaseActivity : AppCompatActivity(), PriceInfo {
    private var preferences: SharedPreferences? = null
    private lateinit var activityPremiumOnetimeBinding: ActivityPremiumOnetimeBinding
    private lateinit var mContext: Context
    private lateinit var priceInfo: PriceInfo
    private lateinit var prefs : Prefs
    private lateinit var billingHelperOneTime: BillingHelperOneTime

    companion object{

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView: View = getWindow().getDecorView()
        mContext = this
        prefs = Prefs(mContext)
        // The helper receives this reference as the PriceInfo listener, which routes price
        // callbacks back into this activity.
        priceInfo = this
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        activityPremiumOnetimeBinding = ActivityPremiumOnetimeBinding.inflate(layoutInflater)
        setContentView(activityPremiumOnetimeBinding.root)
        // The binding is already inflated here, so ThePurchaseInfo can read the lateinit binding
        // without throwing.
        billingHelperOneTime = BillingHelperOneTime(
            mContext,
            this,
            resources.getString(R.string.product_id_purchase), false,
            priceInfo
        )

        activityPremiumOnetimeBinding.premiumbutton.setOnClickListener {
            // The purchase and the check both use the same resource id, so a bought user gets only
            // the toast.
            if (!prefs.isPurchased) billingHelperOneTime.purchaseProduct(resources.getString(R.string.product_id_purchase)) else Toasty.info(mContext, "You have already bought the premium version !",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the label from two resource strings around the price, for example price "2,99 €"
     * gives the first title, " 2,99 € ", then the second text; a null price shows as the word
     * null.
     */
    override fun ThePurchaseInfo(sku: String?, price: String?) {
        activityPremiumOnetimeBinding.priceinfo.text = resources.getString(R.string.title_the_price_is) + " " + price + " " + resources
            .getString(R.string.title_the_price_is_info_two)

    }

    /**
     * Left empty, so only the single price callback changes this screen.
     */
    override fun theProductsList(skulist: MutableList<ProductDetails>?) {

    }

    override fun theSKUList(skulist: MutableList<SkuDetails>?) {

    }

    override fun onResume() {
        super.onResume()
        // Recompute the purchased flag from the stored one-time and subscription purchase states
        if (prefs.oneTimePurchase || (prefs.subscriptionPurchase))
        {
            prefs.isPurchased = true
        } else {
            prefs.isPurchased = false
        }

    }
}
