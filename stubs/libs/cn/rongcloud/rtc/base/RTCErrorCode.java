/*
 * Stand-in of RongCloud RTC's RTCErrorCode: why publishing a stream failed.
 */
package cn.rongcloud.rtc.base;

public enum RTCErrorCode { NOT_IN_CALL }
