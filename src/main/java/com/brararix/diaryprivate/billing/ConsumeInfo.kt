/*
 * Callback contract for purchase success, a product's price, and product lists in both detail
 * types.
 */
package com.brararix.diaryprivate.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails

interface ConsumeInfo {

	fun getSuccess(isSuccess : Boolean)
	fun ThePurchaseInfo(sku: String,price: String)
	fun theProductsList(skulist : List<ProductDetails>)
	fun theSKUList(skulist : List<SkuDetails>)

}
