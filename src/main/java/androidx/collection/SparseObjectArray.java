/*
 * Stores values under int keys in two parallel arrays kept sorted by key, so lookups use binary
 * search on `keys` up to `size`. A slot whose value is the `DELETED` marker counts as empty:
 * `getOrDefault` treats it as absent, and `insert` can reuse it. While `garbage` is set, `compact`
 * slides live entries down to close those slots. `keyAt`, `valueAt` and `size()` compact first so
 * their indices are dense. `put` appends keys larger than the current last key and sends every
 * other key through `insert`, which overwrites, reuses a slot or shifts.
 */
package androidx.collection;

public class SparseObjectArray<E> implements Cloneable {
    /**
     * Shared marker object compared by identity, so no stored value can be mistaken for it.
     */
    public static final Object DELETED = new Object();
    /**
     * When true, `values` may hold `DELETED` markers below `size`, and the raw `size` field can
     * exceed the live entry count.
     */
    public boolean garbage;
    public int[] keys;
    public int size;
    public Object[] values;

    public SparseObjectArray() {
        this.garbage = false;
        int initialCapacity = ContainerHelpers.idealIntArraySize(10);
        this.keys = new int[initialCapacity];
        this.values = new Object[initialCapacity];
    }

    @Override
    public SparseObjectArray<E> clone() {
        try {
            // The copy gets its own key and value arrays, so puts on either object do not disturb
            // the other; the stored value objects themselves are shared.
            SparseObjectArray<E> clone = (SparseObjectArray) super.clone();
            clone.keys = (int[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /**
     * Two-pointer pass: `i` reads every slot and `o` counts the kept ones. For keys [1,3,5] with
     * values [a,DELETED,c], `a` stays at 0, the marker is skipped, and `c` moves to index 1 with
     * slot 2 cleared to null, leaving size 2. Relative order is kept, so the keys stay sorted.
     */
    public final void compact() {
        int n = this.size;
        int[] keys = this.keys;
        Object[] values = this.values;
        int i = 0;
        int o = 0;
        while (i < n) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
            i++;
        }
        this.garbage = false;
        this.size = o;
    }

    public E get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * A miss and a `DELETED` slot both return the caller's default, so a stored null cannot be
     * told apart from an absent key.
     */
    public E getOrDefault(int key, E valueIfKeyNotFound) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i < 0) {
            return valueIfKeyNotFound;
        }
        Object[] values = this.values;
        return values[i] == DELETED ? valueIfKeyNotFound : (E) values[i];
    }

    public int keyAt(int index) {
        if (this.garbage) {
            compact();
        }
        return this.keys[index];
    }

    /**
     * The append path needs a key strictly greater than the last one, which keeps the keys sorted;
     * an equal key goes to `insert` and overwrites.
     */
    public void put(int key, E value) {
        int i = this.size;
        // Keys larger than the last one are appended; everything else goes through insert
        if (i == 0 || key > this.keys[i - 1]) {
            // Compacting only when the arrays are full can free slots and avoid growing them.
            if (this.garbage && this.size >= this.keys.length) {
                compact();
            }
            int n = this.size;
            if (n >= this.keys.length) {
                int[] nkeys = new int[ContainerHelpers.idealIntArraySize(n + 1)];
                Object[] nvalues = new Object[nkeys.length];
                int[] oldKeys = this.keys;
                // Only the first `n` slots matter, but the whole old arrays are copied into the
                // larger ones.
                System.arraycopy(oldKeys, 0, nkeys, 0, oldKeys.length);
                Object[] oldValues = this.values;
                System.arraycopy(oldValues, 0, nvalues, 0, oldValues.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            this.keys[n] = key;
            this.values[n] = value;
            this.size = n + 1;
            return;
        }
        insert(key, value);
    }

    /**
     * Finds the key's sorted position. An existing key has its value replaced. A `DELETED` slot at
     * the insertion point is reused in place. Otherwise the tail is shifted right by one to open a
     * slot.
     */
    public void insert(int key, E value) {
        int target;
        int pos = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (pos >= 0) {
            this.values[pos] = value;
            return;
        }
        // A negative search result encodes the insertion point as its complement
        int index = ~pos;
        // Reusing a `DELETED` slot at the insertion point keeps order, because the new key sorts
        // right there.
        if (index >= this.size || this.values[index] != DELETED) {
            if (!this.garbage || this.size < this.keys.length) {
                target = index;
            } else {
                // Compacting moves entries, so the insertion point is searched for again rather
                // than reusing `index`.
                compact();
                target = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
            }
            int n = this.size;
            if (n >= this.keys.length) {
                int[] nkeys = new int[ContainerHelpers.idealIntArraySize(n + 1)];
                Object[] nvalues = new Object[nkeys.length];
                int[] oldKeys = this.keys;
                System.arraycopy(oldKeys, 0, nkeys, 0, oldKeys.length);
                Object[] oldValues = this.values;
                System.arraycopy(oldValues, 0, nvalues, 0, oldValues.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            if (this.size - target != 0) {
                int[] currentKeys = this.keys;
                // Shifts the entries from `target` up by one; for size 4 and target 1, entries 1
                // to 3 move to 2 to 4.
                System.arraycopy(currentKeys, target, currentKeys, target + 1, this.size - target);
                Object[] currentValues = this.values;
                System.arraycopy(currentValues, target, currentValues, target + 1, this.size - target);
            }
            this.keys[target] = key;
            this.values[target] = value;
            this.size++;
            return;
        }
        // Reuse the slot of a deleted entry
        this.keys[index] = key;
        this.values[index] = value;
    }

    public int size() {
        if (this.garbage) {
            compact();
        }
        return this.size;
    }

    public E valueAt(int index) {
        if (this.garbage) {
            compact();
        }
        return (E) this.values[index];
    }

    @Override // java.lang.Object
    public String toString() {
        // Calling `size()` compacts first, so the loop below reads only live entries.
        if (size() <= 0) {
            return "{}";
        }
        // The buffer is presized at 28 characters per entry.
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keyAt(i));
            buffer.append('=');
            E value = valueAt(i);
            // A map stored inside itself is printed as a label instead of recursing into its own
            // `toString`.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
