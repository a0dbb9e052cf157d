package plar.core;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 *
 * The configuration: the key=value lines of a config file
 */
public class IniProperties extends Properties {

    private static final long serialVersionUID = 1L;

    /**
     * Read a config file
     * @param file the file's path
     */
    public IniProperties(String file) {
        try (Reader r = new FileReader(file)) {
            load(r);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the config file " + file, e);
        }
    }
}
