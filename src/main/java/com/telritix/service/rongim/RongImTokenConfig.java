/*
 * Holds one mutable static string, the key for the user's login token.
 */
package com.telritix.service.rongim;

public class RongImTokenConfig {
    // 用户登录的token
    public static String TOKEN_KEY = "RONGIMTOKENKEY";
}
