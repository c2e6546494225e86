/*
 * Plain value holder for one lesson row: two texts, a description and a drawable resource id for
 * the row image, each with a getter and setter. Being Serializable lets an instance go into an
 * Intent extra or a Bundle.
 */
package com.tortator.learn.german;

import java.io.Serializable;

public class AllLessonsModel implements Serializable {
    private String textNative, textForeign, textDescription;
    /**
     * Android drawable resource id; the adapter passes it straight to ImageView.setImageResource.
     */
    private int Image;

    public AllLessonsModel(String textNative, String textForeign, String textDescription, int image) {
        this.textNative = textNative;
        this.textForeign = textForeign;
        this.textDescription = textDescription;
        Image = image;
    }

    public String getTextNative() {
        return textNative;
    }

    public void setTextNative(String textNative) {
        this.textNative = textNative;
    }

    public String getTextForeign() {
        return textForeign;
    }

    public void setTextForeign(String textForeign) {
        this.textForeign = textForeign;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
