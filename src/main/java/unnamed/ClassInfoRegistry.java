/*
 * Keeps a static map from classes to records holding a description and an image, filled through
 * register. Lookups use a one-entry cache before searching the map. An unregistered class either
 * gets a new record named after its short class name or is resolved through its superclasses.
 * getImage2 borrows a superclass image when a record has none, and otherwise falls back to a
 * lazily loaded default icon.
 */
package unnamed;

import java.awt.Image;
import java.util.Hashtable;

public class ClassInfoRegistry {

    /**
     * A static articulation map.
     */
    static public Hashtable piecesByClass = new Hashtable();

    /**
     * One-entry cache for the two-argument lookupPiece. Its key is the class alone, so a repeat
     * call for the same class returns the earlier record whatever create was.
     */
    public static Class lastClass = null;
    public static InfoPiece lastPiece = null;

    public static String actionIconPath = "com/zerog/ia/designer/images/actionIcon.gif";
    public static Image actionIcon = null;

    /**
     * Searches the static articulation map for a record matching the specified
     * class or for a parent class.
     * <p>
     * 
     * @param cl
     *            , the Class of interest
     * @param create
     *            , create a record if not found
     */
    public static InfoPiece lookupPiece(Class cl, Class rclass, boolean create) {
        InfoPiece piece = (InfoPiece) piecesByClass.get(cl);
        if (piece == null) {
            System.err.println("Class " + cl.getName() + " is not registered with the ClassInfoManager. It should be done in the static initializer.");
            // Without create, the search climbs the superclass chain. Above Object, a placeholder
            // "No info" record is returned but not stored.
            if (!create) {

                Class superclass = cl.getSuperclass();
                if (superclass != null) {
                    piece = lookupPiece(superclass, rclass, create);
                } else {
                    piece = new InfoPiece("No info", null);
                }
            }

            // With create, piece is still null here, so the new record gets no image path. Only
            // the class first asked for (cl == rclass) is stored; for any other class null is
            // returned.
            if (create) {
                if (cl == rclass) {
                    String className = cl.getName();
                    String shortClassName = className.substring(className.lastIndexOf('.') + 1);
                    piece = new InfoPiece(shortClassName, piece == null ? null : piece.imagePath);
                    piecesByClass.put(cl, piece);
                }
            }
        }
        return piece;
    }

    public static String getDescription(Class cl) {
        InfoPiece piece = lookupPiece(cl, true);
        if (piece != null) {
            return piece.description;
        } else {
            String className = cl.getName();
            System.err.println("No classDescription for " + className);
            return (className.substring(className.lastIndexOf('.') + 1));
        }
    }

    public static Image getImage2(Class cl) {
        Class superclass;
        InfoPiece piece = lookupPiece(cl, true);
        // Example: B extends A, and only A is registered, with an image path. B gets a new record
        // without an image, and A's image is loaded and copied into it, so later calls skip this
        // step. This inner lookup also moves the one-entry cache to the superclass.
        if (piece.getImage() == null && (superclass = cl.getSuperclass()) != null) {
            piece.setImage(lookupPiece(superclass, false).getImage());
        }
        if (piece.getImage() != null) {
            return piece.getImage();
        } else {
            return getDefaultImage();
        }
    }

    public static Image getDefaultImage() {
        if (actionIcon == null) {
            actionIcon = FileUtil.loadImage(actionIconPath);
        }
        return actionIcon;
    }

    /**
     * Looks up a piece, caching the result for the last class asked for.
     */
    public static InfoPiece lookupPiece(Class key, boolean create) {
        if (key != lastClass) {
            lastClass = key;
            lastPiece = lookupPiece(key, key, create);
        }
        return lastPiece;
    }

    static public void register(Class c, String description, String imagePath) {
        // The first registration wins; a later one for the same class is only reported.
        Object prev_piece = piecesByClass.get(c);
        if (prev_piece == null) {
            InfoPiece installPiece = new InfoPiece(description, imagePath);
            piecesByClass.put(c, installPiece);
        } else {
            System.err.println("Class " + c + " has already been registered. Ignoring.");
        }
    }

    static class InfoPiece {
        public String description;
        public Image image;
        public String imagePath;

        public InfoPiece(String description, String imagePath) {
            this.description = description;
            this.imagePath = imagePath;
        }

        public Image getImage() {
            // Loads the image on first use. If loading yields null, the next call tries again.
            if (image == null && imagePath != null) {
                image = FileUtil.loadImage(imagePath);
            }
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }
    }
}
