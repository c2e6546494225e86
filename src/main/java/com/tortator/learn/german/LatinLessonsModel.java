/*
 * Holds one lesson entry as native text, foreign text, a description and an int image value, each
 * read and replaced through a getter and setter pair. Implementing Serializable lets an instance
 * travel in a Bundle or Intent extra as a Serializable value.
 */
package com.tortator.learn.german;

import java.io.Serializable;

public class LatinLessonsModel implements Serializable
{
    private String textNative;
    private String textForeign;
    private String textDescription;
    private int Image;

    /**
     * The description parameter is stored in textDescription; no argument is checked, so null
     * strings are kept as given.
     */
    public LatinLessonsModel(String textNative, String textForeign, String description, int image)
    {
        this.textNative = textNative;
        this.textForeign = textForeign;
        this.textDescription = description;
        this.Image = image;
    }

    public String getTextNative()
    {
        return textNative;
    }
    public void setTextNative(String textNative) {
        this.textNative = textNative;
    }

    public String getTextForeign() {
        return textForeign;
    }public void setTextForeign(String textForeign) {
        this.textForeign = textForeign;
    }


    public String getTextDescription() {return textDescription;}
    public void setTextDescription(String textDescription) {this.textDescription = textDescription;}

    public int getImage()
    {
        return Image;
    }

    public void setImage(int image)
    {
        Image = image;
    }

}
