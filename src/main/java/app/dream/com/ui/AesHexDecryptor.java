/*
 * Turns a hex string into bytes and decrypts them with AES in CBC mode without padding, using a
 * key and IV fixed at construction. The constructor prepares the key, IV and cipher once. decrypt
 * re-initialises that shared cipher on each call, so every message starts from the same IV.
 */
package app.dream.com.ui;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexDecryptor {
    private String ivText = "654ba9781fed32c0";
    private String keyText = "REPLACE_WITH_KEY";
    private Cipher cipher;
    private IvParameterSpec iv;
    private SecretKeySpec key;

    public AesHexDecryptor() {
        this.iv = new IvParameterSpec(this.ivText.getBytes());
        this.key = new SecretKeySpec(this.keyText.getBytes(), "AES");
        try {
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

    }

    public static byte[] hexToBytes(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() < 2) {
            return null;
        }
        int len = s.length() / 2;
        byte[] buf = new byte[len];
        for (int i = 0; i < len; ++i) {
            // Each pair of hex digits becomes one byte: "ff" parses to 255 and the cast turns it
            // into -1. An odd-length input drops its last digit, and a non-hex pair throws
            // NumberFormatException.
            buf[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return buf;
    }

    public byte[] decrypt(String dataHex) throws Exception {
        if (dataHex == null || dataHex.length() == 0) {
            throw new Exception("Empty string");
        }
        try {
            // mode 2 is Cipher.DECRYPT_MODE
            this.cipher.init(2, this.key, this.iv);
            // With NoPadding the decoded input must be a whole number of 16-byte blocks or doFinal
            // throws, and any trailing filler bytes stay in the output.
            byte[] decrypted = this.cipher.doFinal(hexToBytes(dataHex));
            return decrypted;
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }
}
