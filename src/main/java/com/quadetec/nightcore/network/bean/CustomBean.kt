/*
 * Wraps one mutable Int, named as an image resource, per instance.
 */
package com.quadetec.nightcore.network.bean

data class CustomBean(var imageRes:Int)
