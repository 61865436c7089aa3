// Stand-in for the old JDK-internal BASE64 encoder: hands on to android.util.Base64 (one line,
// no line breaks).
package Decoder;

import android.util.Base64;

public class BASE64Encoder {
	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
