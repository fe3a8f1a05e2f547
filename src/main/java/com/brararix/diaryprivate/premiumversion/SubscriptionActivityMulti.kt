/*
 * Shows a subscription screen with a toolbar, where the user can buy the yearly subscription or
 * open the store's subscription management page. A BillingHelperSubscriptionSubsPrefMultiSKUS is
 * built with this activity as its PriceInfo listener. theProductsList takes the yearly product's
 * price and writes it onto the yearly button. The button buys only while prefs.isPurchased is
 * false. checkPurchase recomputes that flag from the stored subscription and one-time states; it
 * runs on resume, on up navigation and on back, and the last two also end the helper's connection.
 */
package com.brararix.diaryprivate.premiumversion

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import com.brararix.diaryprivate.billing.PriceInfo
import com.brararix.diaryprivate.databinding.ActivityPremiumSubscriptionMultiNeuBinding
import com.brararix.diaryprivate.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

class SubscriptionActivityMulti : AppCompatActivity(), PriceInfo {
    private var preferences: SharedPreferences? = null
    private var billingHelperSubscriptionSubsPrefMultiSKUS: BillingHelperSubscriptionSubsPrefMultiSKUS? = null
    private lateinit var binding: ActivityPremiumSubscriptionMultiNeuBinding
    private lateinit var mContext: Context
    private lateinit var priceInfo: PriceInfo

    private lateinit var prefs: Prefs

    private var menu: Menu? = null

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumSubscriptionMultiNeuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this
        prefs = Prefs(mContext)
        priceInfo = this
        billingHelperSubscriptionSubsPrefMultiSKUS = BillingHelperSubscriptionSubsPrefMultiSKUS(
            mContext, this, priceInfo
        )
        // setSupportActionBar has to run first so supportActionBar is non-null for the !! that
        // follows.
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Opens the store's subscription management page through any app that handles ACTION_VIEW
        // for that URI.
        binding.managesubsbutton.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://play.google.com/store/account/subscriptions")
            startActivity(i)
        }

        binding.premiumbuttonyearly.setOnClickListener {
            if (!prefs.isPurchased) {

                // The field is a nullable var that onResume replaces, so it is checked before use.
                if (billingHelperSubscriptionSubsPrefMultiSKUS != null) {
                    billingHelperSubscriptionSubsPrefMultiSKUS!!.purchaseProduct(
                        resources.getString(
                            R.string.product_id_subscribe_yearly
                        )
                    )
                }
            } else Toasty.info(
                mContext,
                getString(R.string.already_bought_title),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Only logs; prices on this screen come from theProductsList instead.
     */
    override fun ThePurchaseInfo(sku: String?, price: String?) {
        Log.e("NotesandMemo", " The PurchaseInfo is called ")

    }

    override fun theProductsList(skulist: MutableList<ProductDetails>?) {
        // The null-or-empty case is logged here and again by the else branch below.
        if (skulist == null || skulist.isEmpty()) Log.e("NotesandMemo", " theSKUList is empty or null")
        if (skulist != null && !skulist.isEmpty()) {
            Log.e("NotesandMemo", " theSKUList is not null and size is " + skulist.size)
            val size = skulist.size
            for (S in 0 until size) {
                Log.e("NotesandMemo", " S is " + S)
                val offer = skulist[S].subscriptionOfferDetails
                // Takes the first offer's first pricing phase; a null at any step leaves
                // priceproducts null, and the button then shows the text null.
                val priceproducts = offer?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)
                    ?.formattedPrice
                Log.e("NotesandMemo", "When SKU called  and SKU is " + skulist[S].productId)
                // Only the yearly product id changes the UI; any other product is only logged. For
                // example, a formatted price "9,99 €" turns the button into the yearly label
                // followed by " 9,99 €".
                if (skulist[S].productId == resources.getString(R.string.product_id_subscribe_yearly)) {
                    Log.e("NotesandMemo", " The price yearly is $priceproducts")
                    binding.premiumbuttonyearly.text = resources.getString(R.string.subscription_multi_yearly) + " " + priceproducts
                }
            }
        } else Log.e("NotesandMemo", " SKU Detailist is emptry")
    }

    override fun onResume() {
        super.onResume()
        // Each resume builds a new helper and replaces the field, so later purchase and
        // endConnection calls go to this newest instance.
        billingHelperSubscriptionSubsPrefMultiSKUS = BillingHelperSubscriptionSubsPrefMultiSKUS(
            mContext, this, priceInfo
        )
        // Keeps isPurchased current before the user can tap the yearly button.
        checkPurchase()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_premium_subs, menu)
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation recomputes the flag and ends the billing connection before finishing;
            // returning true consumes the event.
            android.R.id.home -> {
                Log.e("NotesandMemo", " home button called")
                checkPurchase()
                billingHelperSubscriptionSubsPrefMultiSKUS?.endConnection()
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // super runs first, but checkPurchase and endConnection still execute within this same
        // call.
        super.onBackPressed()
        checkPurchase()
        Log.e("NotesandMemo", " OnBackPressed called")
        if (billingHelperSubscriptionSubsPrefMultiSKUS != null) billingHelperSubscriptionSubsPrefMultiSKUS!!.endConnection()

    }


    override fun theSKUList(skulist: MutableList<SkuDetails>?) {
    }

    /**
     * isPurchased becomes the OR of the two stored states, for example subscription false and
     * one-time true gives true; only both false clears it.
     */
    fun checkPurchase() {
        if (prefs.subscriptionPurchase || (prefs.oneTimePurchase)) {
            prefs.isPurchased = true
        } else {
            prefs.isPurchased = false
        }
    }
}
