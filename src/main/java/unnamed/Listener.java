package unnamed;

/* The engine that runs the app's Dart side; StateListener registers it. */
public class Listener {
}
