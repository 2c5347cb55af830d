/*
 * Registers a billing service object as the service Android binds to for the Play Store's billing
 * intent. It returns the object typed as given, so a caller can keep a subclass such as
 * BuyingStore.
 */
package com.cytezo.hizamakura2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.StoreBillingService;

import org.robolectric.RuntimeEnvironment;

/**
 * Installs a billing service as the device's Play Store, the way SetupTask looks for it.
 */
public final class PlayStore
{
	public static <T extends StoreBillingService> T install(final T store)
	{
		final Application	app		= RuntimeEnvironment.getApplication();
		final Intent		intent	= new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		final ResolveInfo	info	= new ResolveInfo();
		
		info.serviceInfo				= new ServiceInfo();
		info.serviceInfo.packageName	= "com.android.vending";
		info.serviceInfo.name			= "com.android.vending.billing.InAppBillingService";
		// Lets a service query for this intent resolve to the store package, so the search for the
		// service succeeds.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
		// bindService with this intent then connects straight to the given object in this process.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", info.serviceInfo.name), store);
		return	store;
	}
}
