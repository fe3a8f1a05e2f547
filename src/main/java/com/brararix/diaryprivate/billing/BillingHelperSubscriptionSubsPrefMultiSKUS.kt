/*
 * Connects to Google Play Billing for a yearly subscription and stores whether it is owned in
 * Prefs flags. Construction builds the product query, creates a client that reports back to this
 * object, and starts the connection. Once setup succeeds, product details are passed to PriceInfo,
 * and existing subscriptions are checked and acknowledged. purchaseProduct launches the purchase
 * flow, and its result comes back through onPurchasesUpdated and handlePurchase. The no-argument
 * checkPurchase only reads Prefs, so it reflects the asynchronous queries only after they have
 * finished.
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
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

/**
 * Implements the three billing listeners so that purchase updates, acknowledgement results and
 * product-detail results from the client all come back to this instance.
 */
class BillingHelperSubscriptionSubsPrefMultiSKUS(
	mContext: Context?,
	activity: Activity,
	priceInfo: PriceInfo
) :
	PurchasesUpdatedListener,
	AcknowledgePurchaseResponseListener,
	ProductDetailsResponseListener {

	private val mContext: Context?
	private var mBillingClient: BillingClient? = null
	/**
	 * Holds one query entry per id in subsProductsList; initBilling builds it.
	 */
	private var skuList: MutableList<QueryProductDetailsParams.Product>
	/**
	 * Holds the configured subscription ids that purchases are matched against when deciding
	 * whether to set subscriptionPurchase.
	 */
	private val subsProductsList: MutableList<String>
	/**
	 * Replaced by each successful product-details response; purchaseProduct does nothing while
	 * this is empty.
	 */
	private var productsDetailsList: MutableList<ProductDetails>
	private var context: Context?
	private var theactivity: Activity
	private val prefs: Prefs
	private var res: Resources
	private var priceInfo: PriceInfo
	private var mLastPurchaseClickTime: Long = 0

	/**
	 * The fields must be assigned before initBilling runs, because it reads res and
	 * subsProductsList and the client builder uses context.
	 */
	init {
		this.mContext = mContext
		skuList = ArrayList()
		subsProductsList = ArrayList()
		productsDetailsList = ArrayList()
		context = mContext
		theactivity = activity
		// Throws if the constructor received a null context.
		prefs = Prefs(context!!)
		res = context!!.resources
		this.priceInfo = priceInfo
		initBilling()
	}


	/**
	 * Each call appends the yearly id again and builds and connects a new client.
	 */
	fun initBilling() {
		subsProductsList.add(res.getString(R.string.product_id_subscribe_yearly))
		for (i in 0 until subsProductsList.size) {
			skuList.add(
				QueryProductDetailsParams.Product.newBuilder()
					.setProductId(subsProductsList[i])
					.setProductType(BillingClient.ProductType.SUBS)
					.build()
			)
		}
		setupBillingClient()
		applyUpgrades()
	}

	private fun setupBillingClient() {
		val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
		pendingPurchasesParams.enableOneTimeProducts()
		pendingPurchasesParams.enablePrepaidPlans()
		mBillingClient = BillingClient.newBuilder(
			context!!
		)
			.enablePendingPurchases(pendingPurchasesParams.build())
			.setListener(this)
			.build()
		if (mBillingClient != null) {

			mBillingClient!!.startConnection(object : BillingClientStateListener {

				override fun onBillingSetupFinished(billingResult: BillingResult) {
					// Products and purchases are queried only after a successful setup; with any
					// other code, the Prefs flags keep their stored values.
					if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
						getAvailableProducts()
						queryPurchaseList()
					}
				}

				// Only logs; nothing here reconnects the client.
				override fun onBillingServiceDisconnected() {
					Log.e("NotesandMemo","onBillingServiceDisconnected")
				}
			})
		}
	}

	fun queryPurchaseList() {
		if (mBillingClient != null) {

			mBillingClient!!.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
					.setProductType(BillingClient.ProductType.SUBS)
					.build(),
				PurchasesResponseListener { bresult, list ->
					checkPurchase(
						bresult,
						list
					)
				})
		}
	}

	/**
	 * Resets subscriptionPurchase to false first, so a subscription that is missing from the
	 * returned list clears the flag; a null or empty list leaves it false.
	 */
	fun checkPurchase(bresult: BillingResult, list: List<Purchase>?) {
		prefs.subscriptionPurchase = false
		if (list != null) {
			if (!list.isEmpty()) {
				for (purchase in list) {
					if (purchase.isAcknowledged) {
						// Only the first product id of each purchase is checked.
						var checkSKU: String = purchase.products[0]
						Log.e("NotesandMemo", "Compare SKU is " + checkSKU)
						for (i in 0 until subsProductsList.size) {
							// Uses String.contains, so a configured id matches when the purchase
							// id equals it or is a substring of it.
							if (subsProductsList[i].contains(checkSKU)) {
								Log.e("NotesandMemo", " Product is subscribed and setting purchase to true ")
								prefs.subscriptionPurchase = true
							}
						}
					}
					if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
						var checkSKU: String = purchase.products[0]
						for (i in 0 until subsProductsList.size) {
							Log.e("NotesandMemo", " Product purchasequery is purchased")
							if (!purchase.isAcknowledged) {
								Log.e(
									"NotesandMemo",
									" Product purchasequery is purchased but not acknowledged"
								)
								val acknowledgePurchaseParams: AcknowledgePurchaseParams =
									AcknowledgePurchaseParams.newBuilder()
										.setPurchaseToken(purchase.purchaseToken)
										.build()
								// The result arrives in onAcknowledgePurchaseResponse, because
								// this object is passed as the listener.
								mBillingClient!!.acknowledgePurchase(
									acknowledgePurchaseParams,
									this
								)
								// Sets the flag at once, without waiting for the acknowledgement
								// to succeed.
								applyPurchase(purchase)
							}
						}
					}
				}
				prefs.subscriptionPurchase
			}
		}
	}

	/**
	 * Acknowledges and applies PURCHASED subscriptions like checkPurchase does, but never resets
	 * the flag to false.
	 */
	fun acknowledgeUnacknowledgedPurchases() {
		if (mBillingClient != null) {
			mBillingClient!!.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
					.setProductType(BillingClient.ProductType.SUBS)
					.build(),
				PurchasesResponseListener { billingResult, purchases ->
					if (!purchases.isEmpty()) {
						for (purchase in purchases) {
							if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
								var checkSKU: String = purchase.products[0]
								for (i in 0 until subsProductsList.size) {
									Log.e("NotesandMemo", " Product purchasequery is purchased")
									if (!purchase.isAcknowledged) {
										Log.e(
											"NotesandMemo",
											" Product purchasequery is purchased but not acknowledged"
										)
										val acknowledgePurchaseParams: AcknowledgePurchaseParams =
											AcknowledgePurchaseParams.newBuilder()
												.setPurchaseToken(purchase.purchaseToken)
												.build()
										mBillingClient!!.acknowledgePurchase(
											acknowledgePurchaseParams,
											this
										)
										applyPurchase(purchase)
									}
								}
							}

						}
					}
				})
		}
	}

	/**
	 * On a non-OK code the previous product list is kept and PriceInfo is not called.
	 */
	override fun onProductDetailsResponse(
		billingResult: BillingResult,
		productDetailsResult: QueryProductDetailsResult
	) {
		Log.e("NotesandMemo","onProductDetailsResponse SKU Details Response called ")
		if(billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
			productsDetailsList = productDetailsResult.productDetailsList
			priceInfo.theProductsList(productsDetailsList)
		}
	}

	private fun getAvailableProducts() {
		// Skips the query when the client is not connected yet.
		if (mBillingClient!!.isReady) {
			val params =
				QueryProductDetailsParams.newBuilder().setProductList(skuList).build()
			mBillingClient!!.queryProductDetailsAsync(
				params,
				this
			)
		}
	}

	/**
	 * The client calls this after a purchase flow; an OK code with a list handles each purchase,
	 * and every other code, cancellation included, shows the same error toast.
	 */
	override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
		Log.e(
			"NotesandMemo",
			" onPurchasesUpdated Called"
		)
		if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (purchase in purchases) {
				handlePurchase(
					purchase
				)
			}
		}
		else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
			Toasty.error(context!!, res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG).show()
		} else {
			Toasty.error(context!!, res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG).show()
			// Handle any other error codes.
		}
	}

	/**
	 * A PURCHASED purchase is acknowledged if needed and applied; a PENDING one is only logged, so
	 * the flag waits for a later update or query.
	 */
	private fun handlePurchase(purchase: Purchase) {
		Log.e(
			"NotesandMemo",
			" Handle purchase called"
		)
		if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
			Log.e(
				"NotesandMemo",
				" The subscription was purchased "
			)
			if (!purchase.isAcknowledged) {
				val acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.purchaseToken)
						.build()
				mBillingClient!!.acknowledgePurchase(
					acknowledgePurchaseParams,
					this
				)
			}
			applyPurchase(
				purchase
			)
		}
		if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
			Log.e(
				"NotesandMemo",
				" The subscription is pending / purchase not compleated"
			)
		}

	}

	/**
	 * Shows success only for an OK acknowledgement, so nothing is shown for purchases that were
	 * already acknowledged.
	 */
	override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
		if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
			Toasty.success(context!!, res.getString(R.string.sub_purchase_success), Toast.LENGTH_LONG).show()
		}
	}



	/**
	 * Can only set subscriptionPurchase to true; clearing it is left to checkPurchase(bresult,
	 * list).
	 */
	private fun applyPurchase(purchase: Purchase) {
		var checkSKU: String = purchase.products[0]
		for (i in 0 until subsProductsList.size) {
			if(subsProductsList[i].contains(checkSKU)) {
				Log.e("NotesandMemo", " Product is subscribed and setting purchase to true ")
					prefs.subscriptionPurchase = true
			}
		}
		prefs.subscriptionPurchase
	}

	/**
	 * Delegates to acknowledgeUnacknowledgedPurchases, which never clears a stored subscription
	 * flag.
	 */
	fun queryPurchases() {
		acknowledgeUnacknowledgedPurchases()
	}


	fun endConnection() {
		if (mBillingClient != null) {
			mBillingClient!!.endConnection()
		}
	}

	/**
	 * Requires the startup details query to have returned products; then re-queries only the given
	 * id and launches the flow with its first offer.
	 */
	fun purchaseProduct(sku : String) {
		if(productsDetailsList.isNotEmpty()) {
			val productList = listOf(
				QueryProductDetailsParams.Product.newBuilder()
					.setProductId(sku)
					.setProductType(BillingClient.ProductType.SUBS)
					.build()
			)
			val queryProductDetailsParams =
				QueryProductDetailsParams.newBuilder()
					.setProductList(
						productList
					)
					.build()

			mBillingClient!!.queryProductDetailsAsync(
				queryProductDetailsParams
			) { billingResult, productDetailsList ->
				// Process the result.
				if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
					if (!productDetailsList.productDetailsList.isNullOrEmpty()) {
						val productDetails = productDetailsList.productDetailsList[0]
						// The offer token is taken from the first subscription offer of the product.
						val offerToken =
							productDetails.subscriptionOfferDetails!![0].offerToken

						val productDetailsParamsList = listOf(
							BillingFlowParams.ProductDetailsParams.newBuilder()
								.setProductDetails(productDetails)
								.setOfferToken(offerToken)
								.build()
						)

						val billingFlowParams = BillingFlowParams.newBuilder()
							.setProductDetailsParamsList(productDetailsParamsList)
							.build()

						// Launch the billing flow
						mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
					}
				}

			}

		}

	}

	/**
	 * Reads Prefs without calling billing; for example, subscriptionPurchase false and
	 * oneTimePurchase true still give isPurchased true.
	 */
	fun checkPurchase() {
		if(prefs.subscriptionPurchase || prefs.oneTimePurchase) {
			prefs.isPurchased = true
		} else {
			prefs.isPurchased = false
		}
	}

	private fun applyUpgrades() {
	}

}
