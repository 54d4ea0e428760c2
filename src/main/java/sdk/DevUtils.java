/*
 * Collects device, network and app details for an Android host, mostly through the static
 * activity, which setActivity must store before any lookup that uses it. computeDevId hashes the
 * secure Android ID, the build serial and a fixed package string with md5Hex into a 32-character
 * lowercase hex id. getMAC chooses a MAC lookup by API level: the Wi-Fi connection info below M,
 * the wlan0 and eth0 sysfs address files on M, and on N and above the interface holding the first
 * non-loopback IPv4 address, then any interface with a hardware address, then a busybox ifconfig
 * scan. getSystemInfo gathers build, locale, VPN, proxy, battery and Wi-Fi signal values into one
 * fastjson object.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

public class DevUtils {
    /**
     * Shared context for most lookups here. computeDevId, the screen size methods, isVpnConnected
     * and getVersionCode dereference it with no null check, so calling them before setActivity
     * throws NullPointerException.
     */
    public static Activity activity;


    public static void setActivity(Activity activity) {
        DevUtils.activity = activity;
    }

    /**
     * Public and not assigned anywhere in this class; getOaid turns a null value into an empty
     * string.
     */
    public static String oaid;
    /**
     * Joins the Android ID, Build.SERIAL and the fixed package string, then hashes the result, so
     * the id stays the same across calls on one device and install. MD5 gives 16 bytes, which
     * md5Hex renders as 32 hex characters.
     */
    public static String computeDevId() {
        String str = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)
                + Build.SERIAL + "com.haxem.yqtxq.mi";
        try {
            return md5Hex(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; the unhashed concatenation is returned instead of
        // a digest.
        return str;
    }

    /**
     * Returns an empty string when ACCESS_WIFI_STATE is not granted, and also when reading the
     * connection info throws, after logging the exception.
     */
    private static String getWifiMacAddress(Context context) {
        if (!hasWifiStatePermission(context)) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Log.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
            return "";
        }
    }

    /**
     * 检测当前用户配置中是否已有获取WifiState权限
     */
    private static boolean hasWifiStatePermission(Context context) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission.
        int result = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            Log.e("----->NetInfoManager", "isAccessWifiStateAuthorized:access wifi state is enabled");
            return true;
        }
        return false;
    }

    /**
     * Finds the interface that owns the first non-loopback IPv4 address and formats its hardware
     * address as uppercase, colon-separated pairs. Any exception is swallowed and leaves null,
     * including a null address from getLocalIpAddress or an interface with no hardware address.
     */
    public static String getInterfaceMac() {
        String result = null;
        try {
            NetworkInterface ni = NetworkInterface.getByInetAddress(getLocalIpAddress());
            byte[] bytes = ni.getHardwareAddress();
            StringBuffer parts = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                if (i != 0) {
                    parts.append(':');
                }

                // Masking with 0xFF turns a negative byte into 0 to 255; without it, -1 would
                // print as ffffffff instead of ff. A one-digit result such as a for 0x0A is padded
                // to 0a, which becomes 0A after upper-casing.
                String part = Integer.toHexString(bytes[i] & 0xFF);
                parts.append(part.length() == 1 ? "0" + part : part);
            }
            result = parts.toString().toUpperCase();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Walks every interface in enumeration order and returns the first one whose hardware address
     * is non-empty. Returns null when enumeration fails or no interface has an address, for
     * example when only loopback is present.
     */
    public static String getInterfaceMacAny() {
        String hardWareAddress = null;
        Enumeration<NetworkInterface> nilist = null;
        try {
            nilist = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (nilist == null) {
            return null;
        }
        while (nilist.hasMoreElements()) {
            NetworkInterface ni = nilist.nextElement();
            try {
                hardWareAddress = formatMacBytes(ni.getHardwareAddress());
                if (hardWareAddress != null)
                    break;
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return hardWareAddress;
    }

    /**
     * Each of androidId, vn and py is filled inside its own try, so a failure drops only that key
     * and the rest of the object is still built. battery needs Lollipop or later and a non-null
     * activity.
     */
    public static JSONObject getSystemInfo() {
        JSONObject ret = new JSONObject();
        ret.put("system", "Android " + Build.VERSION.RELEASE );
        ret.put("brand", Build.BRAND);
        ret.put("manufacturer", Build.MANUFACTURER);
        ret.put("serial", Build.SERIAL);
        ret.put("model", Build.MODEL);
        ret.put("product", Build.PRODUCT);
        ret.put("osType", "android");
        ret.put("osVersionName", Build.VERSION.RELEASE);
        ret.put("osVersionCode", Build.VERSION.SDK_INT);
        try {
            ret.put("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ret.put("vn", isVpnConnected());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            ret.put("py", isProxySet());
        }catch (Exception e){
            e.printStackTrace();
        }
        ret.put("language", Locale.getDefault().getLanguage());
        ret.put("region", Locale.getDefault().getCountry());
        ret.put("package", "com.haxem.yqtxq.mi");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null) {
            try {
                BatteryManager batteryManager = (BatteryManager) activity.getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
                ret.put("battery", batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity != null) {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel with 5 levels buckets the RSSI into an integer from 0 to 4.
            int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            ret.put("wifiSignal", level);
        }
        return ret;
    }
    
    public static String getDevId(){
        return computeDevId();
    }

    /**
     * Uses getImei on O and later and getDeviceId before that. A null or empty value becomes an
     * empty string. Any exception, such as a SecurityException without phone-state permission or a
     * null activity, is printed and also yields an empty string.
     */
    public static String getIMEI(){
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String imei = tm.getImei();
                return TextUtils.isEmpty(imei) ? "" : imei;
            } else {
                String deviceId = tm.getDeviceId();
                return TextUtils.isEmpty(deviceId) ? "" : deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The three API ranges below M, M up to N, and N and above are checked in that order, one
     * method per range.
     */
    public static String getMAC(){
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.M) {
            return DevUtils.getConnectionMac(activity);
        }
        if (sdk < Build.VERSION_CODES.N && sdk >= Build.VERSION_CODES.M) {
            return DevUtils.getWlanMac(activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the lookups are tried in order of cost: the interface of the local
            // IPv4 address, then any interface, and last a shell command.
            if (!TextUtils.isEmpty(DevUtils.getInterfaceMac())) {
                return DevUtils.getInterfaceMac();
            } else if (!TextUtils.isEmpty(DevUtils.getInterfaceMacAny())) {
                return DevUtils.getInterfaceMacAny();
            } else {
                return DevUtils.getBusyboxMac();
            }
        }
        return "02:00:00:00:00:00";
    }

    public static String getOaid() {
        return oaid == null ? "" : oaid;
    }

    /**
     * Falls back to 1 when the package manager cannot find this app's own package.
     */
    public static int getVersionCode(){
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Falls back to an empty string when the package cannot be found.
     */
    public static String getVersionName(){
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isProxySet() {
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            host = System.getProperty("http.proxyHost");
            String portText = System.getProperty("http.proxyPort");
            port = Integer.parseInt(portText != null ? portText : "-1");
        }else{
            host = Proxy.getHost(activity);
            port = Proxy.getPort(activity);
        }
        return !(TextUtils.isEmpty(host) || port == -1);
    }

    /**
     * Height in pixels as reported by getMetrics for the default display of the activity's window
     * manager.
     */
    public static int getScreenHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Width in pixels, read the same way as getScreenHeight.
     */
    public static int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns false when the system reports no VPN network info at all, and true only when a VPN
     * network exists and is connected.
     */
    public static boolean isVpnConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpnInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return vpnInfo != null && vpnInfo.isConnected();
    }

    /**
     * Does no permission check and has no try block, so any exception from the Wi-Fi service
     * reaches the caller.
     */
    public static String getConnectionMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Returns a fixed error string when no line of the command output contains "HWaddr". When one
     * does, the text after the field name is returned, trimmed.
     */
    public static String getBusyboxMac() {
        String cmd = "busybox ifconfig";
        String field = "HWaddr";
        String result = execAndFindLine(cmd, field);
        if (result == null) {
            return "网络异常";
        }
        // Strips everything up to and including the field name. For example, a line ending in
        // HWaddr AA:BB:CC:DD:EE:FF yields AA:BB:CC:DD:EE:FF. Text that execAndFindLine collected
        // on error has no field, so it is returned unchanged.
        if(result.length()>0 && result.contains(field)){
            result = result.substring(result.indexOf(field)+field.length()).trim();
        }
        return result;
    }

    /**
     * Reads the whole file into one string through readStream.
     */
    private static String readFileText(String fileName) throws Exception {
        FileReader fileStream = new FileReader(fileName);
        String text = readStream(fileStream);
        fileStream.close();
        return text;
    }

    /**
     * The Wi-Fi manager is tried first only below M; getMAC calls this method only on M up to N,
     * so from there it goes straight to the sysfs reads. The result is an empty string when every
     * source fails.
     */
    public static String getWlanMac(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mac0 = getWifiMacAddress(context);
            if (!TextUtils.isEmpty(mac0)) {
                return mac0;
            }
        }

        String macSerial = "";
        try {
            // Only the first line of the command output is kept, trimmed, and the loop breaks as
            // soon as it is read.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            Log.e("----->NetInfoManager", "getMacAddress:" + ex.toString());
        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                // Upper-cases the file text and keeps 17 characters, the length of six two-digit
                // groups and five colons, which drops the trailing newline. A shorter file makes
                // substring throw; the exception is caught and macSerial stays empty.
                macSerial = readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("----->NetInfoManager", "getMacAddress:" + e.toString());
            }
        }

        return macSerial;
    }

    /**
     * Reads 4096-character chunks until read returns -1, appending only the len characters filled
     * each time. The reader is left open for the caller to close.
     */
    private static String readStream(Reader reader)
            throws Exception {
        StringBuilder result = new StringBuilder();
        char[] chunk = new char[4096];
        int len = reader.read(chunk);
        while (len >= 0) {
            result.append(chunk, 0, len);
            len = reader.read(chunk);
        }
        return result.toString();
    }

    /**
     * Returns the first address, across all interfaces in enumeration order, that is not loopback
     * and whose text has no colon. IPv6 text always contains colons, so only IPv4 addresses match.
     * Returns null if none qualifies or enumeration fails.
     */
    private static InetAddress getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        return ip;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null or empty array, which lets getInterfaceMacAny skip that interface.
     * Each byte is formatted with %02X and followed by a colon, then the trailing colon is
     * removed, so {0x00, 0x1A} becomes 00:1A.
     */
    private static String formatMacBytes(byte[] rawBytes) {
        if (rawBytes == null || rawBytes.length == 0)
            return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : rawBytes) {
            // Formatting a Byte with %X adds 256 to negative values, so -1 prints as FF.
            sb.append(String.format("%02X:", b));
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    // Returns the first line containing the field, null if none does, or the lines read so far on error
    private static String execAndFindLine(String cmd, String field) {
        String result = "";
        try {
            String line = null;
            Process p = Runtime.getRuntime().exec(cmd);
            InputStreamReader isr = new InputStreamReader(p.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.contains(field)) {
                    break;
                } else {
                    result += line;
                }
            }
            br.close();
            p.destroy();
            return line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Hashes the string's bytes in the platform default charset. Each digest byte is written as
     * two lowercase hex digits, with a single digit padded by a leading 0, so 0x05 becomes 05. The
     * 16-byte digest therefore gives 32 characters. Throws NoSuchAlgorithmException when MD5 is
     * not available.
     */
    public static String md5Hex(String s) throws NoSuchAlgorithmException {
        byte[] defaultBytes = s.getBytes();
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        algorithm.reset();
        algorithm.update(defaultBytes);
        byte[] messageDigest = algorithm.digest();
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < messageDigest.length; i++) {
            String hex = Integer.toHexString(0xFF & messageDigest[i]);
            if (hex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
