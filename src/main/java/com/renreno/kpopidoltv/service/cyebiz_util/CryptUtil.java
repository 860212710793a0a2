/*
 * Encrypts and decrypts strings with AES in CBC mode and hashes strings with SHA-256. encryptData
 * and decryptData derive a key and IV by XORing stored char arrays with a salt, then call the
 * private encrypt or decrypt. Those methods swap the Base64 characters +, / and = for -, _ and ,
 * on output and restore them on input. Failures are logged and returned as an empty string instead
 * of being thrown.
 */
package com.renreno.kpopidoltv.service.cyebiz_util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class CryptUtil {

	private static final char[] ENCRYPT_KEY = {
	};
	private static final char[] ENCRYPT_IV = {
	};

	private static final char[] ENCRYPT_SALT = {
			'a','b','c','d','e','f','g','h','i','j','1','2','3','4','5','6'
	};

	/**
	 * Each output char is the key entry XOR the salt char at the same index, so ENCRYPT_KEY can
	 * hold at most 16 entries before the salt index runs past its end.
	 */
	private static final String getEncryptKey() {
		StringBuffer encryptKeyBuffer = new StringBuffer();
		
		for (int i = 0 ; i < ENCRYPT_KEY.length ; i++) {
			encryptKeyBuffer.append((char)(ENCRYPT_KEY[i] ^ ENCRYPT_SALT[i]));
		}
		
		return encryptKeyBuffer.toString();
	}

	private static final String getEncryptIv() {
		StringBuffer encryptIvBuffer = new StringBuffer();
		
		for (int i = 0 ; i < ENCRYPT_KEY.length ; i++) {
			encryptIvBuffer.append((char)(ENCRYPT_IV[i] ^ ENCRYPT_SALT[i]));
		}
		
		return encryptIvBuffer.toString();
	}
	
	/**
	 * AES requires the key bytes to be 16, 24 or 32 long and the IV to be 16, or cipher.init
	 * throws. That failure, like empty input, surfaces as an Exception with an empty message and
	 * no cause. Example of the output mapping: Base64 "ab+/cd==" is returned as "ab-_cd,,".
	 */
	@SuppressWarnings("unused")
	private static final String encrypt(String key, String iv, String valueString, boolean isUtf8) throws Exception {
		
		if( CommonUtil.isEmpty(valueString) ) throw new Exception(""); 
		
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(key.getBytes(), "AES"),
					new IvParameterSpec(iv.getBytes()));
			
			byte[] valueBytes;
							
			if( isUtf8 ){
				valueBytes = cipher.doFinal(valueString.getBytes("UTF-8"));
			}
			else{
				valueBytes = cipher.doFinal(valueString.getBytes());
			}
						
			valueBytes = Base64.encodeBase64(valueBytes);
			valueString = new String(valueBytes);	
			
			valueString = valueString.replace('+', '-');
			valueString = valueString.replace('/', '_');
			valueString = valueString.replace('=', ',');
			
			return valueString;
		} catch (Exception e) {
			throw new Exception("");
		}
	}
	
	/**
	 * Reverses encrypt: the substitutions are undone before Base64 decoding, and the key, IV and
	 * isUtf8 choice must match those used for encrypting, or doFinal fails or the text differs.
	 */
	@SuppressWarnings("unused")
	private static final String decrypt(String key, String iv, String encryptedValString, boolean isUtf8) throws Exception {
		
		if( CommonUtil.isEmpty(encryptedValString) ) throw new Exception("");
		
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(key.getBytes(), "AES"),
					new IvParameterSpec(iv.getBytes()));

			encryptedValString = encryptedValString.replace('-', '+');
			encryptedValString = encryptedValString.replace('_', '/');
			encryptedValString = encryptedValString.replace(',', '=');
			
			
			byte[] encryptedValBytes = Base64.decodeBase64(encryptedValString.getBytes());					
			byte[] decryptedValBytes = cipher.doFinal(encryptedValBytes);
			
			
			String decryptedValString = null;			
			if( isUtf8 ){
				decryptedValString = new String(decryptedValBytes, "UTF-8");
			}
			else{
				decryptedValString = new String(decryptedValBytes);
			}
						
			return decryptedValString;
		} catch (Exception e) {
			throw new Exception("");
		}
	}
	
	/**
	 * Writes each byte as two lowercase hex digits, padding values below 16 with a leading 0, so
	 * the bytes 0x0A and 0xFF give "0aff".
	 */
	@SuppressWarnings("unused")
	private static final String bytesToHex(byte[] byteArr) {

		if (byteArr == null) {
			return null;
		}
		
		int len = byteArr.length;
		String hexString = "";
		
		for( int idx=0; idx < len; idx++ ){
			if( (byteArr[idx]&0xFF) < 16 ){
				hexString = hexString + 0 + Integer.toHexString((byteArr[idx]&0xFF));
			}
			else{
				hexString = hexString + Integer.toHexString((byteArr[idx]&0xFF));
			}
		}
		
		return hexString;
	}
	
	/**
	 * Reads two hex chars per byte, so "0aff" gives {10, -1}. A trailing odd char is dropped
	 * ("abc" gives one byte, 0xab), and a non-hex pair throws NumberFormatException.
	 */
	@SuppressWarnings("unused")
	private static final byte[] hexToBytes( String byteString ) {

		if( byteString == null ){
			return null;
		}
		
		if( byteString.length() < 2 ){
			return null;
		}
		
		int len = (byteString.length()/2);
		byte[] byteArr = new byte[len];
		
		for( int idx=0, offset=0; idx < len; idx++ ){
			offset = idx*2;
			
			byteArr[idx] = (byte) Integer.parseInt( byteString.substring(offset, offset+2), 16);
		}
		
		return byteArr;
	}

	
	/**
	 * Returns "" on failure, which is also what an encrypted empty string decrypts to, so the
	 * result alone cannot tell the two apart.
	 */
	public static final String decryptData(String strData) {
		String result = "";
		try {
			String encKey = getEncryptKey();
			String enciv = getEncryptIv();
			result = decrypt(encKey,enciv,strData,true);
		} catch( Exception e ) {
			LOG.printStackTrace(e);
		}
		return result;
	}

	public static final String encryptData(String strData){
		String result = "";
		try{
			String encKey = getEncryptKey();
			String enciv = getEncryptIv();
			result = encrypt(encKey,enciv,strData,true);
		}catch(Exception e){
			LOG.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Returns null if SHA-256 is unavailable and throws NullPointerException for a null value. The
	 * returned hash comes from digest(value.getBytes()) in the platform default charset; the UTF-8
	 * update above is consumed by the preceding digest() call, which also resets md.
	 */
	public static String encryptHash(String value) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch(Exception e) {
			return null;
		}
		md.reset();
		try {
			md.update(value.getBytes("UTF-8"));
			md.digest();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte byteData[] = md.digest(value.getBytes());

		StringBuffer sb = new StringBuffer();
		// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so byte 0x05
		// becomes "105" and then "05"; the 32 digest bytes give 64 chars.
		for(int index = 0; index < byteData.length; index++) {
			sb.append(Integer.toString((byteData[index] & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString();
	}
}
