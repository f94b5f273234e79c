/*
 * Checks HashHelper and RequestSigner: the MD5 and md5n request signs, response verification, and
 * that hmacMd5 matches the JDK's HmacMD5 when keyed with the hex MD5 of the key.
 */
package tv.huan.sdk.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.huan.sdk.pay2.sdk.network.HashHelper;
import tv.huan.sdk.pay2.sdk.network.RequestSigner;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
	private final RequestSigner signer = RequestSigner.getInstance();

	@Test
	public void md5SignsAndResponsesVerifyOnlyWithTheirSign() throws Exception {
		// The well-known MD5 digest of "abc", which pins the output as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashHelper.md5("abc"));
		String request = "appSerialNo=1&productPrice=2";
		// MD5 signs md5(request + md5(key)), while md5n signs HMAC-MD5 of the request; both
		// results carry the "&sign=" prefix.
		assertEquals("&sign=" + HashHelper.md5(request + HashHelper.md5("YOUR_REQUEST_SIGN_KEY")), signer.sign("MD5", request));
		assertEquals("&sign=" + HashHelper.hmacMd5(request, "YOUR_REQUEST_SIGN_KEY"), signer.sign("md5n", request));
		// 38 is the 6 characters of "&sign=" plus 32 hex digits.
		assertEquals(38, signer.sign("md5n", request).length());

		String data = "<respResult>success</respResult><orderNo>7</orderNo>";
		String sign = HashHelper.hmacMd5(data, "YOUR_RESPONSE_SIGN_KEY");
		// verify recomputes the sign over the data element and compares it with the sign element;
		// altered data or a missing sign fails.
		assertTrue(signer.verify("<resp><data>" + data + "</data><sign>" + sign + "</sign></resp>"));
		assertFalse(signer.verify("<resp><data>" + data.replace('7', '8') + "</data><sign>" + sign + "</sign></resp>"));
		assertFalse(signer.verify("<resp><data>" + data + "</data></resp>"));
	}

	@Test
	public void keyedDigestIsTheStandardHmacMd5UnderTheHashedKey() throws Exception {
		Mac hmac = Mac.getInstance("HmacMD5");
		// The HMAC key is the UTF-8 bytes of the hex MD5 string, not the raw key.
		hmac.init(new SecretKeySpec(HashHelper.md5("YOUR_RESPONSE_SIGN_KEY").getBytes("UTF-8"), "HmacMD5"));
		String data = "<respResult>success</respResult><orderNo>7</orderNo>";
		assertEquals(Hex.encodeHexString(hmac.doFinal(data.getBytes("UTF-8"))), HashHelper.hmacMd5(data, "YOUR_RESPONSE_SIGN_KEY"));
	}
}
