// Stand-in for the Alipay demo's result checker: verifies the RSA (SHA1withRSA) signature of the
// result content in a "resultStatus={..};memo={..};result={..}" answer. The content signed is
// everything before "&sign_type=", the signature is the Base64 value of sign="...", the key an
// X.509 RSA public key in Base64.
package com.alipay.android.appDemo4;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class ResultChecker {
	/** No signed content in the answer (e.g. a cancelled payment), or it could not be read. */
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String answer;

	public ResultChecker(String answer) {
		this.answer = answer;
	}

	public int checkSign(String publicKey) {
		String content, sign;
		try {
			int start = answer.indexOf("result={") + "result={".length();
			String result = answer.substring(start, answer.lastIndexOf('}'));
			int signTypeAt = result.indexOf("&sign_type=");
			int signAt = result.indexOf("sign=\"", signTypeAt);
			if (signTypeAt < 0 || signAt < 0)
				return RESULT_INVALID_PARAM;
			content = result.substring(0, signTypeAt);
			signAt += "sign=\"".length();
			sign = result.substring(signAt, result.indexOf('"', signAt));
		} catch (RuntimeException e) {
			return RESULT_INVALID_PARAM;
		}
		// A signed answer that cannot be verified counts as a failed check.
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(content.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(sign, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED
					: RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_CHECK_SIGN_FAILED;
		}
	}
}
