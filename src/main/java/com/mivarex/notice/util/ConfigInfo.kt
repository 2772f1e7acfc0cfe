/*
 * Holds one ring-layout configuration, serialized with Gson and stored through the Bmob backend
 * base class. fromCurrentSettings snapshots AppSettings into a new instance, save appends an
 * instance to the stored custom list, and applyConfig writes its fields back into AppSettings.
 */
package com.mivarex.notice.util

import cn.bmob.v3.BmobObject
import com.google.gson.annotations.SerializedName
import com.mivarex.notice.model.MyUser
import com.mivarex.notice.model.ShapeType
import app.info.AppSettings

/**
 * Each property is read from JSON under either its full name or a short alternate key, so both key
 * sets parse; strokeWidth also accepts the key strokeWith.
 */
data class ConfigInfo(
    @SerializedName(
        value = "name",
        alternate = ["a"]
    ) var name: String,
    @SerializedName(
        value = "model",
        alternate = ["b"]
    ) val model: String,
    @SerializedName(
        value = "posxf",
        alternate = ["c"]
    ) val posxf: Int,
    @SerializedName(
        value = "posyf",
        alternate = ["d"]
    ) val posyf: Int,
    @SerializedName(
        value = "strokeWidth",
        alternate = ["strokeWith"]
    ) val strokeWidth: Float,
    @SerializedName(
        value = "sizef",
        alternate = ["e"]
    ) val sizef: Float,
    @SerializedName(
        value = "energyType",
        alternate = ["f"]
    ) val energyType: ShapeType? = ShapeType.RING,
    /**
     * 此参数代表状态灯的间距，双环下则为内环的半径
     */
    @SerializedName(
        value = "spacingWidth",
        alternate = ["g"]
    ) val spacingWidth: Int = -1,
    /**
     * 背景色
     */
    @SerializedName(
        value = "bgColor",
        alternate = ["h"]
    ) val bgColor: Int? = null,
    /**
     * 双环充电时的x轴的偏移量
     */
    @SerializedName(
        value = "doubleRingChargingX",
        alternate = ["i"]
    ) val doubleRingChargingX: Int = 0,
    /**
     * 双环圆点的半径
     */
    @SerializedName(
        value = "secondaryRingFun",
        alternate = ["j"]
    ) val secondaryRingFun: Int? = 0,
    /**
     * 能量环放电时的颜色梯度
     */
    @SerializedName(
        value = "colors",
        alternate = ["k"]
    ) val colorsDischarging: IntArray? = null,
    /**
     * 能量环的带颜色模式
     */
    @SerializedName(
        value = "colorMode",
        alternate = ["l"]
    ) val colorMode: Int = 0,
    /**
     * 能量环充电时的颜色梯度
     */
    @SerializedName(
        value = "colorsCharging",
        alternate = ["m"]
    ) val colorsCharging: IntArray? = null
) :
    BmobObject() {

    // Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
    lateinit var author: MyUser

    var isShare: Boolean = false
    var key: String = "key"

    // Passing color = -1 leaves the current ring colors and background untouched. Color arrays are
    // also skipped when null or empty. sizef is truncated, so 12.7 becomes ring size 12.
    fun applyConfig(color: Int = 0) {

        AppSettings.setPosX(posxf)
        AppSettings.setPosY(posyf)
        AppSettings.setRingSize(sizef.toInt())
        AppSettings.setStrokeWidth(strokeWidth)
        AppSettings.setColorMode(colorMode)
        if (color != -1 && colorsDischarging != null && colorsDischarging.isNotEmpty())
            AppSettings.setRingColors(colorsDischarging)
        if (color != -1 && colorsCharging != null && colorsCharging.isNotEmpty())
            AppSettings.setChargingRingColors(colorsCharging)
        if (color != -1) bgColor?.let { AppSettings.setBgColor(it) }
        // Spacing is written only for DOUBLE_RING and PILL. The secondary ring value is written
        // only for DOUBLE_RING, and only when it is non-null. Other shapes and a null energyType
        // change nothing here.
        when (energyType) {
            ShapeType.DOUBLE_RING -> {
                AppSettings.setSpacing(spacingWidth)
                secondaryRingFun?.let { AppSettings.setSecondaryRingFunc(it) }
            }
            ShapeType.PILL -> {
                AppSettings.setSpacing(spacingWidth)
            }
            else -> {}
        }
    }

    // Reads the stored array, appends this instance and writes the whole array back, without
    // checking for an existing entry, so saving twice stores two copies.
    fun save() {
        AppSettings.setCustomConfigs(
            AppSettings.getCustomConfigs().toMutableList()
                .apply { add(this@ConfigInfo) }.toTypedArray())
    }

    companion object {
        /**
         * Arguments are positional, so their order must follow the constructor. model also fills
         * name, and the integer ring size becomes sizef, so 12 becomes 12.0.
         */
        fun fromCurrentSettings(model: String): ConfigInfo {
            return ConfigInfo(
                model,
                model,
                AppSettings.getPosX(),
                AppSettings.getPosY(),
                AppSettings.getStrokeWidth(),
                AppSettings.getRingSize().toFloat(),
                AppSettings.getShapeType(),
                AppSettings.getSpacing(),
                AppSettings.getBgColor(),
                AppSettings.getDoubleRingChargingX(),
                AppSettings.getSecondaryRingFunc(),
                AppSettings.getRingColors(),
                AppSettings.getColorMode(),
                AppSettings.getChargingRingColors()
            )
        }
    }

}
