/*
 * Checks that purchase data was signed with the private key matching a base64 X.509 RSA public
 * key, using SHA1withRSA.
 */
package unnamed;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier {
	
	//****************************************************************
	private static PublicKey decodePublicKey(String publicKey) {
		
		// Bad base64 or key bytes raise IllegalArgumentException, and a missing RSA algorithm
		// raises RuntimeException. verifyPurchase catches neither, so both reach its caller
		// instead of a false result.
		try {
			byte[] decodedKey = Base64.decode(publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
			
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		} catch (Base64DecoderException e) {
			throw new IllegalArgumentException(e);
		}
	}
	//****************************************************************
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		
		// Null signed data returns false at once, without decoding the key.
		if (signedData == null) {
			return false;
		}
		
		boolean verified = false;
		
		// TextUtils.isEmpty treats null and "" alike, so either signature returns false and the
		// key is never decoded.
		if (TextUtils.isEmpty(signature)) {
			// a missing signature cannot be verified
			verified = false;
			
		} else {
			PublicKey key = decodePublicKey(base64PublicKey);
			verified = verifySignature(key, signedData, signature);
		}
		
		return verified;
	}
	//================================================================
	private static boolean verifySignature(PublicKey key, String signedData, String signature) {
		boolean verified = false;
		
		// Any algorithm, key, signature or base64 decoding exception is caught and leaves verified
		// false, so this method returns false rather than throwing.
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			
			if (sig.verify(Base64.decode(signature))) {
				verified = true;
			}
			
		} catch (NoSuchAlgorithmException e) {
			
		} catch (InvalidKeyException e) {
			
		} catch (SignatureException e) {
			
		} catch (Base64DecoderException e) {
		}
		
		return verified;
	}
}
