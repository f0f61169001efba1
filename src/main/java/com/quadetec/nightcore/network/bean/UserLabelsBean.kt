package com.quadetec.nightcore.network.bean

//用户标签
data class UserLabelsBean (
    var userLikeOpSexLabels: MutableList<LabelInfo>,
    var userLabels: MutableList<LabelInfo>
)
