/*
 * Pairs a name and an integer category with three empty media lists that callers fill directly.
 */
package com.prilevio.car.model

import com.luck.picture.lib.entity.LocalMedia

class GongXBean(nameStr: String?, categoryStr: Int) {

    var name = nameStr
    var category = categoryStr
    val medias = ArrayList<LocalMedia>()
    val netWorkMedias = ArrayList<JobData>()
    val cacheMedias = ArrayList<JobData>()

}
