package com.quadetec.nightcore.network.bean

/*{
    "resourcesAddress": 资源文件地址
}*/
data class ConfigBean(
    val resourcesAddress: String
)
