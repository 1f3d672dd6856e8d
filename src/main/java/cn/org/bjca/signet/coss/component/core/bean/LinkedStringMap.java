/*
 * Provides a String-keyed map that keeps entries in insertion order. Each LinkedNode sits both in
 * a hash bucket chain (bucketNext) reached through table and in a circular doubly linked list
 * anchored at the header sentinel. Lookups hash the key with a per-process random seed and scan
 * one bucket, while put appends new nodes at the list tail and doubles the power-of-two table once
 * size passes threshold. The key, value and entry views and their iterators read the same list and
 * size fields, and their removals route back to the map's remove, removeMapping and clear.
 * Replacing a value keeps the node's place in iteration order.
 */
package cn.org.bjca.signet.coss.component.core.bean;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

public final class LinkedStringMap<V> extends AbstractMap<String, V> {

    private static final int DEFAULT_CAPACITY = 4;
    /**
     * Growth stops at this capacity; resize then returns the old table unchanged and bucket chains
     * simply get longer.
     */
    private static final int MAXIMUM_CAPACITY = 1 << 30;
    /**
     * Shared two-slot array with no entries, so lookups on a fresh map can mask a hash into it
     * without a null check; it is never written, because the first put replaces it through resize
     * before inserting.
     */
    private static final Map.Entry[] EMPTY_TABLE = new LinkedNode[2];
    /**
     * Random for each process, so bucket placement differs between runs; iteration order does not,
     * since it follows the linked list.
     */
    private static final int HASH_SEED = new Random().nextInt();
    /**
     * The length is always a power of two (2, then doubling), so (length - 1) & hash picks a
     * bucket.
     */
    private LinkedNode<V>[] table = (LinkedNode<V>[]) EMPTY_TABLE;
    private int size;
    private int threshold = -1; // the first insertion allocates the table
    // sentinel of the insertion-ordered list
    private LinkedNode<V> header = new LinkedNode<>();
    /**
     * Views are created on first request and then reused; they hold no data of their own and read
     * the map's fields.
     */
    private Set<String> keySetView;
    private Set<Entry<String, V>> entrySetView;
    private Collection<V> valuesView;

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        // Non-String keys, including null, are reported absent instead of causing a
        // ClassCastException.
        return key instanceof String && findEntry((String) key) != null;
    }

    @Override
    public V get(Object key) {
        if (key instanceof String) {
            LinkedNode<V> entry = findEntry((String) key);
            return entry == null ? null : entry.value;
        }
        return null;
    }

    /**
     * Scans the one bucket chosen by the seeded hash; the reference check catches the same String
     * instance, and otherwise the stored hash is compared before equals to skip most string
     * comparisons.
     */
    private LinkedNode<V> findEntry(String key) {
        if (key == null) return null;
        int hash = hash(key);
        LinkedNode<V>[] tab = table;
        // Precedence makes this (tab.length - 1) & hash; with length 4 and hash 13 (binary 1101)
        // the bucket is 1.
        for (LinkedNode<V> node = tab[tab.length - 1 & hash]; node != null; node = node.bucketNext) {
            String nodeKey = node.key;
            if (nodeKey == key || (node.hash == hash && key.equals(nodeKey)))
                return node;
        }
        return null;
    }

    @Override
    public V put(String key, V value) {
        if (key == null) throw new NullPointerException("key == null");
        int hash = hash(key);
        LinkedNode<V>[] tab = table;
        int index = tab.length - 1 & hash;
        for (LinkedNode<V> node = tab[index]; node != null; node = node.bucketNext) {
            if (node.hash == hash && key.equals(node.key)) {
                V oldValue = node.value;
                node.value = value;
                return oldValue;
            }
        }

        // size++ compares the old size with threshold. The first key sees 0 > -1 and grows the
        // empty two-slot table to 4 (threshold 3); keys two to four fit, and the fifth sees 4 > 3,
        // doubling to 8 with threshold 6. The index is then recomputed against the new length, and
        // resize must run first because insertEntry writes into the table field, not the local
        // tab.
        insertEntry(key, value, hash, size++ > threshold ? hash & resize().length - 1 : index);
        return null;
    }

    /**
     * Prepends the node to its bucket chain and splices it between the current tail (header.prev)
     * and the header, so it becomes last in iteration order.
     */
    private void insertEntry(String key, V value, int hash, int index) {
        LinkedNode<V> tail = header.prev;
        LinkedNode<V> node = new LinkedNode<>(key, value, hash, table[index], header, tail);
        header.prev = node;
        tail.next = node;
        table[index] = node;
    }

    /**
     * Allocate a table of the given capacity and set the threshold accordingly.
     *
     * @param newCapacity must be a power of two
     */
    private LinkedNode<V>[] createTable(int newCapacity) {
        LinkedNode<V>[] newTable = table = (LinkedNode<V>[]) new LinkedNode[newCapacity];
        // For a capacity of 8 this gives 4 + 2 = 6.
        threshold = (newCapacity >> 1) + (newCapacity >> 2); // 3/4 capacity
        return newTable;
    }

    /**
     * Doubles the table and moves the old buckets into it; put uses the returned array to compute
     * the insertion index.
     */
    private LinkedNode<V>[] resize() {
        LinkedNode<V>[] oldTable = table;
        int oldCapacity = oldTable.length;
        if (oldCapacity == MAXIMUM_CAPACITY) return oldTable;

        LinkedNode<V>[] newTable = createTable(oldCapacity * 2);
        if (this.size == 0) return newTable;

        for (int j = 0; j < oldCapacity; j++) {
            LinkedNode<V> node = oldTable[j];
            if (node != null) {
                // An entry in old bucket j lands in j or j + oldCapacity, chosen by the hash bit
                // worth oldCapacity: with old capacity 4, hash 6 has that bit set and goes from
                // bucket 2 to bucket 6.
                int loHi = node.hash & oldCapacity;
                newTable[j | loHi] = node;

                LinkedNode<V> next = node.bucketNext;
                LinkedNode lastNode = null;
                while (next != null) {
                    int hi = next.hash & oldCapacity;
                    if (hi != loHi) {
                        if (lastNode == null)
                            newTable[j | hi] = next;
                        else
                            lastNode.bucketNext = next;
                        lastNode = node;
                        loHi = hi;
                    }
                    LinkedNode<V> nextN = next.bucketNext;
                    node = next;
                    next = nextN;
                }
                if (lastNode != null)
                    lastNode.bucketNext = null;
            }
        }
        return newTable;
    }

    @Override
    public V remove(Object key) {
        if (key != null && key instanceof String) {
            int hash = hash((String) key);
            LinkedNode<V>[] tab = table;
            int index = tab.length - 1 & hash;
            for (LinkedNode<V> node = tab[index], prevNode = null; node != null; prevNode = node, node = node.bucketNext) {
                if (node.hash == hash && key.equals(node.key)) {
                    if (prevNode == null)
                        tab[index] = node.bucketNext;
                    else
                        prevNode.bucketNext = node.bucketNext;
                    size--;
                    unlink(node);
                    return node.value;
                }
            }
        }
        return null;
    }

    /**
     * Clearing the removed node's links does not disturb an iterator, because advance has already
     * moved its next pointer past this node before remove can be called.
     */
    private void unlink(LinkedNode<V> node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
        node.prev = null;
        node.next = null;
    }

    @Override
    public void clear() {
        if (size != 0) {
            Arrays.fill(table, null);
            size = 0;
        }

        for (LinkedNode<V> h = header, node = h.next, next; node != h; node = next) {
            next = node.next;
            node.prev = null;
            node.next = null;
        }
        header.prev = header;
        header.next = header;
    }

    @Override
    public Set<String> keySet() {
        Set<String> ks = keySetView;
        if (ks == null) {
            keySetView = ks = new KeySet();
        }
        return ks;
    }

    @Override
    public Collection<V> values() {
        Collection<V> vs = valuesView;
        if (vs == null) {
            valuesView = vs = new ValueCollection();
        }
        return vs;
    }

    @Override
    public Set<Entry<String, V>> entrySet() {
        Set<Entry<String, V>> es = entrySetView;
        if (es == null) {
            entrySetView = es = new EntrySet();
        }
        return es;
    }

    /**
     * Removes a key only when its stored value also matches, with null matching null. A key found
     * with a different value returns false at once, since each key occurs only once.
     */
    private boolean removeMapping(Object key, Object value) {
        if (key != null && key instanceof String) {
            int hash = hash((String) key);
            LinkedNode<V>[] tab = table;
            int index = tab.length - 1 & hash;
            for (LinkedNode<V> node = tab[index], prevNode = null; node != null; prevNode = node, node = node.bucketNext) {
                if (node.hash == hash && key.equals(node.key)) { // hash and then equals
                    if (value == null ? node.value == null : value.equals(node.value)) {
                        if (prevNode == null)
                            tab[index] = node.bucketNext;
                        else
                            prevNode.bucketNext = node.bucketNext;
                        size--;
                        unlink(node);
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    // per-process seeded string hash, followed by bit spreading
    private static int hash(String key) {
        int hash = HASH_SEED;
        for (int i = 0; i < key.length(); i++) {
            hash += key.charAt(i);
            hash = (hash + hash) << 10;
            hash ^= (hash >>> 6);
        }
        // The final shifts fold high bits into the low bits that the bucket mask keeps.
        hash ^= (hash >>> 20) ^ (hash >>> 12);
        return hash ^ (hash >>> 7) ^ (hash >>> 4);
    }

    /**
     * Walks the ordered list from the first node until it comes back to the header; lastReturned
     * allows one remove after each next.
     */
    abstract class LinkedIterator<T> implements Iterator<T> {
        LinkedNode<V> next = header.next;
        LinkedNode<V> lastReturned;

        @Override
        public final boolean hasNext() {
            return next != header;
        }

        final LinkedNode<V> advance() {
            LinkedNode<V> n = next;
            if (n == header) {
                throw new NoSuchElementException();
            }
            next = n.next;
            lastReturned = n;
            return n;
        }

        @Override
        public final void remove() {
            LinkedNode<V> c = lastReturned;
            if (c == null)
                throw new IllegalStateException();
            // Removal goes through the map by key, so both the bucket chain and size are updated;
            // clearing lastReturned makes a second remove throw IllegalStateException.
            LinkedStringMap.this.remove(c.key);
            lastReturned = null;
        }
    }

    final class KeyIterator extends LinkedIterator<String> {
        final KeySet keySet;

        KeyIterator(KeySet keySet) {
            this.keySet = keySet;
        }

        @Override
        public final String next() {
            LinkedNode<V> n = advance();
            return n.key;
        }
    }

    final class ValueIterator extends LinkedIterator<V> {
        final ValueCollection valueCollection;

        ValueIterator(ValueCollection valueCollection) {
            this.valueCollection = valueCollection;
        }

        @Override
        public final V next() {
            LinkedNode<V> n = advance();
            return n.value;
        }
    }

    final class EntryIterator extends LinkedIterator<Map.Entry<String, V>> {
        final EntrySet entrySet;

        EntryIterator(EntrySet entrySet) {
            this.entrySet = entrySet;
        }

        /**
         * Returns the live node, so setValue on it changes the map directly.
         */
        @Override
        public final LinkedNode<V> next() {
            return advance();
        }
    }

    final class KeySet extends AbstractSet<String> {
        @Override
        public Iterator<String> iterator() {
            return new KeyIterator(this);
        }

        @Override
        public int size() {
            return LinkedStringMap.this.size;
        }

        @Override
        public boolean contains(Object o) {
            return containsKey(o);
        }

        /**
         * The map's remove returns the old value, which can be null for a present key, so the
         * change in size is what shows whether anything was removed.
         */
        @Override
        public boolean remove(Object key) {
            int oldSize = LinkedStringMap.this.size;
            LinkedStringMap.this.remove(key);
            return LinkedStringMap.this.size != oldSize;
        }

        @Override
        public void clear() {
            LinkedStringMap.this.clear();
        }
    }

    final class EntrySet extends AbstractSet<Map.Entry<String, V>> {

        @Override
        public Iterator<Map.Entry<String, V>> iterator() {
            return new EntryIterator(this);
        }

        /**
         * Matches by looking up the key and comparing values; an entry whose value is null is
         * reported absent, and get turns non-String keys into absence.
         */
        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry<String, V> e = (Map.Entry<String, V>) o;
            V value = get(e.getKey());
            return value != null && value.equals(e.getValue());
        }

        @Override
        public boolean remove(Object o) {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry<String, V> e = (Map.Entry<String, V>) o;
            return removeMapping(e.getKey(), e.getValue());
        }

        @Override
        public int size() {
            return LinkedStringMap.this.size;
        }

        @Override
        public void clear() {
            LinkedStringMap.this.clear();
        }
    }

    final class ValueCollection extends AbstractCollection<V> {
        @Override
        public Iterator<V> iterator() {
            return new ValueIterator(this);
        }

        @Override
        public int size() {
            return LinkedStringMap.this.size;
        }

        @Override
        public boolean contains(Object o) {
            // containsValue comes from AbstractMap, which scans entrySet in insertion order.
            return containsValue(o);
        }

        @Override
        public void clear() {
            LinkedStringMap.this.clear();
        }
    }

    /**
     * Each node is both a bucket-chain link (bucketNext) and an ordered-list link (prev, next);
     * key and hash are final, so a node's bucket changes only through resize.
     */
    static class LinkedNode<V> implements Entry<String, V> {

        LinkedNode<V> prev;
        LinkedNode<V> next;
        final String key;
        V value;
        final int hash;

        LinkedNode<V> bucketNext;

        /**
         * Builds the sentinel: null key and links pointing to itself, so an empty list has
         * header.next == header.
         */
        LinkedNode() {
            this(null, null, 0, null, null, null);
            prev = this;
            next = this;
        }

        LinkedNode(String key, V value, int hash, LinkedNode<V> bucketNext, LinkedNode<V> next, LinkedNode<V> prev) {
            this.key = key;
            this.value = value;
            this.hash = hash;
            this.bucketNext = bucketNext;
            this.next = next;
            this.prev = prev;
        }

        public final String getKey() {
            return keyString();
        }

        public final String keyString() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final V setValue(V value) {
            V oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            Object v = e.getValue();
            return key.equals(e.getKey()) && (value == null ? v == null : value.equals(v));
        }

        /**
         * Uses String.hashCode rather than the seeded hash, giving the value that the Map.Entry
         * contract requires so these entries match other maps' entries.
         */
        @Override
        public final int hashCode() {
            String k = key;
            return (k == null ? 0 : k.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }
    }
}
