package app.loader;

/** Another name for the class lookup of ReflectiveLoader. */
public class ClassResolver extends ReflectiveLoader {
	public static Class<?> resolve(String name) throws ClassNotFoundException {
		return loadClass(name);
	}
}
