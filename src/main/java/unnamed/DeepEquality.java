/*
 * deepEquals and deepHashCode test the same type cases in the same order, so values that compare
 * equal also hash equally. Object arrays, lists and maps recurse element by element. Primitive
 * float and double arrays and boxed Float and Double go through floatEquals and doubleEquals.
 * Anything else falls back to its own equals and hashCode.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Structural equality and hashing over arrays, lists, maps and boxed numbers, where 0.0 and -0.0
 * are equal and NaN equals NaN.
 */
public abstract class DeepEquality {
    public static boolean deepEquals(Object first, Object second) {
        // Covers the same reference and also both arguments being null.
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        // Arrays of different primitive types, such as int[] against long[], match no branch and
        // end at the final equals, which for arrays compares identity, so they are unequal.
        if (first instanceof byte[] && second instanceof byte[]) {
            return Arrays.equals((byte[]) first, (byte[]) second);
        }
        if (first instanceof int[] && second instanceof int[]) {
            return Arrays.equals((int[]) first, (int[]) second);
        }
        if (first instanceof long[] && second instanceof long[]) {
            return Arrays.equals((long[]) first, (long[]) second);
        }
        // Compared by hand because Arrays.equals on double[] uses bit patterns, which would make
        // 0.0 and -0.0 differ.
        if (first instanceof double[] && second instanceof double[]) {
            double[] left = (double[]) first;
            double[] right = (double[]) second;
            if (left.length != right.length) {
                return false;
            }
            for (int i = 0; i < left.length; i++) {
                if (!doubleEquals(left[i], right[i])) {
                    return false;
                }
            }
            return true;
        }
        if (first instanceof float[] && second instanceof float[]) {
            float[] left = (float[]) first;
            float[] right = (float[]) second;
            if (left.length != right.length) {
                return false;
            }
            for (int i = 0; i < left.length; i++) {
                if (!floatEquals(left[i], right[i])) {
                    return false;
                }
            }
            return true;
        }
        // Primitive arrays are not Object[], so this branch only sees reference arrays; nested
        // arrays recurse and compare by content.
        if (first instanceof Object[] && second instanceof Object[]) {
            Object[] left = (Object[]) first;
            Object[] right = (Object[]) second;
            if (left.length != right.length) {
                return false;
            }
            for (int i = 0; i < left.length; i++) {
                if (!deepEquals(left[i], right[i])) {
                    return false;
                }
            }
            return true;
        }
        // Any two List implementations can be equal, for example an ArrayList and a LinkedList
        // holding the same elements.
        if (first instanceof List && second instanceof List) {
            List left = (List) first;
            List right = (List) second;
            if (left.size() != right.size()) {
                return false;
            }
            Iterator leftIterator = left.iterator();
            Iterator rightIterator = right.iterator();
            while (leftIterator.hasNext() && rightIterator.hasNext()) {
                if (!deepEquals(leftIterator.next(), rightIterator.next())) {
                    return false;
                }
            }
            return true;
        }
        if (first instanceof Map && second instanceof Map) {
            Map left = (Map) first;
            Map right = (Map) second;
            if (left.size() != right.size()) {
                return false;
            }
            // Keys are matched with deepEquals, so each key is searched for linearly.
            for (Map.Entry entry : (Set<Map.Entry>) left.entrySet()) {
                Object key = entry.getKey();
                // A lookup through right.get would miss array keys, which hash by identity, hence
                // the scan; with equal sizes the cost is quadratic, and when several right keys
                // match, the first one found is used.
                Iterator candidates = right.entrySet().iterator();
                Map.Entry match;
                do {
                    if (!candidates.hasNext()) {
                        return false;
                    }
                    match = (Map.Entry) candidates.next();
                } while (!deepEquals(key, match.getKey()));
                if (!deepEquals(entry.getValue(), match.getValue())) {
                    return false;
                }
            }
            return true;
        }
        // A Double compared with a Float matches neither branch and falls through to equals, which
        // returns false.
        if (first instanceof Double && second instanceof Double) {
            return doubleEquals(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof Float && second instanceof Float) {
            return floatEquals(((Number) first).floatValue(), ((Number) second).floatValue());
        }
        return first.equals(second);
    }

    public static int deepHashCode(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof byte[]) {
            return Arrays.hashCode((byte[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.hashCode((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.hashCode((long[]) value);
        }
        if (value instanceof double[]) {
            // Same 31-multiplier scheme as Arrays.hashCode, so an array without -0.0 hashes the
            // same as it would there.
            int hash = 1;
            for (double element : (double[]) value) {
                // -0.0 hashes like 0.0
                if (element == 0.0) {
                    element = 0.0;
                }
                // doubleToLongBits maps every NaN to one bit pattern, so NaN elements hash alike,
                // consistent with doubleEquals treating NaN as equal to NaN.
                long bits = Double.doubleToLongBits(element);
                hash = hash * 31 + (int) (bits ^ bits >>> 32);
            }
            return hash;
        }
        if (value instanceof float[]) {
            int hash = 1;
            for (float element : (float[]) value) {
                if (element == 0.0F) {
                    element = 0.0F;
                }
                // floatToIntBits also collapses all NaNs, matching floatEquals.
                hash = hash * 31 + Float.floatToIntBits(element);
            }
            return hash;
        }
        if (value instanceof Object[]) {
            int hash = 1;
            for (Object element : (Object[]) value) {
                hash = hash * 31 + deepHashCode(element);
            }
            return hash;
        }
        if (value instanceof List) {
            int hash = 1;
            Iterator iterator = ((List) value).iterator();
            while (iterator.hasNext()) {
                hash = hash * 31 + deepHashCode(iterator.next());
            }
            return hash;
        }
        if (value instanceof Map) {
            // Summing per-entry hashes makes the result independent of iteration order, as
            // required when maps with different orders compare equal.
            int hash = 0;
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                int keyHash = deepHashCode(entry.getKey()) * 31;
                hash += deepHashCode(entry.getValue()) ^ keyHash;
            }
            return hash;
        }
        if (value instanceof Double) {
            double number = ((Number) value).doubleValue();
            // Gives the same bit folding as a single element in the double[] branch, with -0.0
            // normalised the same way.
            long bits = Double.doubleToLongBits(number != 0.0 ? number : 0.0);
            return (int) (bits ^ bits >>> 32);
        }
        if (value instanceof Float) {
            float number = ((Number) value).floatValue();
            return Float.floatToIntBits(number != 0.0F ? number : 0.0F);
        }
        return value.hashCode();
    }

    public static boolean doubleEquals(double first,  double second)
    {
        double d1 = first;
        if (first == 0.0D) {
            d1 = 0.0D;
        }
        double d2 = second;
        if (second == 0.0D) {
            d2 = 0.0D;
        }
        // The isNaN check is needed because NaN == NaN is false; for example doubleEquals(NaN,
        // NaN) fails the first test and returns true through the second.
        return (d1 == d2) || ((Double.isNaN(first)) && (Double.isNaN(second)));
    }

    public static boolean floatEquals(float first,  float second)
    {
        float f1 = first;
        if (first == 0.0F) {
            f1 = 0.0F;
        }
        float f2 = second;
        if (second == 0.0F) {
            f2 = 0.0F;
        }
        return (f1 == f2) || ((Float.isNaN(first)) && (Float.isNaN(second)));
    }
}
