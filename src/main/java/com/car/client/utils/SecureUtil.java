package com.car.client.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器返回的加密文本
 */
public final class SecureUtil {
	private SecureUtil() {
	}

	/**
	 * data为Base64编码的AES密文，key的UTF-8字节（16、24或32字节）为密钥；解密失败时抛出异常
	 */
	public static String decode(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
