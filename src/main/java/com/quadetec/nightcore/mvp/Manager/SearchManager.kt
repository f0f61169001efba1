package com.quadetec.nightcore.mvp.Manager

/**
 * Declares no members, so an instance holds no state.
 */
class SearchManager
