/*
 * Holds the integer message codes and the default TEA key string. In the code here,
 * AbsMessage.encryptIfAbsent compares against MSG_1; AuthMessage, PluseMessage and ResMessage
 * return MSG_1, MSG_2 and MSG_35225 from getCode; and ENCRY_KEY seeds AbsMessage.sEncryKey. Every
 * field is a static final compile-time constant, so its value is copied into each class that uses
 * it, and changing one means recompiling those classes. The protected fields are reachable only
 * from this package or from subclasses.
 */
package com.telritix.quabevo.message.protocol;

public class ProtocolConstants {
    /**
     * Same value as the header length hard-coded in AbsMessage.parse and
     * ReaderProtocol.getHeaderLength.
     */
    protected static final int MSG_15 = 15;
    /**
     * The only code whose body AbsMessage sends unencrypted.
     */
    protected static final int MSG_1 = 1;
    protected static final int MSG_2 = 2;
    protected static final int MSG_3 = 3;
    protected static final int MSG_5 = 5;

    /**
     * Equal to MSG_2; codes are compared by value, so either one matches the other.
     */
    public static final int MSG_2_B = 2;
    /**
     * Initial value of AbsMessage.sEncryKey, whose getBytes() result is the TEA key. Changing the
     * key at run time means reassigning sEncryKey, not this constant.
     */
    public static final String ENCRY_KEY = "TEA_KEY_16_BYTES";


    public static final int MSG_0 = 0;
    /**
     * Equal to MSG_0, just as MSG_1_B equals MSG_1.
     */
    protected static final int MSG_0_B = 0;

    protected static final int MSG_1_B = 1;

    /**
     * Equal to each of the two leading bytes that AbsMessage.writeHeader writes as literals.
     */
    protected static final int MSG_204 = 204;
    public static final int MSG_2457 = 2457;
    /**
     * ResMessage's code, 0x8999, written to the header as {0x89, 0x99}.
     */
    public static final int MSG_35225 = 35225;
    /**
     * 32769 is 0x8001, which fits the two-byte code field with its top bit set, so
     * ByteUtil.bytesToShort reads those bytes back as -32767.
     */
    public static final int MSG_32769 = 32769;
    public static final int MSG_32770 = 32770;
    public static final int MSG_32771 = 32771;
    public static final int MSG_32773 = 32773;

    public static final int MSG_2101 = 2101;
    public static final int MSG_2102 = 2102;
    public static final int MSG_2103 = 2103;
    public static final int MSG_2104 = 2104;
    public static final int MSG_2105 = 2105;
    public static final int MSG_2106 = 2106;
    public static final int MSG_2107 = 2107;
    public static final int MSG_2108 = 2108;

    public static final int MSG_2112 = 2112;

    public static final int MSG_2201 = 2201;
    public static final int MSG_2202 = 2202;
    public static final int MSG_2203 = 2203;
    public static final int MSG_2301 = 2301;
    public static final int MSG_2302 = 2302;
    public static final int MSG_2305 = 2305;
    public static final int MSG_2400 = 2400;

    public static final int MSG_2304 = 2304;
    public static final int MSG_2306 = 2306;
    @Deprecated
    public static final int MSG_2312 = 2312;
    public static final int MSG_2313 = 2313;
    public static final int MSG_2314 = 2314;
    public static final int MSG_2315 = 2315;
    public static final int MSG_2316 = 2316;
    public static final int MSG_2317 = 2317;
    public static final int MSG_2318 = 2318;
    public static final int MSG_2319 = 2319;
    public static final int MSG_2320 = 2320;
    public static final int MSG_2321 = 2321;
    public static final int MSG_2322 = 2322;
    public static final int MSG_2323 = 2323;
    public static final int MSG_2324 = 2324;
    public static final int MSG_2325 = 2325;
    public static final int MSG_2326 = 2326;
    public static final int MSG_2327 = 2327;
    public static final int MSG_2328 = 2328;
    public static final int MSG_2329 = 2329;
    /**
     * Values above 65535, such as this one, do not fit the two-byte code field.
     * AbsMessage.intTo2Bytes keeps only the low 16 bits, which is 346 here, written as {0x01,
     * 0x5A}.
     */
    public static final int MSG_3015002 = 3015002;
    public static final int MSG_2331 = 2331;
    public static final int MSG_2332 = 2332;
    public static final int MSG_2333 = 2333;
    public static final int MSG_2335 = 2335;
    public static final int MSG_2336 = 2336;
    @Deprecated
    public static final int MSG_2337 = 2337;
    public static final int MSG_3002003 = 3002003;
    public static final int MSG_2338 = 2338;
    public static final int MSG_3111 = 3111;
    public static final int MSG_2330 = 2330;
    public static final int MSG_3002002 = 3002002;
    public static final int MSG_2339 = 2339;
    public static final int MSG_103041000 = 103041000;
    public static final int MSG_103041001 = 103041001;
    public static final int MSG_103041002 = 103041002;

    public static final int MSG_2403 = 2403;


    public static final int MSG_2406 = 2406;
    @Deprecated
    public static final int MSG_2404 = 2404;
    @Deprecated
    public static final int MSG_2405 = 2405;
    @Deprecated
    public static final int MSG_2407 = 2407;
    public static final int MSG_2410 = 2410;



    public static final int MSG_3001 = 3001;
    public static final int MSG_3102 = 3102;
    public static final int MSG_3103 = 3103;
    public static final int MSG_3104 = 3104;
    public static final int MSG_3106 = 3106;
    public static final int MSG_3107 = 3107;
    public static final int MSG_3109 = 3109;
    @Deprecated
    public static final int MSG_3110 = 3110;
    public static final int MSG_3108 = 3108;
    public static final int MSG_3201001 = 3201001;

    public static final int MSG_30130001 = 30130001;
    public static final int MSG_30130006 = 30130006;
    public static final int MSG_30130003 = 30130003;
    public static final int MSG_30130004 = 30130004;
    public static final int MSG_30130005 = 30130005;
    public static final int MSG_30070001 = 30070001;
    public static final int MSG_30130008 = 30130008;
    public static final int MSG_3002001 = 3002001;
    @Deprecated
    public static final int MSG_3015001 = 3015001;
    public static final int MSG_3015005 = 3015005;
    public static final int MSG_30130007 = 30130007;
    public static final int MSG_30130009 = 30130009;

    public static final int MSG_2501 = 2501;

    public static final int MSG_2309 = 2309;

    public static final int M_2310 = 2310;
    public static final int M_2311 = 2311;
    public static final int M_2307 = 2307;
    public static final int MSG_2308 = 2308;
    public static final int MSG_3008001 = 3008001;

    public static final int MSG_103041006 = 103041006;

    public static final int MSG_103041003 = 103041003;

    public static final int MSG_103041015 = 103041015;


    public static final int MSG_103041008 = 103041008;

    public static final int MSG_103041005 = 103041005;

    public static final int MSG_103041009 = 103041009;

    @Deprecated
    public static final int MSG_30130010 = 30130010;
    public static final int MSG_30130013 = 30130013;

    @Deprecated
    public static final int MSG_30130012 = 30130012;
}
