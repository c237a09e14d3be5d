/*
 * Tests PacketRegistry's search and MappingRegistry's name lookups, both without a names table and
 * with a table the test writes. registryWithTable writes a gzipped tab-separated table into a
 * temporary folder. It then loads a second copy of MappingRegistry through a child-first class
 * loader that looks in that folder before the mod's classes. The table is found as a resource, the
 * copy's static state is kept apart from the registry the other tests use, and the copy's methods
 * are called by reflection.
 */
package com.bravovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

class RegistryRulesTest {

    static class Outer {
        static class Inner {
        }
    }

    static class Raw {
    }

    @Test
    void searchTrimsIgnoresCaseAndMatchesShownOrFullName() {
        PacketRegistry.record(Outer.Inner.class);
        PacketRegistry.record(Raw.class);
        String inner = Outer.Inner.class.getName();
        String raw = Raw.class.getName();

        // A null or blank query returns every recorded type.
        assertEquals(List.of(inner, raw), PacketRegistry.search(null));
        assertEquals(List.of(inner, raw), PacketRegistry.search("  "));
        // The query is trimmed and matched without regard to case; here it matches the shown name
        // Inner.
        assertEquals(List.of(inner), PacketRegistry.search(" INNER "));
        // "outer" is only in the full name; the shown one is "Inner".
        assertEquals(List.of(inner), PacketRegistry.search("rulestest$outer"));
    }

    @Test
    void withoutATableNamesFallBackToTheInnermostClass() {
        // With no table, a class name falls back to the part after the last $, and a field name
        // comes back unchanged.
        MappingRegistry.init();
        assertEquals("Inner", MappingRegistry.classDisplayName("a.b.Outer$Inner"));
        assertEquals("Inner", MappingRegistry.className(Outer.Inner.class));
        assertEquals("f_1", MappingRegistry.fieldName(Raw.class, "f_1"));
    }

    @Test
    void aTableNamesTaggedRowsAndSkipsShortOrUnknownOnes() throws Exception {
        String owner = Raw.class.getName().replace('.', '/');
        // A C row names a class, given in slash form, and an F row names one of its fields; the F
        // row with no new name, the C row with no name and the unknown X row give nothing.
        Class<?> registry = registryWithTable(String.join("\n",
                "C\t" + owner + "\tShown",
                "F\t" + owner + "\tf_1\tcount",
                "F\t" + owner + "\tf_2",
                "C\ta/b/Short",
                "X\ta/b/Other\tNope"));
        Method display = registry.getMethod("classDisplayName", String.class);
        Method field = registry.getMethod("fieldName", Class.class, String.class);

        // The lookup takes a Class or a dotted name and still finds the row written in slash form.
        assertEquals("Shown", registry.getMethod("className", Class.class).invoke(null, Raw.class));
        assertEquals("Shown", display.invoke(null, Raw.class.getName()));
        assertEquals("count", field.invoke(null, Raw.class, "f_1"));
        assertEquals("f_2", field.invoke(null, Raw.class, "f_2"));
        // Rows that gave nothing leave the innermost-class fallback in place.
        assertEquals("Short", display.invoke(null, "a.b.Short"));
        assertEquals("Other", display.invoke(null, "a.b.Other"));
    }

    /** MappingRegistry loaded afresh, child first, beside a table of the test's own, and initialised. */
    private static Class<?> registryWithTable(String table) throws Exception {
        Path dir = Files.createTempDirectory("bravovio");
        Path file = dir.resolve("assets/bravovio/mappings.tsv.gz");
        Files.createDirectories(file.getParent());
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file))) {
            out.write(table.getBytes(StandardCharsets.UTF_8));
        }
        // The mod's own classes, so the copy is built from the same class files.
        URL mod = MappingRegistry.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL(), mod},
                RegistryRulesTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Mod classes that this loader can find itself are defined here instead of by the
                // parent, so they get their own copy and their own static state.
                if (name.startsWith("com.bravovio.") && findResource(name.replace('.', '/') + ".class") != null) {
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        // Checking findLoadedClass first stops a class from being defined twice,
                        // which would throw LinkageError.
                        return loaded != null ? loaded : findClass(name);
                    }
                }
                // All other classes, such as the JDK and the test libraries, come from the parent
                // as usual.
                return super.loadClass(name, resolve);
            }

            @Override
            public URL getResource(String name) {
                // Resources are searched here first as well, so the temporary table is found ahead
                // of any on the parent's path.
                URL own = findResource(name);
                return own != null ? own : super.getResource(name);
            }
        };
        Class<?> registry = loader.loadClass(MappingRegistry.class.getName());
        // init reads the table into the copy only, and the MappingRegistry loaded normally is left
        // untouched.
        registry.getMethod("init").invoke(null);
        return registry;
    }
}
