/*
 * Holds placement data for clickable vehicle-part overlays and a static table of those parts. Each
 * entry pairs a code, which FacedView matches against SiteBean.code, with a display name and a
 * rectangle plus offset in a 1100-unit space that FacedView scales to its own width. getConfig
 * rebuilds the whole table on every call.
 */
package com.cyterio.inspectionkit.view

class FacedConfig {
    var code: String? = null

    var name: String? = null // 部位名称
    /**
     * coords must hold four values and offset two, because FacedView indexes them directly; the
     * empty defaults left by the no-argument constructor would fail there.
     */
    var coords = IntArray(0)// 坐标：左、上、宽、高，按照1100的宽度比例换算
    var offset = IntArray(0)// 偏移：水平、垂直，按照1100的宽度比例换算
    var overlayId = 0 // 对应的叠加layer
    constructor()
    constructor(code: String, name: String, overlayId: Int, coords:IntArray, offset: IntArray) {
        this.name = name
        this.code = code
        this.overlayId = overlayId
        this.coords = coords
        this.offset = offset
    }

    companion object{
        /**
         * All callers share one list instance: getConfig clears and refills it, so a list obtained
         * earlier is rebuilt in place by a later call.
         */
        private val map = ArrayList<FacedConfig>()

        fun getConfig(): ArrayList<FacedConfig> {
            map.clear()
            // Example: coords 356,53,377,100 with offset 0,-28 give a rectangle from (356,25) to
            // (733,125) in 1100-unit space, before scaling.
            map.add(FacedConfig("QBXG","前保险杠",0,intArrayOf(356,53,377,100),intArrayOf(0,-28)))
            map.add(FacedConfig("QDBL","前挡玻璃",0,intArrayOf(380,305,335,172),intArrayOf(0,0)))
            map.add(FacedConfig("YCHSJ","右侧后视镜",0,intArrayOf(701,368,75,75),intArrayOf(0,0)))
            map.add(FacedConfig("YCDD","右侧大灯",0,intArrayOf(906,50,57,88),intArrayOf(0,0)))
            map.add(FacedConfig("YCWD","右侧尾灯",0,intArrayOf(873,958,63,67),intArrayOf(0,4)))
            map.add(FacedConfig("ycmk","右侧门槛",0,intArrayOf(990,325,76,425),intArrayOf(0,0)))
            map.add(FacedConfig("YQYZB","右前翼子板",0,intArrayOf(883,117,134,208),intArrayOf(-50,0)))
            map.add(FacedConfig("YHYZB","右后翼子板",0,intArrayOf(878,726,142,243),intArrayOf(-50,0)))
            map.add(FacedConfig("YQCM","右前车门",0,intArrayOf(865,363,132,230),intArrayOf(0,0)))
            map.add(FacedConfig("YHCM","右后车门",0,intArrayOf(867,569,132,230),intArrayOf(0,0)))
            map.add(FacedConfig("yqcl","右前车轮",0,intArrayOf(930,173,142,142),intArrayOf(0,0)))
            map.add(FacedConfig("yhcl","右后车轮",0,intArrayOf(944,762,142,142),intArrayOf(0,0)))
            map.add(FacedConfig("HBXG","后保险杠",0,intArrayOf(363,989,364,71),intArrayOf(1,28)))
            // This code differs from HBXG above only by case; FacedView matches codes with ==,
            // which is case-sensitive, so the two stay distinct.
            map.add(FacedConfig("hbxg","后备箱盖",0,intArrayOf(392,913,308,112),intArrayOf(0,0)))
            map.add(FacedConfig("HDBL","后挡玻璃",0,intArrayOf(401,780,288,147),intArrayOf(0,0)))
            map.add(FacedConfig("ZCHSJ","左侧后视镜",0,intArrayOf(316,378,76,56),intArrayOf(0,0)))
            map.add(FacedConfig("ZCDD","左侧大灯",0,intArrayOf(149,50,58,88),intArrayOf(0,0)))
            map.add(FacedConfig("ZCWD","左侧尾灯",0,intArrayOf(167,967,60,63),intArrayOf(0,4)))
            map.add(FacedConfig("zcmk","左侧门槛",0,intArrayOf(30,323,63,426),intArrayOf(0,0)))
            map.add(FacedConfig("ZQYZB","左前翼子板",0,intArrayOf(87,128,133,228),intArrayOf(50,0)))
            map.add(FacedConfig("ZHYZB","左后翼子板",0,intArrayOf(85,722,137,253),intArrayOf(50,0)))
            map.add(FacedConfig("ZQCM","左前车门",0,intArrayOf(97,354,124,230),intArrayOf(0,0)))
            map.add(FacedConfig("ZHCM","左后车门",0,intArrayOf(97,573,127,223),intArrayOf(0,0)))
            map.add(FacedConfig("zqcl","左前车轮",0,intArrayOf(32,174,141,141),intArrayOf(0,0)))
            map.add(FacedConfig("zhcl","左后车轮",0,intArrayOf(15,759,144,144),intArrayOf(0,0)))
            map.add(FacedConfig("YQG","引擎盖",0,intArrayOf(363,100,368,250),intArrayOf(0,0)))
            map.add(FacedConfig("CD","车顶",0,intArrayOf(416,468,258,326),intArrayOf(0,0)))
            return map
        }
    }
}
