package com.ixleto.security.armor.login;

/**
 * Stand-in for the sign-on page's password transport, which is outside code that cannot be had
 * here. A plain stand-in: it decodes nothing and hands the password on as it came.
 */
public final class Decryption {

    private Decryption() {
    }

    public static String decrypt(String pEncryptedPassword, String pSalt) {
        return pEncryptedPassword;
    }
}
