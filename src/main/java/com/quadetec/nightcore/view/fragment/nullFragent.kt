package com.quadetec.nightcore.view.fragment

import androidx.fragment.app.Fragment

/**
 * An empty page: FamilySquareActivity fills its pager with one of these per label.
 */
class nullFragent : Fragment()
