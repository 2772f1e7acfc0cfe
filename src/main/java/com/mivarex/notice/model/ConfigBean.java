/*
 * Holds a server response whose payload is one saved display setup. The outer envelope carries a
 * status code, error message, server time and total count. The nested DataBean carries position,
 * size, stroke, colour lists, colour mode, background, spacing and shape settings. The shape is
 * stored as text and turned into the ShapeType enum only when it is read; every other field passes
 * through its getter and setter unchanged. Because the fields are public, code can skip the
 * accessors and still see the same values.
 */
package com.mivarex.notice.model;

import java.util.List;

/**
 * data is null until it is set, and getData returns it as is, so callers must handle a missing
 * payload.
 */
public class ConfigBean {

    public int code;
    public DataBean data;
    public String errmsg;
    public int server_time;
    public int total;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getServer_time() {
        return server_time;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The number fields default to 0, and the strings and lists default to null until set. Nothing
     * here checks ranges or list lengths.
     */
    public static class DataBean {

        public String createTime;
        public String createUserId;
        /**
         * Kept as raw text. setEnergyType stores any string and only getEnergyType interprets it,
         * so an unknown value stays intact in the field even though the getter reports it as PILL.
         */
        public String energyType;
        public String model;
        public String name;
        public int posxf;
        public int posyf;
        public String showFlag;
        public float sizef;
        public float strokeWidth;
        public String userId;
        public String userJson;
        /**
         * The three colour lists are held by reference: each getter returns the stored list itself
         * and each setter keeps the caller's list, so a change made on either side shows up in
         * this bean.
         */
        public List<Integer> colors;
        public List<Integer> colorsCharging;
        public List<Integer> colorsDischarging;
        public int colorMode;
        public int bgColor;
        public int spacingWidth;
        public int secondaryRingFun;
        public int doubleRingChargingX;

        public int getSecondaryRingFun() {
            return secondaryRingFun;
        }

        public void setSecondaryRingFun(int secondaryRingFun) {
            this.secondaryRingFun = secondaryRingFun;
        }

        public int getDoubleRingChargingX() {
            return doubleRingChargingX;
        }

        public void setDoubleRingChargingX(int doubleRingChargingX) {
            this.doubleRingChargingX = doubleRingChargingX;
        }

        public int getColorMode() {
            return colorMode;
        }

        public void setColorMode(int colorMode) {
            this.colorMode = colorMode;
        }

        public int getBgColor() {
            return bgColor;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        public int getSpacingWidth() {
            return spacingWidth;
        }

        public void setSpacingWidth(int spacingWidth) {
            this.spacingWidth = spacingWidth;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        /**
         * Maps the stored text to a ShapeType. The match is exact and case-sensitive: "RING" and
         * "DOUBLE_RING" map to their shapes, and any other value, such as "ring" or "", becomes
         * PILL, as does a missing (null) energyType.
         */
        public ShapeType getEnergyType() {

            // equals is called on the literal rather than on energyType, which is what lets a null
            // field reach the PILL fallback instead of throwing.
            if ("RING".equals(energyType)) {
                return ShapeType.RING;
            }
            if ("DOUBLE_RING".equals(energyType)) {
                return ShapeType.DOUBLE_RING;
            }
            return ShapeType.PILL;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public int getPosxf() {
            return posxf;
        }

        public int getPosyf() {
            return posyf;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public float getSizef() {
            return sizef;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserJson() {
            return userJson;
        }

        public List<Integer> getColors() {
            return colors;
        }

        public List<Integer> getColorsCharging() {
            return colorsCharging;
        }

        public List<Integer> getColorsDischarging() {
            return colorsDischarging;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        /**
         * Takes the text form, not a ShapeType. Storing "DOUBLE_RING" makes getEnergyType return
         * DOUBLE_RING, while "double_ring" reads back as PILL.
         */
        public void setEnergyType(String energyType) {
            this.energyType = energyType;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosxf(int posxf) {
            this.posxf = posxf;
        }

        public void setPosyf(int posyf) {
            this.posyf = posyf;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public void setSizef(float sizef) {
            this.sizef = sizef;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserJson(String userJson) {
            this.userJson = userJson;
        }

        public void setColors(List<Integer> colors) {
            this.colors = colors;
        }

        public void setColorsCharging(List<Integer> colorsCharging) {
            this.colorsCharging = colorsCharging;
        }

        public void setColorsDischarging(List<Integer> colorsDischarging) {
            this.colorsDischarging = colorsDischarging;
        }
    }
}
