/*
 * Proxy kinds kept as ordinals: valueOf(int) maps 0–2 to a constant and any other value to
 * NO_PROXY, and the enum overload returns the ordinal.
 */
package com.gb.lemeeting.obj;

// 定义代理类型：不使用代理，http代理，socks5代理
public enum ProxyType {
	NO_PROXY,
	HTTP_PROXY,
	SOCKS5_PROXY;
	
    public static ProxyType valueOf(int value) {
        if(value >= 0 && value < ProxyType.values().length)
        {
        	return ProxyType.values()[value];
        }
        else
        {
        	return NO_PROXY;
        }
    }

    public static int valueOf(ProxyType value) {
        return value.ordinal();
    }
}
