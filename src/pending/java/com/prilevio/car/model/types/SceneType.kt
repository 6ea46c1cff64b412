/*
 * Lowercase scene keys: full, three named areas, and custom.
 */
package com.prilevio.car.model.types

object SceneType {
    const val Full = "full"
    const val Basic = "basic"
    const val Dashboard = "dashboard"
    const val Facade = "facade"
    const val Custom = "custom"
}
