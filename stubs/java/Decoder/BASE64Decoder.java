// Stand-in for the old JDK-internal BASE64 decoder: hands on to android.util.Base64 (line breaks
// in the text are skipped).
package Decoder;

import android.util.Base64;

public class BASE64Decoder {
	public byte[] decodeBuffer(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
