/*
 * A checked exception for muxer failures, with no fields or message of its own.
 */
package unnamed;

public final class MuxerException extends Exception {
}
