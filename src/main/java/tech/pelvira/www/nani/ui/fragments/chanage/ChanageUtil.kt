package tech.pelvira.www.nani.ui.fragments.chanage

import tech.pelvira.www.nani.models.urls.datamodel.keyvalues

/**
 * Role codes of the older flow editors: 1 to 8 are the seats, two a round (正方 then 反方 in a
 * debate, numbered seats otherwise), 9 is the host.
 */
object ChanageUtil {

    private val bianlunNames = listOf("正方一辩", "反方一辩", "正方二辩", "反方二辩", "正方三辩", "反方三辩", "正方四辩", "反方四辩")
    private val seatNames = listOf("一号", "二号", "三号", "四号", "五号", "六号", "七号", "八号")

    private fun name(code: Int, isBianlun: Boolean): String? = when (code) {
        in 1..8 -> (if (isBianlun) bianlunNames else seatNames)[code - 1]
        9 -> "主持人"
        else -> null
    }

    /**
     * The seats of saizhi rounds followed by the host; the label at index i is role code i + 1.
     */
    fun getRenshu(saizhi: Int, isBianlun: Boolean): ArrayList<String> {
        val list = ArrayList<String>()
        for (code in 1..minOf(saizhi * 2, 8)) list.add(name(code, isBianlun)!!)
        list.add(name(9, isBianlun)!!)
        return list
    }

    /**
     * "|"-separated role codes as label (key) and code (value) pairs, in order; unknown codes are
     * skipped, so "1|2|9" in a debate gives 正方一辩/1, 反方一辩/2, 主持人/9.
     */
    fun filterCanyu(types: String, isBianlun: Boolean): ArrayList<keyvalues> {
        val list = ArrayList<keyvalues>()
        for (code in types.split("|")) {
            val value = code.trim().toIntOrNull() ?: continue
            name(value, isBianlun)?.let { list.add(keyvalues(it, value)) }
        }
        return list
    }

    /** The labels of filterCanyu joined by commas: "1|2" in a debate gives "正方一辩,反方一辩". */
    fun filterCanyuStr(types: String, isBianlun: Boolean): String =
        filterCanyu(types, isBianlun).joinToString(",") { it.key }
}
