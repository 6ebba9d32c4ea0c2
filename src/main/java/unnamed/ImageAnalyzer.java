/*
 * Receives camera frames one at a time as ImageProxy instances.
 */
package unnamed;

public interface ImageAnalyzer {
    void analyze(ImageProxy image);
}
