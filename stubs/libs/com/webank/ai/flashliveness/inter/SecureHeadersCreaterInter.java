/* Stand-in of the WeBank flash-liveness detector's request-signing hook (nothing is sent here). */
package com.webank.ai.flashliveness.inter;

public interface SecureHeadersCreaterInter {
}
