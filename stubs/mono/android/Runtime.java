/*
 * Stand-in for the .NET runtime's Runtime.register. Each line of a peer's method table,
 * "n_name:jniSignature:connector", binds the peer's native n_name through JNI (monostub.c) to a
 * trampoline that boxes the arguments and calls dispatch(); dispatch reads from the stack which
 * n_ method was called and invokes the method of the same name without "n_" on the peer's
 * counterpart (see TypeManager).
 */
package mono.android;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Runtime {
    static {
        // A JNI library belongs to one class loader, and each test sandbox has its own: every load
        // of this class loads its own copy of the library.
        try (InputStream in = Runtime.class.getResourceAsStream("/libmonostub.so")) {
            File copy = File.createTempFile("monostub", ".so");
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
            copy.delete();
        } catch (IOException | NullPointerException e) {
            throw new ExceptionInInitializerError("libmonostub.so: " + e);
        }
    }

    private static native boolean bind(Class<?> peer, String name, String signature, String shape);

    public static void register(String managedType, Class<?> peer, String methods) {
        for (String line : methods.split("\n")) {
            String[] parts = line.split(":");
            if (parts.length < 2) {
                continue;
            }
            String signature = parts[1];
            String shape = signature.replaceAll("L[^;]*;", "L").replaceAll("\\[+L", "L").replaceAll("\\[+.", "L");
            if (!bind(peer, parts[0], signature, shape)) {
                throw new UnsatisfiedLinkError("no trampoline for " + parts[0] + signature);
            }
        }
    }

    /** Called by every trampoline; the frame below it is the peer's native n_ method. */
    static void dispatch(Object peer, Object[] args) throws Throwable {
        String name = StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst()).get().getMethodName();
        Object counterpart = TypeManager.counterpartOf(peer);
        if (counterpart == null) {
            return;
        }
        String target = name.startsWith("n_") ? name.substring(2) : name;
        for (Method method : counterpart.getClass().getMethods()) {
            if (method.getName().equals(target) && method.getParameterCount() == args.length) {
                try {
                    method.invoke(counterpart, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return;
            }
        }
    }
}
