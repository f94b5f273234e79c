/*
 * Stand-in for the Huan framework's request signature: signs text with the private key it is
 * given (SHA1withRSA from java.security) and gives the signature in URL-safe Base64 without padding,
 * so that it can stand in a form as it is.
 */
package tv.huan.org.framework.httpCall.security.signature;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import android.util.Base64;

public class Signature {
	private String privateKey;

	public static Signature getInstance() {
		return new Signature();
	}

	public void setPublicKey(String publicKey) {
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String sign(String text) throws Exception {
		java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
		signer.initSign(KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
		signer.update(text.getBytes("UTF-8"));
		return Base64.encodeToString(signer.sign(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
