/*
 * Builds a request signature: sign validates input, asciiOrder joins the parameters and nonce as
 * key=value pairs in sorted key order, the secret key is appended, and the Utility.getMD5 result
 * is upper-cased.
 */
package com.fenvaza.mill.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SignAlgorithm {

	
	public static final String randomKey = "random_key";


	/**
	 * 
	 * @param parma 参与签名的参数（会被放入随机串）
	 * @param nonce_str 随机串
	 * @return 按键名ASCII排序拼接的参数串
	 */
	private static StringBuilder asciiOrder(Map<String, String> parma,String nonce_str) {
		// Writes the nonce into the caller's own map, replacing any existing random_key entry.
		parma.put(randomKey, nonce_str);
		//进行ASCII码字典序
		Set<String> keySet = parma.keySet();
		String[] ketSetStrings = keySet.toArray(new String[]{});
		// Sorts by UTF-16 code units, so uppercase keys precede lowercase ones; entries with null
		// or empty values are skipped.
		Arrays.sort(ketSetStrings);
		StringBuilder stringBuilder = new StringBuilder();
		for (String key : ketSetStrings) {
			String value = parma.get(key);
			if(value != null && value.length() > 0 ){
				stringBuilder.append(key).append("=").append(parma.get(key)).append("&");
			}
		}
		return stringBuilder;
	}

	/**
	 * 
	 * @param parma 参与签名的参数
	 * @param sign_key 签名key，长度必须为32
	 * @param nonce_str 随机串
	 * @return 大写的MD5签名，参数不合法时返回null
	 */
	public static String sign(Map<String, String> parma,String sign_key,String nonce_str) {
		if(parma == null || sign_key == null || parma.size() == 0 || sign_key.length() != 32 || parma.size() == 0 ||  nonce_str == null || nonce_str.length() == 0){
			return null;
		}
		StringBuilder ascciCodeString = asciiOrder(parma, nonce_str);
		// Example: {b=2, a=1}, nonce n and key K give a=1&b=2&random_key=n&key=K before hashing.
		ascciCodeString.append("key=").append(sign_key);

		String sign = Utility.getMD5(ascciCodeString.toString()).toUpperCase();
		return sign;
	}

	public static void main(String[] args) {
		Map<String, String> parma = new HashMap<>();
		parma.put("passord", "12312asda\u6325\u6d12\u7684\u6492\u662f\u8c01\u554a");
		parma.put("mobile", "12312asda\u6325\u6d12\u7684\u6492\u662f\u8c01\u554a");
		parma.put("id", "12312asda\u6325\u6d12\u7684\u6492\u662f\u8c01\u554a");
		parma.put("name", "12312asda\u6325\u6d12\u7684\u6492\u662f\u8c01\u554a");
		parma.put("meony", "12312asda\u6325\u6d12\u7684\u6492\u662f\u8c01\u554a");
		parma.put("title", "12312asda\u6325\u6d12\u7684\u6492\u662f\u8c01\u554a");
		parma.put("create_user_id", "12312asda\u6325\u6d12\u7684\u6492\u662f\u8c01\u554a");
		// With a null nonce, the guard in sign returns null, so this prints null.
		System.out.println(sign(parma, "1212312312", null));
	}
	
}
