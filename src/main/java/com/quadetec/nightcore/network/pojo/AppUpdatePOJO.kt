/*
 * Holds a file name, a numeric version and an optional local path.
 */
package com.quadetec.nightcore.network.pojo

data class AppUpdatePOJO(var fileName: String, var version: Long, var localPath: String?)
