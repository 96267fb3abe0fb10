package app.loader;

/** Looks up one of the app's classes by its name. */
public class ReflectiveLoader {
	public static Class<?> loadClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

	public static Class<?> findClass(String name) throws ClassNotFoundException {
		return loadClass(name);
	}
}
