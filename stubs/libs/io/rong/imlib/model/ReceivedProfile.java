/*
 * Stand-in of RongCloud IMLib's ReceivedProfile: what the receive listener is told beside the
 * message (nothing that the app reads).
 */
package io.rong.imlib.model;

public class ReceivedProfile {
}
