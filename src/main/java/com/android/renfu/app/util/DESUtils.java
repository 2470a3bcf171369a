/*
 * Generates DES keys and encrypts or decrypts with them through the JCE. encrypt takes a String,
 * encodes it as UTF-8 and returns cipher bytes. decrypt takes those bytes and returns plaintext
 * bytes, which the caller turns back into text as UTF-8. Both methods build the SecretKey the same
 * way from a raw key array, so a key from generateKey can be passed to either one.
 */
package com.android.renfu.app.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * <pre>
 * 描述：
 * DES加密解密
 * </pre>
 */
public class DESUtils {
	
	/** 生成密钥
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] generateKey() throws NoSuchAlgorithmException{
		SecureRandom secureRandom = new SecureRandom();// 生成一个可信任的随机数源
		// 得到密钥生成器对象
		KeyGenerator keygeneretor = KeyGenerator.getInstance("DES");
		// 用密钥生成器的init()方法进行初始化
		// 参数1：初始化随机源，所谓随机源就是二进制数发生器的种子
		keygeneretor.init(secureRandom);
		// 生成密钥，通过对象SecretKey的getEncoded()就得到二进制数
		// 组成的密钥
		SecretKey secretKey = keygeneretor.generateKey();
		// A DES key encodes to 8 bytes, the length DESKeySpec needs in encrypt and decrypt.
		return secretKey.getEncoded();
	}
	
	/** 加密
	 * @param data
	 * @param key
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws IllegalStateException 
	 */
	public static byte[] encrypt(String data, byte[] key)
			throws NoSuchAlgorithmException, InvalidKeyException,
			InvalidKeySpecException, NoSuchPaddingException, UnsupportedEncodingException, IllegalStateException, IllegalBlockSizeException, BadPaddingException{
		// 生成DESKeySpec对象
		DESKeySpec desKeySpec = new DESKeySpec(key);
		// The DESKeySpec above uses the first 8 bytes of key and throws InvalidKeyException when
		// fewer are given. This random source is only passed to cipher.init.
		SecureRandom sr = new SecureRandom();
		// 工厂方法创建一个SecretKeyFactory对象，传入算法，返回一个实现指定转换的对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// 将DESKeySpec对象转变成SecretKey对象
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

		// "DES" alone leaves mode and padding to the provider's defaults. decrypt asks for the
		// same string, so both sides must resolve to the same transformation.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
		// The text is encoded as UTF-8 before encryption, so its length in bytes, not in
		// characters, determines the input to the cipher.
		return cipher.doFinal(data.getBytes("UTF-8"));
	}
	
	/** 解密
	 * @param cryptData
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] cryptData, byte[] key) throws Exception {
		// 生成一个可信任的随机数源
		SecureRandom secureRandom = new SecureRandom();

		// 生成DESKeySpec对象
		DESKeySpec desKeySpec = new DESKeySpec(key);
		// 工厂方法创建一个SecretKeyFactory对象，传入算法，返回一个实现指定转换的对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// 将DESKeySpec对象转变成SecretKey对象
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		// Declared as throws Exception, so any JCE failure, such as a key of the wrong length or
		// bad padding, reaches the caller.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
		// 真正开始解密操作
		return cipher.doFinal(cryptData);

	}
}
