/*
 * Stand-in of RongCloud IMLib's IRongCoreEnum: the error codes of the core callbacks and the
 * levels of the do-not-disturb hours.
 */
package io.rong.imlib;

public interface IRongCoreEnum {

    enum CoreErrorCode { UNKNOWN, RC_NET_UNAVAILABLE, PARAMETER_ERROR, REJECTED_BY_BLACKLIST, RC_CONN_TOKEN_INCORRECT }

    enum PushNotificationQuietHoursLevel { PUSH_NOTIFICATION_QUIET_HOURS_LEVEL_BLOCKED }
}
