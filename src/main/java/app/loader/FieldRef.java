/*
 * Immutable holder for a reflected Field that rejects null when constructed.
 */
package app.loader;

import java.lang.reflect.Field;

public final class FieldRef {
    private final Field field;

    public FieldRef(Field field) {
        if (field == null) {
            throw new NullPointerException();
        }
        this.field = field;
    }
}
