package com.bravovio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Loads the bundled mapping table and resolves class and field names.
 */
public final class MappingRegistry {

    private static final String RESOURCE = "/assets/" + BravoVio.MOD_ID + "/mappings.tsv.gz";

    // Class key is the slash-separated class name; field key is class name + "#" + field name.
    private static volatile Map<String, String> classes = Map.of();
    private static volatile Map<String, String> fields = Map.of();
    private static volatile boolean loaded = false;

    private MappingRegistry() {
    }

    public static synchronized void init() {
        if (loaded) return;
        // Marked loaded before reading, so a missing or unreadable file is never retried. Later
        // calls return at once, even when the maps stayed empty.
        loaded = true;

        Map<String, String> classMap = new HashMap<>(16384);
        Map<String, String> fieldMap = new HashMap<>(65536);

        try (InputStream in = MappingRegistry.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                BravoVio.LOGGER.warn("[BravoVio] {} missing, names stay intermediary.", RESOURCE);
                return;
            }

            try (BufferedReader r = new BufferedReader(
                    new InputStreamReader(new GZIPInputStream(in), StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    // Lines with too few columns or an unknown tag are skipped silently.
                    String[] p = line.split("\t");
                    if (p.length >= 3 && "C".equals(p[0])) {
                        classMap.put(p[1], p[2]);
                    } else if (p.length >= 4 && "F".equals(p[0])) {
                        // class, raw field name, mapped field name
                        fieldMap.put(p[1] + "#" + p[2], p[3]);
                    }
                }
            }

            // Both maps are published only after the whole file parsed. A failure mid-read keeps
            // the empty maps instead of a partial table. The volatile fields make the finished
            // maps visible to other threads.
            classes = classMap;
            fields = fieldMap;
            BravoVio.LOGGER.info("[BravoVio] Loaded names for {} classes, {} fields.",
                    classMap.size(), fieldMap.size());
        } catch (Throwable t) {
            BravoVio.LOGGER.warn("[BravoVio] Couldn't load mappings: {}", t.toString());
        }
    }

    /** Yarn name for a class, or its simple name if we have none. */
    public static String className(Class<?> clazz) {
        // Class.getName uses dots and '$' for nested classes, while keys use slashes: "a.b.C$D"
        // looks up "a/b/C$D".
        String yarn = classes.get(clazz.getName().replace('.', '/'));
        return yarn != null ? yarn : clazz.getSimpleName();
    }

    /** Yarn name for a class given its full name, or its last name segment if we have none. */
    public static String classDisplayName(String fullName) {
        String yarn = classes.get(fullName.replace('.', '/'));
        if (yarn != null) return yarn;
        // Fallback drops the package and any outer classes: "a.b.Outer$Inner" gives "Inner".
        int dot = fullName.lastIndexOf('.');
        String name = dot >= 0 ? fullName.substring(dot + 1) : fullName;
        int dollar = name.lastIndexOf('$');
        return dollar >= 0 ? name.substring(dollar + 1) : name;
    }

    /** Yarn name for a field, or its raw name if we have none. */
    public static String fieldName(Class<?> owner, String rawName) {
        String yarn = fields.get(owner.getName().replace('.', '/') + "#" + rawName);
        return yarn != null ? yarn : rawName;
    }
}
