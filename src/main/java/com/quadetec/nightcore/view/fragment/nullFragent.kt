package com.quadetec.nightcore.view.fragment

import androidx.fragment.app.Fragment

/**
 * An empty page: the family square's tabs show nothing of their own yet.
 */
class nullFragent : Fragment()
