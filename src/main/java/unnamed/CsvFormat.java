package unnamed;

/**
 * The characters that separate the tokens of a quoted CSV line.
 */
public interface CsvFormat {

    /**
     * The quote comes first, then the field separator.
     */
    char[] DELIMITERS = { '"', ',' };
}
