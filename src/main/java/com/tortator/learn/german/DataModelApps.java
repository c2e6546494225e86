/*
 * Plain value holder for one app entry: title, description, link text and an icon drawable
 * resource id, each with a getter and setter. Being Serializable lets an instance go into an
 * Intent extra or a Bundle.
 */
package com.tortator.learn.german;

import java.io.Serializable;

public class DataModelApps implements Serializable {
    private String textTitle, textDescription, textAppLink;
    /**
     * Android drawable resource id, passed by the adapter to ImageView.setImageResource.
     */
    private int Icon;

    public DataModelApps(String textTitle, String textDescription, String textAppLink, int icon) {
        this.textTitle = textTitle;
        this.textDescription = textDescription;
        this.textAppLink = textAppLink;
        Icon = icon;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public String getAppLink() {
        return textAppLink;
    }

    public void setAppLink(String textAppLink) {
        this.textAppLink = textAppLink;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }
}
