package com.bravovio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/** Tracks which packet classes we've seen and which the user selected. */
public final class PacketRegistry {

    // Full name to class, sorted by full name.
    private static final Map<String, Class<?>> DISCOVERED = new ConcurrentSkipListMap<>();

    // Selected packets, keyed by full name.
    private static final Set<String> SELECTED = ConcurrentHashMap.newKeySet();

    private PacketRegistry() {
    }

    /** Records a packet class. Cheap and thread safe. */
    public static void record(Class<?> packetClass) {
        // putIfAbsent keeps the first class seen for a name. Entries are never removed, so the
        // count only grows.
        DISCOVERED.putIfAbsent(packetClass.getName(), packetClass);
    }

    public static List<String> allFullNames() {
        // Snapshot copy in sorted full-name order, from the skip-list map.
        return new ArrayList<>(DISCOVERED.keySet());
    }

    /** Display name for a class given its full name. */
    public static String simpleName(String fullName) {
        return MappingRegistry.classDisplayName(fullName);
    }

    /** Filters packet names by substring. Both sides lowercase. */
    public static List<String> search(String query) {
        // Null counts as empty. An empty or blank query returns every name.
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return allFullNames();
        List<String> out = new ArrayList<>();
        for (String full : DISCOVERED.keySet()) {
            // Matches the display name or the full name, so both mapped and raw names can be
            // searched.
            if (simpleName(full).toLowerCase(Locale.ROOT).contains(q)
                    || full.toLowerCase(Locale.ROOT).contains(q)) {
                out.add(full);
            }
        }
        return out;
    }

    public static boolean isSelected(String fullName) {
        return SELECTED.contains(fullName);
    }

    /** Toggles selection. Returns true if it ended up selected. */
    public static boolean toggle(String fullName) {
        // If the name was present, removing it is the whole toggle.
        if (SELECTED.remove(fullName)) return false;
        SELECTED.add(fullName);
        return true;
    }

    public static boolean isSelectedClass(Class<?> packetClass) {
        // Keyed by Class.getName, the same key record uses, so names toggled in the screen match
        // live packets.
        return SELECTED.contains(packetClass.getName());
    }

    public static int discoveredCount() {
        return DISCOVERED.size();
    }

    public static int selectedCount() {
        return SELECTED.size();
    }
}
