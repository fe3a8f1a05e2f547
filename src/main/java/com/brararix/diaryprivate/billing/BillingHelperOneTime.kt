/*
 * Handles buying one in-app product through the Play Billing client and records ownership in
 * Prefs.oneTimePurchase. Construction builds a query list from the single product id and connects.
 * Once connected, the price is fetched and passed to PriceInfo, and owned purchases are read into
 * the preference. purchaseProduct starts the purchase flow, and its result comes back through
 * onPurchasesUpdated. From there, a non-consumable product is acknowledged and flagged, while a
 * consumable one is consumed and leaves the flag untouched. purchaseProduct does nothing until
 * product details have arrived, and endConnection releases the client.
 */
package com.brararix.diaryprivate.billing

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

/**
 * The class is itself the listener for purchase updates, acknowledgements, consumes and
 * product-detail queries, so every async billing result comes back to one of its overrides.
 * mContext must be non-null, because init dereferences it with !!.
 */
class BillingHelperOneTime(
        mContext: Context?,
        activity: Activity,
        sku: String,
        consumable: Boolean,
        priceInfo: PriceInfo
) : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener,
    ConsumeResponseListener, ProductDetailsResponseListener {

    private var context: Context? = null
    private val mContext: Context?
    private var theactivity: Activity
    private val prefs: Prefs
    private var skuname: String
    /**
     * Chooses the path for a bought item. When false, the purchase is acknowledged and sets the
     * preference flag. When true, it is consumed and the flag is never written.
     */
    private var isconsumable: Boolean
    private var res: Resources
    private var priceInfo: PriceInfo

    private var mBillingClient: BillingClient? = null
    private var mLastPurchaseClickTime: Long = 0
    /**
     * Built from oneTimeProductsList in initBilling and sent as-is by getAvailableProducts.
     */
    private var skuList: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
    private val oneTimeProductsList: MutableList<String> = mutableListOf()
    /**
     * Replaced by each successful product-details response. purchaseProduct uses it being
     * non-empty as its only readiness check.
     */
    private var productsDetailsList: List<ProductDetails> = mutableListOf()

    /**
     * prefs and res must be set before initBilling runs, because the connection it starts can call
     * back into methods that use both.
     */
    init {
        this.mContext = mContext
        this.context = mContext
        this.theactivity = activity
        this.prefs = Prefs(context!!)
        this.skuname = sku
        this.isconsumable = consumable
        this.res = context!!.resources
        this.priceInfo = priceInfo
        this.initBilling()
    }

    /**
     * Runs once from init. Each further call appends skuname again, re-adds every listed id to
     * skuList and builds a new client.
     */
    fun initBilling() {
        oneTimeProductsList.add(skuname)
        for (i in oneTimeProductsList.indices) {
            skuList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(oneTimeProductsList[i])
                    .setProductType(
                        BillingClient.ProductType.INAPP
                    )  // SUBS for subscription
                    .build()
            )
        }
        // Set up the billing client instance
        setupBillingClient()
        applyUpgrades()
    }

    private fun setupBillingClient() {
        val params = PendingPurchasesParams.newBuilder()
        params.enablePrepaidPlans()
        params.enableOneTimeProducts()
        mBillingClient = BillingClient.newBuilder(context!!)
            .enablePendingPurchases(params.build())
            .setListener(this).build()
        // The two queries run only when setup returns OK. A disconnect is only logged, so no query
        // or purchase works until initBilling connects again.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                    // The billing client is ready. You can query purchases here.
                    getAvailableProducts()
                    // Reads owned purchases without changing them; checkPurchase only sets the
                    // local flag.
                    queryPurchaseList()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("NotesandMemo", "onBillingServiceDisconnected")
            }
        })
    }

    fun queryPurchaseList() {
        mBillingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

        ) { billingResult, purchasesList -> checkPurchase(billingResult, purchasesList) }
    }

    /**
     * For a non-consumable product, the flag is cleared and then set again by any acknowledged
     * purchase whose first product id matches a listed id. Example: an acknowledged "premium"
     * purchase against the list ["premium"] leaves it true. An unacknowledged one leaves it false.
     * An empty list leaves it false whatever the response code. For a consumable product the flag
     * is never written.
     */
    fun checkPurchase(bresult: BillingResult, list: List<Purchase>) {
        // Reset the flag first; it is set again for every acknowledged purchase of a known product
        if (!isconsumable) {
            prefs.oneTimePurchase = false
        }
        if (!list.isEmpty()) {
            for (purchase in list) {
                if (purchase.isAcknowledged) {
                    val thepurchases = purchase.products[0]
                    val productcount: Int = oneTimeProductsList.size
                    for (n in 0 until productcount) {
                        // This is String.contains, so a listed id also matches any purchased id
                        // that is a substring of it. Only the first product of each purchase is
                        // compared.
                        if (oneTimeProductsList[n].contains(thepurchases)) {
                            Log.e("NotesandMemo", " Product one time purchase is found and purchased")
                            if (!isconsumable) {
                                prefs.oneTimePurchase = true
                            }
                        }
                    }
                }
            }
            if (!isconsumable) {
                prefs.oneTimePurchase
            }
        }
    }

    /**
     * Handles purchases still needing action. Each PURCHASED purchase matching a listed id is
     * either acknowledged and flagged (non-consumable, not yet acknowledged) or consumed
     * (consumable). Already acknowledged non-consumable purchases and PENDING ones are left alone.
     */
    fun acknowledgeUnacknowledgedPurchases() {
        mBillingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        { billingResult, purchases ->
            if (!purchases.isEmpty()) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        val thepurchases = purchase.products[0]
                        val s00: Int = oneTimeProductsList.size
                        for (i00 in 0 until s00) {
                            Log.e("NotesandMemo", " OneTimeProduct is purchased")
                            if (oneTimeProductsList[i00].contains(thepurchases)) {
                                if (!isconsumable) {
                                    Log.e("NotesandMemo", " Product onetimepurchase is purchased")
                                    if (!purchase.isAcknowledged) {
                                        Log.e("NotesandMemo", " Product purchaseonetime is purchased but not acknowledged")
                                        val acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.purchaseToken)
                                                .build()
                                        mBillingClient!!.acknowledgePurchase(
                                            acknowledgePurchaseParams,
                                            this
                                        )
                                        // applyPurchase
                                        applyPurchase(purchase)
                                    }
                                } else {
                                    consumePurchase(purchase)
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Only the product whose id equals R.string.product_id_purchase has its price sent to
     * PriceInfo. formattedPrice is null when that product has no one-time offer. Exceptions from
     * PriceInfo are caught and printed. A non-OK response keeps the previous list.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsResult: QueryProductDetailsResult) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            productsDetailsList = productDetailsResult.productDetailsList
            if (productsDetailsList != null && !productsDetailsList.isEmpty()) {
                val s: Int = productsDetailsList.size

                for (i in 0 until s) {
                    val formattedPrice = productsDetailsList[i].oneTimePurchaseOfferDetails?.formattedPrice
                    if (res.getString(R.string.product_id_purchase) == productsDetailsList[i].productId) {
                        Log.e("NotesandMemo", " The price for onetime purchase is is $formattedPrice")
                        try {
                            priceInfo.ThePurchaseInfo(productsDetailsList[i].productId, formattedPrice)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            } else {
                Log.e("NotesandMemo", " theOneTimeSKUList is empty or null")
            }
        }
    }
    /**
     * Called from the setup callback after an OK response, so isReady is expected to hold there.
     * The response arrives in onProductDetailsResponse.
     */
    private fun getAvailableProducts() {
        if (mBillingClient!!.isReady) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(skuList)
                .build()
            mBillingClient!!.queryProductDetailsAsync(params, this)
        }
    }

    /**
     * A cancelled flow and any other error show the same error toast. Only an OK result with a
     * non-null list reaches handlePurchase.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Callback called when a purchase update is received.
        Log.e("NotesandMemo", "on purchase updated called")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toasty.error(
                context!!,
                res.getString(R.string.sub_purchase_problem),
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Handle any other error codes.
            Toasty.error(
                context!!,
                res.getString(R.string.sub_purchase_problem),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Only PURCHASED items are processed. A PENDING purchase is left for a later queryPurchases
     * call, which handles it once its state becomes PURCHASED.
     */
    private fun handlePurchase(purchase: Purchase) {
        Log.e("NotesandMemo", " Handle purchase called")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            if (!isconsumable) {
                // Grant entitlement to the user.
                // Acknowledge the purchase if it hasn't already been acknowledged.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
                }
                // Runs for every purchased non-consumable item, acknowledged or not, so the flag
                // is set even before Google confirms the acknowledgement.
                applyPurchase(purchase)

                // if it is consumed, the purchase can again be made
            } else {
                consumePurchase(purchase)
            }
        }
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            // Pending purchases are left as they are.
        }
    }

    /**
     * Only an OK acknowledgement shows the success toast. A failed one shows nothing, while the
     * flag set by applyPurchase stays true.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            // Now we can confirm to the user that they've bought an item from your app.
            Toasty.success(
                    context!!,
                    res.getString(R.string.inapp_purchase_success),
                    Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Can only set the flag to true, never clear it; checkPurchase is what resets it. The trailing
     * read has no effect.
     */
    private fun applyPurchase(purchase: Purchase) {
        val thepurchases = purchase.products[0]
        val s00: Int = oneTimeProductsList.size
        for (i in 0 until s00) {
            if (oneTimeProductsList[i].contains(thepurchases)) {
                Log.e("NotesandMemo", "The OneTimeProduct is purchased and setting purchase to true ")
                prefs.oneTimePurchase = true
            }
        }
        prefs.oneTimePurchase
    }

    /**
     * Consuming frees the product to be bought again. The outcome goes to onConsumeResponse, which
     * only logs success.
     */
    fun consumePurchase(purchase: Purchase) {
        val consumeparams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        mBillingClient?.consumeAsync(consumeparams, this)
    }

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Handle the success of the consume operation.
            Log.e("NotesandMemo", " Purchase sucessfully consumed ")
        }
    }

    /**
     * Unlike queryPurchaseList, this acts on purchases by acknowledging or consuming them instead
     * of only reading state.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    }

    fun endConnection() {
        mBillingClient?.endConnection()
    }

    /**
     * The cached details list gates the call, but details for the given id are queried again and
     * the first result drives the flow. The launch result is not checked; the user's outcome
     * arrives later through onPurchasesUpdated.
     */
    fun purchaseProduct(sku: String) {
        if (!productsDetailsList.isEmpty()) {
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            mBillingClient!!.queryProductDetailsAsync(queryProductDetailsParams) { _, productDetailsList ->
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailsList.productDetailsList[0] as ProductDetails)
                        .build()
                )

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)

                val billingResult = mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams.build())

            }
        }
    }

    private fun applyUpgrades() {
    }

}
