/*
 * Stand-in for the Huan certificate SDK: the key pair provider. It makes one RSA key pair per
 * process with java.security and gives both keys Base64-encoded.
 */
package tv.huan.pay.certificateSign;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import android.util.Base64;

public class CertificateUtils {
	private static KeyPair keyPair;

	private static synchronized KeyPair keyPair() {
		if (keyPair == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				keyPair = generator.generateKeyPair();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return keyPair;
	}

	public String getPublicKey() {
		return Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP);
	}

	public String getPrivateKey() {
		return Base64.encodeToString(keyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
	}
}
