/*
 * Collects network facts about the device: its IPv4 address, the Wi-Fi DHCP netmask and gateway,
 * its MAC address, and whether the active network is Ethernet. It also has a helper that raises
 * the calling thread's priority. Every instance query reads system services through the one
 * Context stored by the private constructor. The address and MAC lookups ask the Wi-Fi service
 * first, then scan interfaces that are up and have specific names. They log failures instead of
 * throwing. The static FormatIP and FormatMac helpers turn raw values into the strings these
 * lookups return.
 */
package org.zenvavio.crvedemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.text.format.Formatter;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MSClientJniUtils
{
    private static final String LOG_TAG = "App-Debug";

    /**
     * Source of every system service lookup below; assigned once and never replaced.
     */
    private final Context m_contextContainer;

    private MSClientJniUtils(Context ctxt)
    {
        m_contextContainer = ctxt;
    }

    /**
     * Acts on the calling thread only and returns 0 on success or -1 if setThreadPriority throws.
     * A true argument picks URGENT_AUDIO, which ranks above the AUDIO level used otherwise.
     */
    private int SetThreadHighPriority(boolean bHigh)
    {
        int nPri = 0;

        if(bHigh)
            nPri = Process.THREAD_PRIORITY_URGENT_AUDIO;
        else
            nPri = Process.THREAD_PRIORITY_AUDIO;

        try
        {
            Process.setThreadPriority(nPri);
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "Set thread("+Process.myTid()+") priority failed: "+e.getMessage());
            return -1;
        }
        return 0;
    }

    public static String FormatIP(int ip)
    {
        String strIP = Formatter.formatIpAddress(ip);
        return strIP;
    }

    /**
     * Masks each byte to 0..255, pads it to two hex digits and joins the bytes with '-', so {0x0A,
     * 0xFF} gives "0a-ff".
     */
    public static String FormatMac(byte[] bytes)
    {
        StringBuffer macbf = new StringBuffer(bytes.length);
        for(byte b: bytes)
        {
            String bt = Integer.toHexString(b&0xff);
            if(bt.length()==1)
                macbf = macbf.append("0").append(bt);
            else
                macbf = macbf.append(bt);
            macbf.append("-");
        }
        // Drop the trailing separator
        int cutlen=macbf.length();
        // Guards the empty-array case, where there is no separator to drop and the result is "".
        cutlen = cutlen>=1?cutlen-1:0;
        macbf.delete(cutlen, macbf.length());
        return macbf+"";
    }

    /**
     * Returns the Wi-Fi address unless it is 0.0.0.0. Otherwise it returns the first non-loopback
     * IPv4 address on an up eth0 or eth1, or "" if neither source yields one.
     */
    private String GetHostIp()
    {
        String strIP = "";
        String strWIFI = "";

        try
        {
            WifiManager wifiMgr = (WifiManager) m_contextContainer.getSystemService(Context.WIFI_SERVICE);
            if(wifiMgr != null)
            {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if(wifiInfo != null)
                {
                    // It seem to return 0 (0.0.0.0) if no ip available ?
                    strWIFI = FormatIP(wifiInfo.getIpAddress());
                    if(!strWIFI.equals("0.0.0.0"))
                        strIP = strWIFI;
                }
            }
        }
        catch(Exception e)
        {
            Log.e(LOG_TAG, "GetHostIp: "+e.toString());
            // Falls back to whatever Wi-Fi string was built before the exception, which may still
            // be "".
            strIP = strWIFI;
        }

        if(strIP.isEmpty())
        {
            try
            {
                // The outer loop condition stops once an address is found, because the inner break
                // leaves only the address loop.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                     strIP.isEmpty() && en.hasMoreElements();)
                {
                    NetworkInterface intf = en.nextElement();
                    if(intf.isUp())
                    {
                        String strName = intf.getName().toLowerCase();
                        if(strName.equals("eth0")||strName.equals("eth1")) // Wired connections
                        {
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                            {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address))
                                {
                                    if ((inetAddress.getHostAddress() != null)&&
                                            (!(inetAddress.getHostAddress().toString().equals("null"))))
                                    {
                                        strIP = inetAddress.getHostAddress().toString().trim();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "GetHostIp: "+e.toString());
            }
        }

        return strIP;
    }

    private String GetNetMask()
    {
        String strMask = "255.255.255.255";

        try
        {
            WifiManager wifiMgr = (WifiManager) m_contextContainer.getSystemService(Context.WIFI_SERVICE);
            if(wifiMgr != null)
            {
                DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
                if(dhcpInfo != null)
                {
                    strMask = FormatIP(dhcpInfo.netmask);
                }
            }
        }
        catch(Exception e)
        {
            Log.e(LOG_TAG, "GetGateWay: "+e.toString());
        }

        return strMask;
    }

    /**
     * Returns "" when the Wi-Fi service or its DHCP info is unavailable, so callers must handle an
     * empty gateway.
     */
    private String GetGateWay()
    {
        String strGateWay = "";

        try
        {
            WifiManager wifiMgr = (WifiManager) m_contextContainer.getSystemService(Context.WIFI_SERVICE);
            if(wifiMgr != null)
            {
                DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
                if(dhcpInfo != null)
                {
                    strGateWay = FormatIP(dhcpInfo.gateway);
                }
            }
        }
        catch(Exception e)
        {
            Log.e(LOG_TAG, "GetGateWay: "+e.toString());
        }

        return strGateWay;
    }

    /**
     * Uses the Wi-Fi MAC with ':' replaced by '-' so it matches FormatMac's style. Otherwise it
     * uses the hardware address of an up eth0 or wlan0 interface that holds a non-loopback IPv4
     * address, and returns "" if neither is found.
     */
    private String GetHostMac()
    {
        String strMAC = "";
        String strWIFI = "";

        try
        {
            WifiManager wifiMgr = (WifiManager) m_contextContainer.getSystemService(Context.WIFI_SERVICE);
            if(wifiMgr != null)
            {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if(wifiInfo != null)
                {
                    strWIFI = wifiInfo.getMacAddress();
                    Log.e(LOG_TAG, "GetHostMac fromWifi: "+strWIFI);
                    // If getMacAddress returned null, this call throws. The catch below then logs
                    // it and strMAC stays "", which sends control to the interface scan.
                    if(!strWIFI.isEmpty())
                    {
                        strMAC = strWIFI.replace(":", "-");
                        Log.e(LOG_TAG, "*GetHostMac fromWifi: "+strMAC);
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.e(LOG_TAG, "GetHostMac: "+e.toString());
        }

        if(strMAC.isEmpty())
        {
            try
            {
                // As in GetHostIp, the strMAC check in the loop condition ends the interface scan
                // after the inner break.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                     strMAC.isEmpty() && en.hasMoreElements();)
                {
                    NetworkInterface intf = en.nextElement();
                    if(intf.isUp())
                    {
                        String strName = intf.getName().toLowerCase();
                        if(strName.equals("eth0")||strName.equals("wlan0"))
                        {
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                            {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                // Requires an IPv4 address only as evidence that the interface is
                                // configured; the MAC itself comes from the interface, not from
                                // the address.
                                if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address))
                                {
                                    if ((!(inetAddress.getHostAddress().toString().equals("null")))&&
                                            (inetAddress.getHostAddress() != null))
                                    {
                                        strMAC = FormatMac(intf.getHardwareAddress());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "GetHostMac: "+e.toString());
            }
        }

        return strMAC;
    }


    /**
     * Returns true only when the active network's type is TYPE_ETHERNET. It returns false when
     * there is no active network or the type is anything else, such as Wi-Fi.
     */
    private boolean IsNetworkWired()
    {
        ConnectivityManager connMgr = (ConnectivityManager)m_contextContainer.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null)
            return false;

        int nType = info.getType();
        if(nType == ConnectivityManager.TYPE_ETHERNET)
            return true;

        return false;
    }
}
