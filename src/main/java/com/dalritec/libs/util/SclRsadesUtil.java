/*
 * defaultInstance makes one key pair per process, the first time it is called. The server's public
 * key must be set before encryptDeviceidPublicKeyUseSendtoServer, while decrypt needs only the
 * client's own private key.
 */
package com.dalritec.libs.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The client's side of the key exchange: the client's own RSA key pair, decrypting what the
 * server encrypts with its public key, and sending the device id and that key to the server,
 * DES-encrypted under a DES key that the server's RSA public key encrypts.
 */
public class SclRsadesUtil {

	private static final String TAG = "SclRsadesUtil";
	private static final String RSA = "RSA/ECB/PKCS1Padding";
	private static final String DES = "DES/ECB/PKCS5Padding";
	private static SclRsadesUtil instance;

	private final String mDeviceId;
	private final KeyPair mKeyPair;
	private PublicKey mServerPublicKey;

	private SclRsadesUtil(Context context) throws GeneralSecurityException {
		// The device id is read once and goes into every message built later.
		mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// With a 1024-bit key and PKCS#1 padding, the server can encrypt at most 117 bytes (128
		// minus 11) for decrypt.
		generator.initialize(1024);
		mKeyPair = generator.generateKeyPair();
	}

	/**
	 * Synchronized so that two threads cannot make two key pairs; only the application context is
	 * used, and it is not kept. On failure instance stays null, so the next call tries again.
	 */
	public static synchronized SclRsadesUtil defaultInstance(Context context) {
		if (instance == null) {
			try {
				instance = new SclRsadesUtil(context.getApplicationContext());
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** The text that the server encrypted with the client's public key; null when it is not that. */
	public String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance(RSA);
			cipher.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
			return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			Log.w(TAG, "not decryptable with this client's key", e);
			return null;
		}
	}

	/** @param key the server's RSA public key, X.509 in Base64 */
	public void setServerPublicKeyString(String key) {
		try {
			// A bad key is logged and leaves the previous key, or null, in place.
			mServerPublicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
		} catch (GeneralSecurityException e) {
			Log.w(TAG, "bad server key", e);
		}
	}

	/**
	 * {"key": the new DES key encrypted with the server's public key, "data": {"deviceId",
	 * "publicKey"} encrypted with that DES key}, both in Base64.
	 */
	public String encryptDeviceidPublicKeyUseSendtoServer() {
		try {
			String data = new JSONObject().put("deviceId", mDeviceId).put("publicKey",
					Base64.encodeToString(mKeyPair.getPublic().getEncoded(), Base64.NO_WRAP)).toString();
			// A new DES key for each call, so two messages never share one.
			SecretKey desKey = KeyGenerator.getInstance("DES").generateKey();
			Cipher des = Cipher.getInstance(DES);
			des.init(Cipher.ENCRYPT_MODE, desKey);
			Cipher rsa = Cipher.getInstance(RSA);
			// Needs setServerPublicKeyString to have taken a key first; any failure here becomes
			// an IllegalStateException.
			rsa.init(Cipher.ENCRYPT_MODE, mServerPublicKey);
			// The 8-byte DES key goes under the server's RSA key; the JSON is padded to the next
			// multiple of 8 bytes, so 100 bytes become 104 and 104 become 112.
			return new JSONObject()
					.put("key", Base64.encodeToString(rsa.doFinal(desKey.getEncoded()), Base64.NO_WRAP))
					.put("data", Base64.encodeToString(des.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP))
					.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
