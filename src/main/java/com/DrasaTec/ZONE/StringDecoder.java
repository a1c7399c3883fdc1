/*
 * Holds a second set of guard helpers and a string decoder. decodeFlag and level derive values
 * from fields in ViewCallDispatcher and ApiCallHelper2, getDecodeFlag from SafeCalls.flagValue,
 * and many SafeCalls wrappers are guarded by decodeFlag.
 */
package com.DrasaTec.ZONE;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static int key = 0x301;

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static String decodeString(short[] chars, int start, int len, int key) {
        char[] arr = new char[len];
        for (int i = 0; i < len; i++) arr[i] = (char) (chars[start + i] ^ key);
        return new String(arr);
    }

    public static int decodeFlag() {
        // SafeCalls.state() XORs the same mask with a different constant.
        return 0x236 ^ ViewCallDispatcher.mask;
    }

    // Negative while ApiCallHelper2.flag is negative.
    public static int level() {
        return 0x1c5 ^ ApiCallHelper2.flag;
    }

    // Negative while SafeCalls.flagValue is negative.
    public static int getDecodeFlag() {
        // With flagValue at -159 this yields -587.
        return 0x2d4 ^ SafeCalls.flagValue;
    }

    public static String decode(String s) {
        int index = 0;
        String junkHex = "";
        String junkKey = "";
        for (int i = 0; i < 15; i++) {
            junkHex = new StringBuffer().append(junkHex).append(Integer.toHexString(i)).toString();
            junkKey = new StringBuffer().append(junkKey).append((int) (Math.random() * 10.0d) ^ i).toString();
        }
        String key = junkKey;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length() / 2);
        for (int i = 0; i < s.length(); i += 2) {
            // Each pair of characters becomes one byte, high nibble first; an odd-length s throws
            // on charAt(i + 1).
            bos.write((junkHex.indexOf(s.charAt(i)) << 4) | junkHex.indexOf(s.charAt(i + 1)));
        }
        byte[] bytes = bos.toByteArray();
        String filler = "a";
        // never exits: filler is always reset to "a"
        while (filler.length() > 0) {
            filler = "";
            if ("".length() == 0) {
                filler = "a";
            }
        }
        int len = filler.length();
        int keyLen = key.length();
        // Only the first len bytes, len being the length of filler, are XOR-ed with the key.
        for (int i = 0; i < len; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        for (; index < bytes.length; index = "".length() + 1) {}
        return new String(bytes);
    }

}
