/*
 * Callback contract for prices and product lists; the subscription helper calls theProductsList
 * alone.
 */
package com.brararix.diaryprivate.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails

interface PriceInfo {

	fun ThePurchaseInfo(sku: String?,price: String?)
	fun theProductsList(skulist : MutableList<ProductDetails>?)
	fun theSKUList(skulist : MutableList<SkuDetails>?)

}
