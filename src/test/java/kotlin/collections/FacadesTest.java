/*
 * Checks the letter-named static members of ArraysKt, CollectionsKt, MapsKt and SetsKt against
 * fixed inputs, with one test for each class. Each assertion pairs an input with its expected
 * array, list, string, map or set. Several use assertSame to require the shared EmptyList,
 * EmptySet or EmptyMap instance for an empty result. One test listens on the IllegalStateLogger
 * logger to match a null result with the message it logs.
 */
package kotlin.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import kotlin.Pair;
import org.junit.Test;

// The facades are Java, so Kotlin cannot call them: these tests are Java.
public class FacadesTest {
    @Test
    public void arraysCopySliceAndFirst() {
        int[] ints = new int[4];
        // The expected array leaves ints[0] at zero and holds source values 2, 3 and 4 at
        // positions 1 to 3.
        ArraysKt.a(1, 2, 5, new int[] {0, 1, 2, 3, 4, 5}, ints);
        assertArrayEquals(new int[] {0, 2, 3, 4}, ints);
        Object[] objects = {"x", "x", "x"};
        ArraysKt.c(2, 3, 0, new Object[] {"a", "b", "c", "d"}, objects);
        assertArrayEquals(new Object[] {"c", "x", "x"}, objects);
        // The same destination is reused: after the first call only position 0 changes, to c,
        // while the second call expects a, b and c across all three positions.
        ArraysKt.c(2, 3, 4, new Object[] {"a", "b", "c", "d"}, objects);
        assertArrayEquals(new Object[] {"a", "b", "c"}, objects);

        assertArrayEquals(new Object[] {"b", "c"}, ArraysKt.d(new Object[] {"a", "b", "c"}, 1, 3));
        List<String> logged = new ArrayList<>();
        // The handler goes on the logger named after the IllegalStateLogger class, the name that
        // its LOGGER is fetched by, so it catches the message the next call logs.
        Logger.getLogger("unnamed.IllegalStateLogger").addHandler(new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        assertNull(ArraysKt.d(new Object[] {"a"}, 0, 2));
        // Exactly one message is expected, so none of the earlier calls in this test may log.
        assertEquals(List.of("toIndex (2) is greater than size (1)."), logged);

        assertEquals("a", ArraysKt.e(new Object[] {"a", "b"}));
        assertThrows(NoSuchElementException.class, () -> ArraysKt.e(new Object[0]));
    }

    @Test
    public void collectionsBuildAndJoin() {
        assertEquals(2, CollectionsKt.d(Arrays.asList(1, 2)));
        // The lambda counts as an Iterable because Iterable has a single abstract method; since it
        // has no size, 10 is expected instead.
        assertEquals(10, CollectionsKt.d(() -> Collections.emptyIterator()));

        StringBuilder lines = new StringBuilder();
        CollectionsKt.e(new ArrayList<>(Arrays.asList("a", "b")), lines);
        assertEquals("a\nb", lines.toString());
        List<Integer> values = Arrays.asList(1, 2);
        // With the same list and separator, a last argument of 0 gives <1;2>, 2 gives 1;2>, and 6
        // gives 1;2; with the transform, 0 gives [#1;#2] while 32 gives [1;2] without the #.
        assertEquals("<1;2>", CollectionsKt.f(values, ";", "<", ">", null, 0));
        assertEquals("1;2>", CollectionsKt.f(values, ";", "<", ">", null, 2));
        assertEquals("1;2", CollectionsKt.f(values, ";", "<", ">", null, 6));
        assertEquals("[#1;#2]", CollectionsKt.f(values, ";", "[", "]", v -> "#" + v, 0));
        assertEquals("[1;2]", CollectionsKt.f(values, ";", "[", "]", v -> "#" + v, 32));

        assertEquals(Collections.singletonList("a"), CollectionsKt.g("a"));
        assertSame(EmptyList.INSTANCE, CollectionsKt.h());
        String[] backing = {"a", "b"};
        // Writing through the returned list must change backing, so no copy is expected.
        CollectionsKt.h((Object[]) backing).set(0, "z");
        assertEquals("z", backing[0]);

        assertSame(EmptyList.INSTANCE, CollectionsKt.i(Collections.emptySet()));
        assertEquals(Collections.singletonList("a"), CollectionsKt.i(Collections.singleton("a")));
        List<String> many = CollectionsKt.i(Arrays.asList("a", "b"));
        // The add must succeed, so the result for two elements is expected to be mutable.
        many.add("c");
        assertEquals(Arrays.asList("a", "b", "c"), many);

        assertSame(EmptySet.INSTANCE, CollectionsKt.j(Collections.emptyList()));
        assertEquals(Collections.singleton("a"), CollectionsKt.j(Collections.singletonList("a")));
        // The duplicate b is dropped and first-seen order stays b, a.
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(CollectionsKt.j(Arrays.asList("b", "a", "b"))));
        Iterable<String> once = () -> Arrays.asList("a", "a").iterator();
        // These Iterables come from lambdas and so have no size, unlike the lists before them.
        assertEquals(Collections.singleton("a"), CollectionsKt.j(once));
        assertSame(EmptySet.INSTANCE, CollectionsKt.j(() -> Collections.emptyIterator()));
        Iterable<String> more = () -> Arrays.asList("c", "a", "c").iterator();
        assertEquals(Arrays.asList("c", "a"), new ArrayList<>(CollectionsKt.j(more)));
    }

    @Test
    public void mapsSizeAndBuild() {
        // Expected pairs: -1 stays -1, 2 gives 3, 3 gives 5, and 1 << 30 gives Integer.MAX_VALUE.
        assertEquals(-1, MapsKt.a(-1));
        assertEquals(3, MapsKt.a(2));
        assertEquals(5, MapsKt.a(3));
        assertEquals(Integer.MAX_VALUE, MapsKt.a(1 << 30));

        assertSame(EmptyMap.INSTANCE, MapsKt.c(new ArrayList<>()));
        assertSame(EmptyMap.INSTANCE, MapsKt.b());
        assertEquals(Collections.singletonMap("a", 1), MapsKt.c(new ArrayList<>(List.of(new Pair<>("a", 1)))));
        MapsKt.b(new Pair<>("a", 1)).put("b", 2);
        ArrayList<Pair<String, Integer>> pairs = new ArrayList<>(List.of(new Pair<>("a", 1), new Pair<>("b", 2), new Pair<>("a", 3)));
        // The later pair for a wins with 3, while a keeps its first position ahead of b.
        assertEquals("{a=3, b=2}", MapsKt.c(pairs).toString());
        assertEquals("{a=3, b=2}", MapsKt.b(pairs.toArray(new Pair[0])).toString());
    }

    @Test
    public void setsKeepFirstSeenOrder() {
        assertSame(EmptySet.INSTANCE, SetsKt.a());
        assertEquals(Collections.singleton("a"), SetsKt.a("a"));
        Set<Object> set = SetsKt.a("b", "a", "b");
        // Duplicates are dropped and first-seen order b, a is kept.
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(set));
    }
}
