/*
 * Derives hex key and IV strings from SHA-256 digests, extracts a registrable domain from a video
 * URL, and encrypts or decrypts strings with DES under a fixed key. getKey and getIV hash their
 * input, format the 32-byte digest as 64 uppercase hex digits, and join fixed substrings in
 * lowercase. encrypt emits lowercase hex through bytesToHexString, and decrypt reads it back
 * through hexStringToByte, which understands only lowercase digits, so output of encrypt decrypts
 * unchanged.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    /**
     * getBytes() with no charset uses the platform default encoding, so the digest can change with
     * that encoding for non-ASCII input.
     */
    private static byte[] getHash(String in) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.reset();
        return md.digest(in.getBytes());
    }

    private static String getTimeStamp(){
        return "123";
    }

    public static String getKey(String domain,String input,int version){
        byte[] hash = getHash(domain+input);
        // hash.length << 1 is 64, so the digest, read as a positive BigInteger, is zero-padded to
        // 64 uppercase hex digits. The length check below therefore always passes.
        String bigInt = String.format("%0" + (hash.length << 1) + "X", new BigInteger(1, hash));
        String result="";
        // Version 1 joins characters 8–15 and 20–27 into 16 hex chars. Any other version joins
        // 16–31 and 40–55 into 32 hex chars.
        if (bigInt.length() > 44) {
            if (version==1) {
                result = result + bigInt.substring(8, 16).toLowerCase();
                result = result + bigInt.substring(20, 28).toLowerCase();
            } else {
                result = result + bigInt.substring(16, 32).toLowerCase();
                result = result + bigInt.substring(40, 56).toLowerCase();
            }
        }
        return result;
    }


    public static String getIV(String vid){
        // The digest of this fixed path plus the vid gives characters 4–11 and 36–43, a 16-char
        // lowercase IV.
        String IV = "/interface/drm.php?vid=" + vid;
        byte[] hash = getHash(IV);
        String bigInt = String.format("%0" + (hash.length << 1) + "X", new BigInteger(1, hash));
        String result="";
        if (bigInt.length() > 44) {
            result = result + bigInt.substring(4, 12).toLowerCase();
            result = result + bigInt.substring(36, 44).toLowerCase();
        }
        return result;
    }

    // video url eg: http://video.example/xxxx
    public static String getTopDomainWithoutSubdomain(String url) throws MalformedURLException {
        URL URL = new URL(url);
        String host = URL.getHost().toLowerCase();// 获取主机名
        // find returns the leftmost label followed by one or more listed suffixes at the end. For
        // example, "cdn.a.example.com.cn" yields "example.com.cn". A host ending in an unlisted
        // suffix returns null, and a malformed URL throws MalformedURLException.
        Pattern pattern = Pattern.compile("[^.]+(\\.(com|cn|net|org|biz|info|cc|tv))+$");
        Matcher matcher = pattern.matcher(host);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * 利用DES加密字符串
     *
     * @param context 内容
     */
    public static String encrypt(String context) {
        try {
            // DES needs an 8-byte key, here the UTF-8 bytes of the fixed string. ECB with PKCS5
            // padding pads input to a multiple of 8 bytes, and any exception turns into "".
            byte[] bkey = "i_PqWF_o".getBytes("utf-8");
            Key key = new SecretKeySpec(bkey, "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] src = cipher.doFinal(context.getBytes("utf-8"));
            return bytesToHexString(src);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * byte[]数组转换为16进制的字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array returns null, not "".
        if (src == null || src.length <= 0) {
            return null;
        }

        for (int i = 0; i < src.length; i++) {
            // Masking to 0–255 avoids the sign-extended negative values that toHexString would
            // otherwise print. A single digit gets a leading zero, so 0x0A becomes "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);

            if (hv.length() < 2) {
                stringBuilder.append(0);
            }

            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 利用DES解密字符串
     *
     * @param context 内容
     */
    public static String decrypt(String context) {
        try {
            byte[] bkey = "i_PqWF_o".getBytes("utf-8");
            Key key = new SecretKeySpec(bkey, "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Any failure returns "", including bad padding from a wrong or odd-length input.
            byte[] ret = cipher.doFinal(hexStringToByte(context));
            return new String(ret, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 十六进制字符串转二进制数组
     */
    public static byte[] hexStringToByte(String context) {
        // An odd final character is ignored. For example, "3f" becomes 3 << 4 | 15 = 63.
        int len = context.length() / 2;
        byte[] result = new byte[len];
        char[] temp = context.toCharArray();
        for (int i = 0; i < len; i++) {
            int p2 = i * 2;
            int p1 = p2 + 1;
            result[i] = (byte) (toByte(temp[p2]) << 4 | toByte(temp[p1]));
        }
        return result;
    }

    /**
     * 十六进制字符转2进制
     */
    private static byte toByte(char c) {
        // indexOf returns -1 for any character outside 0–9 and a–f, including uppercase A–F, so
        // such input does not decode to its hex value.
        byte b = (byte) "0123456789abcdef".indexOf(c);
        return b;
    }
}
