/*
 * Starts a codec from a configuration; failure surfaces as IOException.
 */
package unnamed;

public interface CodecFactory {
    Codec startCodec(ImportContext configuration) throws java.io.IOException;
}
