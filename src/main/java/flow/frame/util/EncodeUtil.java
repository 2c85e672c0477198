/*
 * Converts between bytes and hexadecimal or Base64 text. Base64 uses Android's codec with NO_WRAP,
 * so encoded output has no line breaks.
 */
package flow.frame.util;

import android.util.Base64;

public class EncodeUtil
{
    public static byte[] decodeHex(String inputText)
    {
        final int nChars = inputText.length();

        if (nChars == 0) {
            return null;
        }

        // Each output byte takes two characters, so a trailing odd character is ignored, and a
        // non-hex character makes parseInt throw NumberFormatException. For example, "0aF" yields
        // the single byte 0x0A.
        final int bytes = nChars / 2;

        byte[] result = new byte[bytes];
        int i = 0;
        while (i < bytes) {
            result[i] = (byte)(Integer.parseInt(inputText.substring(2 * i, 2 * i + 1), 16) * 16 +
                    Integer.parseInt(inputText.substring(2 * i + 1, 2 * i + 2), 16));
            ++i;
        }
        return result;
    }

    public static String encodeBase64(byte ... input)
    {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static String encodeHex(boolean upcase, byte ... input)
    {
        if (input.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(input.length * 2);
        for (byte b : input) {
            // Masking with 0xFF keeps negative bytes positive, so -1 becomes ff rather than a
            // sign-extended value.
            String hex = upcase ? Integer.toHexString(b & 0xFF).toUpperCase() :Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append("0").append(hex);
            }else{
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public static String encodeHex(byte ... input)
    {
        return encodeHex(false, input);
    }

    public static byte[] decodeBase64(String encode)
    {
        return Base64.decode(encode, Base64.NO_WRAP);
    }

}
