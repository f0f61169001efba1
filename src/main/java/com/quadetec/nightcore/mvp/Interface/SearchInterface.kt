package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.http.BaseUiInterface

/**
 * It declares nothing of its own, so implementers carry only BaseUiInterface's requirements.
 */
interface SearchInterface: BaseUiInterface {

}
