package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

/**
 * 区域尺寸大小，用于定义按钮大小、位置
 */
public class AreaSize implements Serializable {

    private static final long serialVersionUID = -3049667683052040491L;

    private float modulus; // 放大系数，当值大于0.01时，为有效放大

    private float posX; // 位置X
    private float posY; // 位置Y

    private float width; // 宽度
    private float height; // 高度

    public AreaSize(JSONObject jsonObject) {
        this.posX = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 141), jsonObject, -1.0f);
        this.posY = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 149), jsonObject, -1.0f);

        this.width = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 225), jsonObject, -1.0f);
        this.height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 123), jsonObject, -1.0f);
    }

    public AreaSize() {
        posX = -1.0F;
        posY = -1.0F;
        width = -1.0F;
        height = -1.0F;
        modulus = 0.0f;
    }

    /**
     * 获取转换后的高度
     *
     * @return the converted height
     */
    public float getConvertedHeight() {
        if (modulus < 0.01) {
            return height;
        }
        return height * modulus;
    }

    /**
     * 获取转换后的位置X
     *
     * @return the converted x point
     */
    public float getConvertedPosX() {
        if (modulus <= 0.01) {
            return posX;
        }
        return posX * modulus;
    }

    /**
     * 获取转换后的位置Y
     *
     * @return the converted y point
     */
    public float getConvertedPosY() {
        if (modulus <= 0.01) {
            return posY;
        }
        return posY * modulus;
    }

    public float getConvertedWidth() {
        if (modulus <= 0.01) {
            return width;
        }
        return width * modulus;
    }

    /**
     * 获取高度
     *
     * @return the height
     */
    public float getHeight() {
        return height;
    }

    /**
     * 获取X点
     *
     * @return the x point
     */
    public float getPosX() {
        return posX;
    }

    /**
     * 获取Y点
     *
     * @return the y point
     */
    public float getPosY() {
        return posY;
    }

    public float getWidth() {
        return width;
    }

    public boolean isUsable() {
        return !(posX < 0) && !(posY < 0) && !(height < 0) && !(width < 0);
    }

    /**
     * 设置高度
     *
     * @param height the height to set
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setModules(float modulus) {
        this.modulus = modulus;
    }

    /**
     * 设置X点
     *
     * @param posX the x point to set
     */
    public void setPosX(float posX) {
        this.posX = posX;
    }

    /**
     * 设置Y点
     *
     * @param posY the y point to set
     */
    public void setPosY(float posY) {
        this.posY = posY;
    }

    /**
     * 设置宽度
     *
     * @param width the width to set
     */
    public void setWidth(float width) {
        this.width = width;
    }
}
