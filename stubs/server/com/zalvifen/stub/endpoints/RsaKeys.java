/*
 * The stand-in server's RSA key pair (part of the stand-in server, not the real service's keys).
 * The app's R.string.rsa_public_key is expected to hold PUBLIC; the stand-in reads the tokens the
 * app encrypts with it (card recharge) using the private half below.
 */
package com.zalvifen.stub.endpoints;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class RsaKeys {
    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4k3H3pCXFQq+MoG2cVKMjbkU107oqAg0hiyuAKggjklLZzdPUAJcyCJf0c1/8FzcXfaFFv+5q/vd5OsCVV6BGiJxoS6l6d0M6/GX1iH6D93vMbUZRV1wwyhfjhE0E7v/5pBfZ/5bJYk1VuGoNNqEuvxkFWVFCSFdsDyX7o082uwIDAQAB";
    private static final String PRIVATE = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALiTcfekJcVCr4ygbZxUoyNuRTXTuioCDSGLK4AqCCOSUtnN09QAlzIIl/RzX/wXNxd9oUW/7mr+93k6wJVXoEaInGhLqXp3Qzr8ZfWIfoP3e8xtRlFXXDDKF+OETQTu//mkF9n/lsliTVW4ag02oS6/GQVZUUJIV2wPJfujTza7AgMBAAECgYBi3lAg56N3y6W/PTwZjliopOubzqMc12ZzPln52AnuC/YnRxKdsAdNPL8wqRCUN1dCVQArHYk3dQXYwTjhhkOKOlMXKQdWPS57Q/sVrZwRjmuunt4QAKhYB9Bn1s14bQTS0vvY9DTULftoozSuk00WvaF6ccVLlWvKYbXGczxvOQJBAPMbDcCfXRO8BgSnRgPAg0EazWOHMJAFWM2xI31rnvPgCOqCRHb7OBlRm++CbDmXSnwZd2k25+p1SzW2m2uAA6UCQQDCXak97umDnAfgG4y08IfaDTalXnBevAGaQce2KJXO7HUCuObWF1L8x9fPeRH8A0qtp8otvYLBEIvCfBXZlcLfAkEA6QfkzeC1EuaoCivh1FTkPDMZ8C61oUhO0JTdRSs1aeY2Bb0rLbYwFy0AQb0OSsI4Nu8eZK+p7TfUCT/qiUhjtQJBALbh7BnjUANO8DYVlgq2fA1W+4EUYEUzP4rGtESY4YTHBr5d/o2ZerNw0oZcU+i9rCnDxD/PnlVM3URM/z4xZR8CQA6IpyH+E4cGy7TgzC9QbFlQ84FtHs7u6AZVexLjEW0MFHgXxzQumdW/1e/dvAdjkspVgFA+dGfeuTFAPnYYy3s=";

    private RsaKeys() {
    }

    /** The plain text of a token (Base64, possibly URL-encoded) or null when it can't be read. */
    public static String decrypt(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        try {
            String base64 = token.contains("%") ? URLDecoder.decode(token, StandardCharsets.UTF_8) : token;
            byte[] secret = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            return new String(crypt(Cipher.DECRYPT_MODE, secret, 128), StandardCharsets.UTF_8);
        } catch (Exception unreadable) {
            return null;
        }
    }

    /** The text encrypted with the private half, in Base64: what the app decrypts with the public key (WeChat prepay orders). */
    public static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), 117));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RSA with the private half, block by block (a 1024-bit key takes 128 bytes of cipher text, or 117 of plain text, a block). */
    private static byte[] crypt(int mode, byte[] input, int block) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (int i = 0; i < input.length; i += block) {
            cipher.init(mode, key);
            output.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return output.toByteArray();
    }
}
