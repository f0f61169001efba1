/*
 * Subclasses FileProvider without adding any behaviour, giving the app its own provider class.
 */
package com.quadetec.nightcore.provider

import androidx.core.content.FileProvider

class InstallApkProvider : FileProvider(
)
