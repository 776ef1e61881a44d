/*
 * Derives a device token by passing the uuid, a literal 1, the app key and the device model,
 * joined in that order, to MD5Util.getMD5String.
 */
package tv.pelbevex.migu.utils;

public class TokenUtil {

	private static final String APP_KEY = "YOUR_APP_KEY";

	public static String getToken(String uuid, String deviceModel) {
		StringBuilder sb = new StringBuilder(uuid);
		sb.append("1")
				.append(APP_KEY)
		   .append(deviceModel);
		return MD5Util.getMD5String(sb.toString());
	}

	public static boolean VerificationToken(String token, String uuid, String deviceModel) {
		android.util.Log.e("-------", deviceModel + "----" + uuid);
		String t = getToken(uuid, deviceModel);
		// Exact string match, so a null token gives false.
		return t.equals(token);
	}

}
