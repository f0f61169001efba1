/*
 * Splits a list into consecutive chunks of groupSize, where the last chunk may be shorter.
 */
package com.quadetec.nightcore.view.Util

class ListToGroupListUtil {

    companion object{
        /**
         * 进行基本类型 list 每n个数据 分组
         *
         * @param data 需要分组的list数据
         * @param groupSize 每组大小
         * @return 返回分组后的数据
         */
        fun <T> listTOList2(data: List<T>, groupSize: Int): List<List<T>> {
            val dataLit1 = ArrayList<List<T>>()
            var dataLit2: ArrayList<T>? = null
            // A list no longer than groupSize, an empty one included, comes back as one group
            // holding the input list itself; a groupSize of 0 with non-empty input throws on the
            // modulo below.
            if (data.size > groupSize) {
                var i = 0
                val size = data.size
                while (i < size) {
                    if (i % groupSize == 0) {
                        dataLit2 = ArrayList()
                    }
                    dataLit2!!.add(data[i])
                    if (i % groupSize == groupSize - 1) {
                        dataLit1.add(dataLit2)
                    } else if (i == data.size - 1) {
                        dataLit1.add(dataLit2)
                    }
                    i++
                }
                return dataLit1
            }
            dataLit1.add(data)
            return dataLit1
        }
    }
}
