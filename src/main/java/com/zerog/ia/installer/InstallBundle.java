package com.zerog.ia.installer;

/**
 * A group of pieces that install sets choose from (application, help...). Its install children
 * are the actions it installs.
 */
public class InstallBundle extends InstallPiece {
    public String bundleName;
    /**
     * True unless changed; no setter is defined here.
     */
    public boolean descriptionIsText = true;

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String name) {
        bundleName = name;
    }

    /**
     * The value of $CHOSEN_INSTALL_BUNDLE_n$.
     */
    public String getShortName() {
        return getBundleName();
    }

    public boolean getDescriptionIsText() {
        return descriptionIsText;
    }

    public String getVisualNameSelf() {
        return getBundleName();
    }

    /**
     * The names map to get/setBundleName and get/setDescription through InstallPiece's reflective
     * load and save, under keys like "<externalID>.BundleName".
     */
    public String[] getExternalizedProperties() {
        return new String[] {"BundleName", "Description"};
    }
}
