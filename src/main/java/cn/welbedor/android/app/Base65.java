package cn.welbedor.android.app;

/**
 * The lottery request token: Base64 with '=' as the 65th character, used for padding.
 */
public class Base65 {

	private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();

	public static String encode2(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i += 3) {
			int n = Math.min(3, data.length - i);
			int b = (data[i] & 0xff) << 16;
			if (n > 1) {
				b |= (data[i + 1] & 0xff) << 8;
			}
			if (n > 2) {
				b |= data[i + 2] & 0xff;
			}
			// n bytes give n+1 characters, the rest of the group is padding
			for (int j = 0; j < 4; j++) {
				sb.append(j <= n ? CHARS[(b >> (18 - 6 * j)) & 63] : CHARS[64]);
			}
		}
		return sb.toString();
	}
}
