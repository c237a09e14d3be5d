/*
 * Checks ReflectionDumper.dumpFields on small local types: how fields become name=value lines and
 * where arrays, collections, maps, strings, optionals, cycles and depth are cut off. dump wraps a
 * value in a Holder, so the value is rendered one level down as a field named value.
 */
package com.bravovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class ReflectionDumperTest {

    record Point(int x, String name) {
    }

    static class Base {
        static int ignored = 1;
        long id = 7;
    }

    static class Move extends Base {
        boolean onGround = true;
    }

    static class Node {
        Node next;
        Object value;
        String text = "";

        @Override
        public String toString() {
            return text;
        }
    }

    static class Holder {
        Object value;

        Holder(Object value) {
            this.value = value;
        }
    }

    /** A packet built on a JDK class, whose private fields can't be opened. */
    static class Unreadable extends AbstractList<String> {
        @Override
        public String get(int index) {
            return null;
        }

        @Override
        public int size() {
            return 0;
        }
    }

    private static String dump(Object value) {
        return ReflectionDumper.dumpFields(new Holder(value));
    }

    @Test
    void recordsAndClassesWithInheritedFields() {
        // Record components come out in declaration order, and strings are quoted.
        assertEquals("x=3\nname=\"a\"", ReflectionDumper.dumpFields(new Point(3, "a")));
        // The subclass's own field comes before the inherited one, and the static Base.ignored is
        // left out.
        assertEquals("onGround=true\nid=7", ReflectionDumper.dumpFields(new Move()));
        assertEquals("<no fields>", ReflectionDumper.dumpFields(new Object()));
        // A nested object is written as its simple type name with its fields in braces, and null
        // as null.
        assertEquals("value=Point{x=1, name=null}", dump(new Point(1, null)));
        // AbstractList's modCount lives in java.base and cannot be opened, so its value is
        // replaced by the exception's simple name rather than the dump failing.
        assertTrue(ReflectionDumper.dumpFields(new Unreadable())
                .contains("modCount=\"<inaccessible: InaccessibleObjectException>\""));
    }

    @Test
    void capsOnArraysCollectionsMapsAndStrings() {
        // 40 elements: 25 are shown, the other 40-25=15 are counted, and then the length is given.
        assertEquals("value=[" + String.join(", ", Collections.nCopies(25, "0")) + ", ...(15 more)] (len=40)",
                dump(new int[40]));
        assertEquals("value=[" + String.join(", ", Collections.nCopies(25, "1")) + ", ...(5 more)] (size=30)",
                dump(Collections.nCopies(30, 1)));
        // Map keys and values are rendered like field values; TreeMap fixes the order a, b.
        assertEquals("value={\"a\"=1, \"b\"=\"x\"} (size=2)", dump(new TreeMap<>(Map.of("a", 1, "b", "x"))));
        // A string is cut at 300 characters, and the rest is counted: 350-300=50.
        assertEquals("value=\"" + "s".repeat(300) + "...(+50 chars)\"", dump("s".repeat(350)));
    }

    @Test
    void optionals() {
        assertEquals("value=Optional.empty", dump(Optional.empty()));
        assertEquals("value=Optional[\"a\"]", dump(Optional.of("a")));
        assertEquals("value=Optional[5]", dump(OptionalInt.of(5)));
    }

    @Test
    void cyclesSharedObjectsAndTheDepthCap() {
        Node loop = new Node();
        loop.next = loop;
        // A field that points back to an object still being dumped is printed as a cycle marker
        // with its type.
        assertEquals("next=<cycle Node>\nvalue=null\ntext=\"\"", ReflectionDumper.dumpFields(loop));

        Point shared = new Point(1, "p");
        // The same object twice in one list is printed in full both times, so meeting an object
        // again is not by itself a cycle.
        assertEquals("value=[Point{x=1, name=\"p\"}, Point{x=1, name=\"p\"}] (size=2)",
                dump(List.of(shared, shared)));

        // Depth 1 is the packet's field; the fourth level falls back to type and toString.
        Node deep = new Node();
        Node last = deep;
        // This builds a chain of four new nodes after deep, so deep.next is at depth 1 and the
        // last node is at depth 4.
        for (int depth = 1; depth <= 4; depth++) last = last.next = new Node();
        last.text = "t".repeat(1000);
        String out = ReflectionDumper.dumpFields(deep);
        // At depth 4 the node is shown as its type and its toString, cut to 300 characters, with
        // 1000-300=700 counted.
        assertTrue(out.contains("next=Node \"" + "t".repeat(300) + "...(+700 chars)\""), out);
    }
}
