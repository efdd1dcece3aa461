// Stand-in for the bank's pay SDK (not rebuilt): its settings. The stand-in contacts no server, so
// PAY_LIST_IP, which the callers assign, is only kept.
package com.icbc.paysdk.constants;

public class Constants {
    public static String Version = "stand-in-1.0";
    public static String PAY_LIST_IP;
}
