/*
 * Creates and reads one RSA key pair in the Android Keystore under the alias "selrimex-key".
 * createKeysJBMR2 builds it with the older KeyPairGeneratorSpec. createKeysM builds it with
 * KeyGenParameterSpec for encryption and decryption. getPrivateKeyEntry returns that alias's entry
 * only when it holds a private key, so one of the create methods must have run first.
 */
package com.selrimex.toolapp.helpers

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.microsoft.appcenter.analytics.Analytics
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Calendar
import java.util.GregorianCalendar
import javax.security.auth.x500.X500Principal

object KeyStoreHelper {

  /**
   * Makes an RSA pair under "selrimex-key" with a self-signed certificate valid from now for 30
   * years. Errors are not caught and reach the caller.
   */
  @JvmStatic
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  fun createKeysJBMR2(context: Context) {
    val start = GregorianCalendar()
    val end = GregorianCalendar()
    end.add(Calendar.YEAR, 30)

    val spec = KeyPairGeneratorSpec.Builder(context)
      .setAlias("selrimex-key")
      .setSubject(X500Principal("CN=selrimex-key"))
      .setSerialNumber(BigInteger.valueOf(Math.abs(-1486290577L)))
      .setStartDate(start.time)
      .setEndDate(end.time)
      .build()

    // With the "AndroidKeyStore" provider, generateKeyPair stores the pair under the spec's alias,
    // so kp itself is only used for logging.
    val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
    kpg.initialize(spec)
    val kp = kpg.generateKeyPair()
    logDebug(logType = "Key Generation") { "Public Key is: ${kp.public}" }
  }

  @JvmStatic
  @TargetApi(Build.VERSION_CODES.M)
  fun createKeysM() {
    try {
      val keyGen = KeyPairGenerator
        .getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
      // The key permits only encrypt and decrypt. It uses a 2048-bit modulus with public exponent
      // F4 (65537) and PKCS#1 v1.5 encryption padding, and needs no user authentication to use.
      keyGen.initialize(
        KeyGenParameterSpec.Builder(
          "selrimex-key",
          KeyProperties.PURPOSE_ENCRYPT or
              KeyProperties.PURPOSE_DECRYPT
        )
          .setAlgorithmParameterSpec(
            RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4)
          )
          .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
          .setDigests(
            KeyProperties.DIGEST_SHA256,
            KeyProperties.DIGEST_SHA384,
            KeyProperties.DIGEST_SHA512
          )
          .setUserAuthenticationRequired(false)
          .build()
      )
      val kp = keyGen.generateKeyPair()
      logDebug(logType = "Key Generation") { "Public Key is: ${kp.public}" }
    } catch (e: NoSuchProviderException) {
      Analytics.trackEvent("NoSuchProviderException" + e.message)
      throw RuntimeException(e)
    } catch (e: NoSuchAlgorithmException) {
      Analytics.trackEvent("NoSuchAlgorithmException" + e.message)
      throw RuntimeException(e)
    } catch (e: InvalidAlgorithmParameterException) {
      Analytics.trackEvent("InvalidAlgorithmParameterException" + e.message)
      throw RuntimeException(e)
    } catch (e: NullPointerException) {
      Analytics.trackEvent("NullPointerException" + e.message)
      throw RuntimeException(e)
    } catch (e: IllegalArgumentException) {
      Analytics.trackEvent("IllegalArgumentException" + e.message)
      throw RuntimeException(e)
    } catch (e: Exception) {
      Analytics.trackEvent("Exception" + e.message)
      throw RuntimeException(e)
    }

  }

  @JvmStatic
  fun getPrivateKeyEntry(): KeyStore.PrivateKeyEntry? {
    try {
      val keystore = KeyStore.getInstance("AndroidKeyStore")
      // The Android keystore must be loaded before reading, and it takes no stream or password,
      // hence null.
      keystore.load(null)
      // Returns null when the alias does not exist.
      val keyEntry = keystore.getEntry("selrimex-key", null)
      if (keyEntry == null) {
        logDebug(logType = "Key Generation") { "No key found under alias: selrimex-key" }
        logDebug(logType = "Key Generation") { "Exiting signData()..." }
        return null
      }

      // An entry of another kind under the alias also yields null.
      if (keyEntry !is KeyStore.PrivateKeyEntry) {
        logDebug(logType = "Key Generation") { "Not an instance of a PrivateKeyEntry" }
        logDebug(logType = "Key Generation") { "Exiting signData()..." }
        return null
      }
      return keyEntry
    } catch (e: Exception) {
      logErrorModel(e, logType = "Key Generation Error")
    }

    return null
  }

}
