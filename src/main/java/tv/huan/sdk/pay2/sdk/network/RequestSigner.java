/*
 * Singleton that signs outgoing request strings and checks signatures on XML responses. sign
 * chooses the algorithm from signWay and returns a "&sign=..." fragment to append to a request.
 * verify computes an HMAC-MD5 over the response's data element and compares it with the response's
 * sign element.
 */
package tv.huan.sdk.pay2.sdk.network;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import tv.huan.org.framework.httpCall.security.signature.Signature;
import tv.huan.pay.certificateSign.CertificateUtils;

public final class RequestSigner {
	private HashHelper digest;
	private static RequestSigner instance = new RequestSigner();

	private final String requestKey = "YOUR_REQUEST_SIGN_KEY";
	private final String responseKey = "YOUR_RESPONSE_SIGN_KEY";

	private RequestSigner() {
		this.digest = HashHelper.getInstance();
	}

	public static RequestSigner getInstance() {
		return instance;
	}
	
	public final String sign(String signWay,String request)
    {
        String sign = "";

        try
        {
        	 // A null or empty signWay uses the certificate key pair. "md5n" gives an HMAC-MD5
        	 // with the request key. "md5" hashes the request joined to the MD5 of the key. Any
        	 // other value leaves the signature empty, which yields "&sign=".
        	 if (TextUtils.isEmpty(signWay)){
        		 CertificateUtils utils =new CertificateUtils();
        		 Signature sinature= Signature.getInstance();
        		 sinature.setPublicKey(utils.getPublicKey());
        		 sinature.setPrivateKey(utils.getPrivateKey());
                 sign =sinature.sign(request);
        		
        	 }else{
        		 sign ="";
        	 }

            if ("md5n".equalsIgnoreCase(signWay))
            {
                sign = digest.hmacMd5(request, requestKey);
            }
            else if ("md5".equalsIgnoreCase(signWay))
            {
                sign = digest.md5(request + Md5Digest.md5(requestKey));
            }
        }
        catch (Exception e)
        {
            // An error here is only printed, and whatever sign held at that point is still
            // returned inside the fragment.
            e.printStackTrace();
        }

        sign = "&sign=" + sign;
        return sign;
    }

    public final boolean verify(String response)
    {
        String data;
        String signedData;
        String data2muchsigned;

        try
        {
            // If a closing tag is missing, indexOf returns -1, substring throws, and the response
            // is rejected.
            data = response.substring(response.indexOf("<data>") + "<data>".length(), response.indexOf("</data>"));
            signedData = response.substring(response.indexOf("<sign>") + "<sign>".length(), response.indexOf("</sign>"));

            data2muchsigned = "";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            data2muchsigned = digest.hmacMd5(data, responseKey);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return data2muchsigned.equals(signedData);
    }
	


}
