package unnamed;

/* The host side of the biometric calls from Dart; BiometricState answers them. */
public interface BiometricHost {
}
