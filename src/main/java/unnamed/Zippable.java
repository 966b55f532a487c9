package unnamed;

import com.zerog.ia.installer.util.ZipLayer;

/**
 * Something that adds its files to the installer archive at build time.
 */
public interface Zippable {
    void zipTo(ZipLayer layer);
}
