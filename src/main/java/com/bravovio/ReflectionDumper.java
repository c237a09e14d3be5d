/*
 * Converts a packet into text by reflection, writing one name=value line for each record component
 * or instance field, including fields inherited from superclasses. Each value goes through render,
 * which sorts it into strings, simple leaf values, optionals, arrays, collections, maps or plain
 * objects; plain objects recurse into their own fields. An identity set holds the objects on the
 * current object path to catch cycles, and depth, element count and string length are capped to
 * keep lines short. Field and class names are looked up in MappingRegistry. Read and render
 * failures turn into inline markers instead of exceptions, so one bad value does not lose the rest
 * of the dump.
 */
package com.bravovio;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.UUID;

/**
 * Turns packet fields into readable text using reflection.
 * One line of output per top-level field.
 */
public final class ReflectionDumper {

    // Keep logs readable.
    private static final int MAX_DEPTH = 4;
    /**
     * Caps how many entries are shown per array, collection or map; the true size is still
     * printed.
     */
    private static final int MAX_ELEMENTS = 25;
    /**
     * Longer strings are cut to this many characters, with the dropped count appended.
     */
    private static final int MAX_STRING = 300;

    private ReflectionDumper() {
    }

    /** Fields dump for a packet, one "name=value" per line. */
    public static String dumpFields(Object packet) {
        // A null packet gives a marker string instead of an exception.
        if (packet == null) return "<null packet>";
        StringBuilder sb = new StringBuilder();
        // Identity-based, so distinct objects that are merely equal are not mistaken for cycles.
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // Adding the packet itself means a field pointing back at it prints as a cycle.
        visited.add(packet);

        Class<?> type = packet.getClass();
        // Records are read through their accessor methods; other classes through raw fields up the
        // superclass chain.
        if (type.isRecord()) {
            for (RecordComponent rc : type.getRecordComponents()) {
                Object value = readComponent(packet, rc);
                // Top-level values start at depth 1, so plain objects nested three levels below
                // the packet hit MAX_DEPTH and fall back to a toString summary.
                sb.append(MappingRegistry.fieldName(type, rc.getName())).append('=')
                        .append(render(value, 1, visited)).append('\n');
            }
        } else {
            for (Field f : allInstanceFields(type)) {
                Object value = readField(packet, f);
                // The declaring class, not the packet class, is used because mapping keys belong
                // to the class that owns the field.
                sb.append(MappingRegistry.fieldName(f.getDeclaringClass(), f.getName())).append('=')
                        .append(render(value, 1, visited)).append('\n');
            }
        }
        // Marks a packet with no readable components or fields, rather than returning an empty
        // string.
        if (sb.length() == 0) sb.append("<no fields>\n");
        // Drop the trailing newline.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    private static String render(Object value, int depth, Set<Object> visited) {
        if (value == null) return "null";
        try {
            // Checked first so strings are quoted and cut, not walked as objects; inaccessible
            // markers from readField land here too.
            if (value instanceof CharSequence) {
                return quoteAndTruncate(value.toString());
            }
            // Leaf values print through String.valueOf with no depth or cycle cost.
            if (isLeaf(value)) {
                return String.valueOf(value);
            }

            // Optional shouldn't be brace-wrapped.
            if (value instanceof Optional<?> opt) {
                // Optional contents render at the same depth, so wrapping a value adds no nesting
                // level.
                return opt.isEmpty() ? "Optional.empty" : "Optional[" + render(opt.get(), depth, visited) + "]";
            }
            if (value instanceof OptionalInt oi) {
                return oi.isPresent() ? "Optional[" + oi.getAsInt() + "]" : "Optional.empty";
            }
            if (value instanceof OptionalLong ol) {
                return ol.isPresent() ? "Optional[" + ol.getAsLong() + "]" : "Optional.empty";
            }
            if (value instanceof OptionalDouble od) {
                return od.isPresent() ? "Optional[" + od.getAsDouble() + "]" : "Optional.empty";
            }

            // Only objects on the current path are in the set, so a shared object reached by two
            // sibling fields prints in full both times.
            if (visited.contains(value)) {
                return "<cycle " + shortType(value) + ">";
            }
            // At the cap the value's own toString is used, quoted and cut to MAX_STRING.
            if (depth >= MAX_DEPTH) {
                return shortType(value) + " " + safeToStringSummary(value);
            }

            // Arrays are checked before Collection and Map; none of these three adds itself to the
            // visited set.
            if (value.getClass().isArray()) {
                return renderArray(value, depth, visited);
            }
            if (value instanceof Collection<?> col) {
                return renderCollection(col, depth, visited);
            }
            if (value instanceof Map<?, ?> map) {
                return renderMap(map, depth, visited);
            }

            return renderObject(value, depth, visited);
        } catch (Throwable t) {
            return "<render failed: " + t.getClass().getSimpleName() + ">";
        }
    }

    private static String renderObject(Object value, int depth, Set<Object> visited) {
        // Added on entry and removed in the finally below, so the set only holds the current path
        // even when a field read throws.
        visited.add(value);
        try {
            Class<?> type = value.getClass();
            StringBuilder sb = new StringBuilder(shortType(value)).append('{');
            boolean first = true;

            if (type.isRecord()) {
                for (RecordComponent rc : type.getRecordComponents()) {
                    if (!first) sb.append(", ");
                    first = false;
                    sb.append(MappingRegistry.fieldName(type, rc.getName())).append('=')
                            .append(render(readComponent(value, rc), depth + 1, visited));
                }
            } else {
                for (Field f : allInstanceFields(type)) {
                    if (!first) sb.append(", ");
                    first = false;
                    sb.append(MappingRegistry.fieldName(f.getDeclaringClass(), f.getName())).append('=')
                            .append(render(readField(value, f), depth + 1, visited));
                }
            }
            return sb.append('}').toString();
        } finally {
            visited.remove(value);
        }
    }

    private static String renderArray(Object array, int depth, Set<Object> visited) {
        int len = Array.getLength(array);
        StringBuilder sb = new StringBuilder("[");
        // E.g. an array of 30 shows 25 items, then ", ...(5 more)" and "(len=30)".
        int shown = Math.min(len, MAX_ELEMENTS);
        for (int i = 0; i < shown; i++) {
            if (i > 0) sb.append(", ");
            sb.append(render(Array.get(array, i), depth + 1, visited));
        }
        if (len > shown) sb.append(", ...(").append(len - shown).append(" more)");
        return sb.append("] (len=").append(len).append(')').toString();
    }

    private static String renderCollection(Collection<?> col, int depth, Set<Object> visited) {
        int size = col.size();
        StringBuilder sb = new StringBuilder("[");
        int i = 0;
        for (Object element : col) {
            // Size is read before the loop, so the trailing note reports how many were left out.
            if (i >= MAX_ELEMENTS) break;
            if (i > 0) sb.append(", ");
            sb.append(render(element, depth + 1, visited));
            i++;
        }
        if (size > i) sb.append(", ...(").append(size - i).append(" more)");
        return sb.append("] (size=").append(size).append(')').toString();
    }

    private static String renderMap(Map<?, ?> map, int depth, Set<Object> visited) {
        int size = map.size();
        StringBuilder sb = new StringBuilder("{");
        int i = 0;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (i >= MAX_ELEMENTS) break;
            if (i > 0) sb.append(", ");
            // Keys and values each go one level deeper and share the same cycle set.
            sb.append(render(e.getKey(), depth + 1, visited)).append('=')
                    .append(render(e.getValue(), depth + 1, visited));
            i++;
        }
        if (size > i) sb.append(", ...(").append(size - i).append(" more)");
        return sb.append("} (size=").append(size).append(')').toString();
    }

    private static boolean isLeaf(Object value) {
        Class<?> c = value.getClass();
        // Enum constants with their own bodies are subclasses whose class is not an enum type, so
        // the instanceof Enum test also catches them.
        return c.isPrimitive()
                || c.isEnum()
                || value instanceof Number
                || value instanceof Boolean
                || value instanceof Character
                || value instanceof Enum
                || value instanceof UUID
                || value instanceof Temporal
                || value instanceof Class;
    }

    private static String quoteAndTruncate(String s) {
        // E.g. a 350-character string keeps its first 300 characters followed by "...(+50 chars)",
        // then gets quoted.
        if (s.length() > MAX_STRING) {
            s = s.substring(0, MAX_STRING) + "...(+" + (s.length() - MAX_STRING) + " chars)";
        }
        return "\"" + s + "\"";
    }

    /** All non-static, non-synthetic fields, subclass first, up to but excluding Object. */
    private static Iterable<Field> allInstanceFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks from the given class up through each superclass, so a subclass's fields come
        // before inherited ones.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Object readField(Object owner, Field f) {
        try {
            // Access can be refused; the marker string is then returned as the value and printed
            // quoted like any string.
            f.setAccessible(true);
            return f.get(owner);
        } catch (Throwable t) {
            return "<inaccessible: " + t.getClass().getSimpleName() + ">";
        }
    }

    private static Object readComponent(Object owner, RecordComponent rc) {
        try {
            // Same fallback as readField: a failed accessor call yields a marker string instead of
            // throwing.
            rc.getAccessor().setAccessible(true);
            return rc.getAccessor().invoke(owner);
        } catch (Throwable t) {
            return "<inaccessible: " + t.getClass().getSimpleName() + ">";
        }
    }

    private static String shortType(Object value) {
        // Mapped class name when one is known, otherwise the class's simple name.
        return MappingRegistry.className(value.getClass());
    }

    private static String safeToStringSummary(Object value) {
        try {
            // Guards against a toString that throws, since this runs on arbitrary nested objects.
            return quoteAndTruncate(String.valueOf(value));
        } catch (Throwable t) {
            return "<toString failed>";
        }
    }
}
