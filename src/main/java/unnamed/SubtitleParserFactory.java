/*
 * Reports whether and how well a format is supported, and creates its parser.
 */
package unnamed;

public interface SubtitleParserFactory {
    boolean supportsFormat(CaptureConfig format);

    int getSupportLevel(CaptureConfig format);

    CueParser createParser(CaptureConfig format);
}
