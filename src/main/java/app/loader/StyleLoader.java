package app.loader;

/** Another name for the class lookup of ReflectiveLoader. */
public class StyleLoader extends ReflectiveLoader {
}
