/*
 * Checked exception that carries another exception as its cause, or none.
 */
package app.loader;

public final class WrappedException extends Exception {
    public WrappedException(Exception ex) {
        super(ex);
    }

    public WrappedException() {
    }
}
