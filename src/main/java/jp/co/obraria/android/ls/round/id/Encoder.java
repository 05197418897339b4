/*
 * Encrypts and decrypts strings with AES in CBC mode, using the bytes of the secret given to the
 * constructor directly as the key. encrypt puts a fresh 16-byte IV in front of the ciphertext and
 * Base64-encodes the whole. decrypt undoes this, taking the first 16 decoded bytes as the IV and
 * the rest as ciphertext, so it can only read back output of encrypt made with the same secret. A
 * separate helper builds a labelled random string.
 */
package jp.co.obraria.android.ls.round.id;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encoder 
{
	private static final String  ALGORITHM = "AES/CBC/PKCS5Padding";
	private static final int RANDOM_LENGTH = 20;
	public static final String CRYPT_SEED	= "obraria";
	/**
	 * AES accepts only 16, 24 or 32 key bytes; any other length makes cipher.init throw.
	 */
	private final String SECRET_KEY;
	
	public Encoder(String secretKey) {
		SECRET_KEY = secretKey;
	}
	
	/*
	 * 暗号化
	*/
	public String encrypt(String seed) throws Exception{
		
		// The IV is the encoding of a random 128-bit AES key, so it is 16 bytes and new for each
		// message. Decrypt reads the IV from the message and never regenerates it.
		byte[] iv = getRandIv();
		SecretKeySpec skeySpec = new SecretKeySpec((SECRET_KEY.getBytes()),"AES");

		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		
		// PKCS5 padding always adds 1 to 16 bytes. A 5-byte input gives 16 bytes of ciphertext,
		// and a 16-byte input gives 32.
		byte[] encrypted = cipher.doFinal(seed.getBytes());

		// IVを先頭に付加する
		byte[] bt = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, bt, 0, iv.length);
		System.arraycopy(encrypted, 0, bt, iv.length, encrypted.length);
        
		// Base64.DEFAULT adds line breaks and padding; decrypt decodes with the same flag, so it
		// accepts them.
		return Base64.encodeToString(bt, Base64.DEFAULT);
	}
	/*
	 * 復号化
	 */
	public String decrypt(String decodestr) throws Exception{
		// getBytes here and new String below use the platform default charset, which must match
		// the one encrypt used.
		byte[] decodebtres = Base64.decode(decodestr.getBytes(),Base64.DEFAULT);

        byte[] iv = new byte[16];
        // If the input decodes to fewer than 16 bytes, this length is negative and array creation
        // throws.
        byte[] res = new byte[decodebtres.length - 16];
        
        System.arraycopy(decodebtres,0,iv,0,16);
        System.arraycopy(decodebtres,16,res,0,res.length);
        
        
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		SecretKeySpec skeySpec = new SecretKeySpec((SECRET_KEY.getBytes()),"AES");
		cipher.init(Cipher.DECRYPT_MODE,skeySpec,ivParameterSpec);
			
		byte[] rawres = cipher.doFinal(res);
		return new String(rawres);
	}
	/*
	 * 暗号化で使用するランダムなIVを取得する
	 */
	private byte[] getRandIv() throws Exception
	{
		KeyGenerator kgen = KeyGenerator.getInstance("AES"); 
		SecureRandom random = new SecureRandom();
		kgen.init(128, random);
		return kgen.generateKey().getEncoded();
	}


	/**
	 * Returns "dummyValue-" followed by 20 characters drawn from 62 letters and digits, so the
	 * result is always 31 characters long.
	 */
	public String getDummyRandom() {
	    Random random = new Random();
	    
	    StringBuffer stringBuffer = new StringBuffer();
	    stringBuffer.append("dummyValue-");

	    for(int i = 0; i < RANDOM_LENGTH; i++){
	        // nextInt(62) yields 0 to 61, which covers every index of the 26+26+10-character
	        // alphabet.
	        stringBuffer.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
	    }
	    return stringBuffer.toString();
	}

}
