package unnamed;

/* Parses subtitle data into cues. */
public interface CueParser {
}
