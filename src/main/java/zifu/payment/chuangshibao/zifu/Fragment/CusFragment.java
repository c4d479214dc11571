/*
 * Base fragment that finds the device's IPv4 address once, when the class first loads, and keeps
 * it in a static field.
 */
package zifu.payment.chuangshibao.zifu.Fragment;

import android.support.v4.app.Fragment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class CusFragment extends Fragment {

    /** 本机的 IPv4 地址,随支付宝还款订单上送 */
    public static String IP = getIPAddress();

    private static String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first non-loopback IPv4 address in interface order is returned, and IPv6
                    // addresses are skipped. If there is none, or enumeration throws, IP stays
                    // null, and the value is not refreshed after a network change.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
