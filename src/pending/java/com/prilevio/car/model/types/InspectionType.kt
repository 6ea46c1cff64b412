package com.prilevio.car.model.types

 /**
  * Codes start at 1, and no zero value is defined.
  */
 object InspectionType {
    const val DEFAULT = 1//基础检查
    const val DASHBOARD = 2//仪表盘
    const val FACED = 3//车脸
}
