package unnamed;

public interface ImageAnalyzer {
    void analyze(Closeable2 image);
}
