/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or null if MD5
 * is unavailable.
 */
package org.zalratra.adappmobile.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String convertPassMd5(String pass){
        String password = null;
        MessageDigest mdEnc;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(pass.getBytes());
            // BigInteger drops leading zero digits, so a digest starting with byte 0x0f gives 31
            // characters, and the loop pads it back to 32.
            pass = new BigInteger(1, mdEnc.digest()).toString(16) ;
            while (pass.length() < 32 ) {
                pass = "0" + pass ;
            }
            password = pass;
        }catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return password;
    }

}
