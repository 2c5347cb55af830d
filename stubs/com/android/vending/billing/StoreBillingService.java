/*
 * Stand-in for the store app's billing service. No store is reached and nothing is paid: billing
 * is supported, nothing is owned, no item has details, and every buy request comes back cancelled
 * by the user (response 1).
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class StoreBillingService extends IInAppBillingService.Stub
{
	private static Bundle response(final int code)
	{
		final Bundle	bundle	= new Bundle();
		
		bundle.putInt("RESPONSE_CODE", code);
		return	bundle;
	}
	
	@Override
	public int isBillingSupported(final int apiVersion, final String packageName, final String type)
	{
		return	(apiVersion == 3 && "inapp".equals(type)) ? 0 : 3;
	}
	
	@Override
	public Bundle getSkuDetails(final int apiVersion, final String packageName, final String type, final Bundle skusBundle)
	{
		final Bundle	bundle	= response(0);
		
		bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return	bundle;
	}
	
	@Override
	public Bundle getBuyIntent(final int apiVersion, final String packageName, final String sku, final String type, final String developerPayload)
	{
		return	response(1);
	}
	
	/**
	 * The continuation token is ignored and none is returned, so paging stops after one page.
	 */
	@Override
	public Bundle getPurchases(final int apiVersion, final String packageName, final String type, final String continuationToken)
	{
		final Bundle	bundle	= response(0);
		
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return	bundle;
	}
}
