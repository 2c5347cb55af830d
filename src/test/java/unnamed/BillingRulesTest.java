/*
 * Tests billing's plain rules without an activity: how BillingResult builds its text, and how
 * Purchase and SkuDetails read their JSON. It also tests which inputs SignatureVerifier accepts or
 * rejects, and how Inventory lists purchased skus by type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class BillingRulesTest
{
	private static String base64(final byte[] bytes)
	{
		// NO_WRAP keeps the encoding free of the line breaks that DEFAULT would add.
		return	android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}
	
	@Test
	public void billingResultMessageAndSuccess()
	{
		// A blank or null message is replaced by the code's description, while a real message gets
		// the description appended, as in the third case.
		assertEquals("IabResult: Billing Unavailable", new BillingResult(3, " ").toString());
		assertEquals("IabResult: Billing Unavailable", new BillingResult(3, null).toString());
		assertEquals("IabResult: Oops (response: User Canceled)", new BillingResult(1, "Oops").toString());
		assertTrue(new BillingResult(0, null).isSuccess());
		assertTrue(new BillingResult(-1003, null).isFailure());
	}
	
	@Test
	public void purchaseAndSkuDetailsParsing() throws JSONException
	{
		final Purchase	purchase	= new Purchase("inapp", "{\"productId\":\"gem\",\"purchaseToken\":\"p\"}", "s");
		
		assertEquals("gem", purchase.sku);
		assertEquals("p", purchase.token);
		assertEquals(0, purchase.purchaseState);
		// token is read before purchaseToken when both are present, and a purchase with neither
		// gives an empty string, not null.
		assertEquals("t", new Purchase("inapp", "{\"token\":\"t\",\"purchaseToken\":\"p\"}", "s").token);
		assertEquals("", new Purchase("inapp", "{}", "s").token);
		
		final SkuDetails	details	= new SkuDetails("inapp", "{\"productId\":\"gem\",\"price\":\"$1\"}");
		
		assertEquals("gem", details.productId);
		assertEquals("$1", details.price);
		assertEquals("", details.title);
		// "{" is malformed and "[]" is valid JSON but not an object, so both constructors throw
		// for each.
		for (String bad : new String[] {"{", "[]"})
		{
			try
			{
				new Purchase("inapp", bad, "s");
				fail(bad);
			}
			catch (JSONException e)
			{
			}
			try
			{
				new SkuDetails("inapp", bad);
				fail(bad);
			}
			catch (JSONException e)
			{
			}
		}
	}
	
	@Test
	public void signatureVerifierBranches() throws Exception
	{
		final KeyPair	keys		= KeyPairGenerator.getInstance("RSA").generateKeyPair();
		final Signature	signer		= Signature.getInstance("SHA1withRSA");
		final String	publicKey	= base64(keys.getPublic().getEncoded());
		
		signer.initSign(keys.getPrivate());
		signer.update("data".getBytes());
		
		final String	signature	= base64(signer.sign());
		
		assertTrue(SignatureVerifier.verifyPurchase(publicKey, "data", signature));
		assertFalse(SignatureVerifier.verifyPurchase(publicKey, "other", signature));
		// Bad Base64 and an empty signature give false rather than an exception.
		assertFalse(SignatureVerifier.verifyPurchase(publicKey, "data", "not base64!"));
		assertFalse(SignatureVerifier.verifyPurchase(publicKey, "data", ""));
		// Null data returns false before the key is looked at, while an empty key with data throws
		// IllegalArgumentException.
		assertFalse(SignatureVerifier.verifyPurchase("", null, signature));
		try
		{
			SignatureVerifier.verifyPurchase("", "data", signature);
			fail();
		}
		catch (IllegalArgumentException e)
		{
		}
	}
	
	@Test
	public void inventoryListsPurchasedSkusOfAType() throws JSONException
	{
		final Inventory	inventory	= new Inventory();
		
		inventory.addPurchase(new Purchase("inapp", "{\"productId\":\"gem\"}", "s"));
		inventory.addPurchase(new Purchase("subs", "{\"productId\":\"club\"}", "s"));
		inventory.addPurchase(new Purchase("inapp", "{\"productId\":\"gem\",\"orderId\":\"2\"}", "s"));
		inventory.skuMap.put("coin", null);
		// The two gem purchases list gem only once, and the coin entry in skuMap is not listed, so
		// the list comes from purchases alone.
		assertEquals(Arrays.asList("gem"), inventory.getSkusByType("inapp"));
		assertEquals(Arrays.asList("club"), inventory.getSkusByType("subs"));
	}
}
