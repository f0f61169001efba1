/*
 * Pairs two mutable LabelInfo lists, userLabels and userLikeOpSexLabels, both replaceable.
 */
package com.quadetec.nightcore.network.bean

data class ChoiceLabelsBean(
    var userLabels : MutableList<LabelInfo>,
    var userLikeOpSexLabels : MutableList<LabelInfo>
)
