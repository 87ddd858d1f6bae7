package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** List and iterable helpers. */
public class CollectionHelpers {
    protected CollectionHelpers() {
    }

    /** The size of a Collection, or `defaultSize` for any other Iterable. */
    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }

    public static List asList(Object[] items) {
        return Arrays.asList(items);
    }

    public static List listOf(Object[] items) {
        return items.length > 0 ? Arrays.asList(items) : Collections.emptyList();
    }

    public static List listOfOne(Object item) {
        return Collections.singletonList(item);
    }

    /** A new list of the items in comparator order; the sort is stable. */
    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList sorted = new ArrayList();
        for (Object item : items) {
            sorted.add(item);
        }
        sorted.sort(comparator);
        return sorted;
    }

    /** The first `count` items. */
    public static List take(Iterable items, int count) {
        ArrayList taken = new ArrayList();
        Iterator iterator = items.iterator();
        while (taken.size() < count && iterator.hasNext()) {
            taken.add(iterator.next());
        }
        return taken;
    }

    /** The last `count` items, in their order. */
    public static List takeLast(Iterable items, int count) {
        ArrayDeque last = new ArrayDeque();
        for (Object item : items) {
            last.addLast(item);
            if (last.size() > count) {
                last.removeFirst();
            }
        }
        return new ArrayList(last);
    }

    /** The first item; throws for an empty list. */
    public static Object first(List items) {
        if (items.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return items.get(0);
    }

    /** The items in order without repeats. */
    public static java.util.Set toSet(Object[] items) {
        return new java.util.LinkedHashSet(Arrays.asList(items));
    }

    public static void fill(Object[] items, Object value, int from, int to) {
        java.util.Arrays.fill(items, from, to, value);
    }

    public static java.util.ArrayList toArrayList(java.util.Collection items) {
        return new java.util.ArrayList(items);
    }

    /** All items but the first. */
    public static List rest(List items) {
        return items.subList(1, items.size());
    }

    public static java.util.Set toSet(java.util.Collection items) {
        return new java.util.LinkedHashSet(items);
    }

    public static List toList(java.util.Collection items) {
        return new java.util.ArrayList(items);
    }

    public static List singletonList(Object item) {
        return java.util.Collections.singletonList(item);
    }

    /** A channel's success reply: a list of the one value. */
    public static List success(Object value) {
        return singletonList(value);
    }

    /** A channel's error reply: code, message and details. */
    public static List error(String code, String message, Object details) {
        return java.util.Arrays.asList(code, message, details);
    }

    public static byte[] copyOfRange(byte[] items, int from, int to) {
        return Arrays.copyOfRange(items, from, to);
    }

    public static Object firstOrNull(List items) {
        return items.isEmpty() ? null : items.get(0);
    }

    /** The items' texts, each passed through `transform` when given, between `prefix` and `postfix`. */
    public static String joinToString(Iterable items, String separator, String prefix, String postfix, ValueTransform transform, int defaultsMask) {
        StringBuilder joined = new StringBuilder(prefix == null ? "" : prefix);
        int count = 0;
        for (Object item : items) {
            if (count++ > 0) {
                joined.append(separator);
            }
            joined.append(transform == null ? item : transform.apply(item));
        }
        return joined.append(postfix == null ? "" : postfix).toString();
    }

    public static void indexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
