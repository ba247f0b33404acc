package unnamed;

/**
 * Chained hash map with no removal. Null keys and null values are rejected.
 */
public final class Dictionary {
    
    private final int loadFactor;                // NOTE: In 0-100 form. i.e. 75 means grow at 75%
    private Entry buckets[];                    // Buckets for hash/value pairs
    private final boolean isPowerOfTwo;    

    private int size;    
    

    public Dictionary() {
        this(16, 75);
    }

    /**
     * The arguments are overridden, so the table always starts with 21 buckets. 21 is not a power
     * of two: the loop stops at 32, isPowerOfTwo stays false, and indexing uses modulo.
     */
    private Dictionary(int initialCapacity, int loadFactor) {
        // the table always starts with 21 buckets
        initialCapacity = 21;

        // Find a power of 2 >= initialCapacity
        int capacity = 1;
        while (initialCapacity > capacity) {
            capacity <<= 1;
        }

        // Fixed at construction. Both growth rules preserve it, because doubling a power of two
        // gives a power of two, and 2n-1 keeps 21, 41, 81 odd.
        this.isPowerOfTwo = capacity == initialCapacity;
        this.buckets = new Entry[initialCapacity];
        this.loadFactor = loadFactor;
    }

    public final Object put(Object key, Object value) {
    	
        if ((key == null) || (value == null)) {
            throw new IllegalArgumentException("HashMap cannot accept null key [" + key + "] or value [" + value + "].");
        }

        int capacity = buckets.length;

        // Checked before inserting, using an integer percentage, and even when the key already
        // exists. With 21 buckets, 16*100/21=76 exceeds 75, so the put made at size 16 grows the
        // table first.
        if (((size * 100) / capacity) > loadFactor) {
        	
            resize();
        }

        int hash = key.hashCode();
        
        int index;
        
        if (isPowerOfTwo) {
            // Masking the sign bit keeps the index non-negative for negative hash codes.
            index = (hash & 0x7FFFFFFF) & (buckets.length - 1);
        }
        else {
            index = (hash & 0x7FFFFFFF) % buckets.length;
        }
    
        // No entry yet
        Entry e;
        if ((e = buckets[index]) == null) {
            buckets[index] = new Entry(hash, key, value);
            size++;

            return null;
        }

        Entry tmp;
        Object result = null;
        
        // An equal key has its value replaced and the old value returned, with size unchanged.
        // Otherwise the new entry is appended at the chain's tail.
        do {
            // Entry already exists
            if (e.key.equals(key)) {
                result = e.value;
                e.value = value;

                return result;
            }
            
            tmp = e;
        }
        while ((e = e.next) != null);
        
        // no key was found
        tmp.next = new Entry(hash, key, value);
        size++;

        return null;
    }

    final public Object get(Object key) {
        if (key == null) {
            throw new IllegalArgumentException();
        }

        int index;

        if (isPowerOfTwo) {
            index = (key.hashCode() & 0x7FFFFFFF) & (buckets.length - 1);
        }
        else {
            index = (key.hashCode() & 0x7FFFFFFF) % buckets.length;
        }

        
        Entry e;

        if ((e = buckets[index]) == null) {
            return null;
        }

  
        do {

            // We need to determine if the entries match
            if (e.key.equals(key)) {
               
                return e.value;
            }
    
        }
        while ((e = e.next) != null);
        // No match found
        return null;
    }


    /**
     * Returns a string listing all the values in the hash table
     * 
     * 
     * @return a list of all the values
     */
    public final String toString() {


        // Lists values only, in bucket order rather than insertion order.
        StringBuffer sbuf = new StringBuffer(size * 23);


        sbuf.append(super.toString());
        sbuf.append('{');
        sbuf.append('\n');

        Object[] vList = new Object[size];


        int vecPos = 0;

        for (int i = 0; i < this.buckets.length; i++) {
           
            for (Entry e = this.buckets[i]; e != null; e = e.next) {

                vList[vecPos] = e.value;
                vecPos++;
            }
        }


        for (int i = 0; i < vList.length; i++) {
            sbuf.append(vList[i]);
            sbuf.append('\n');      
        }


        sbuf.append('}');


        return sbuf.toString();

    }


    /**
     * Entries are rehashed from their stored hash without calling hashCode again. Each entry is
     * appended to the tail of its new chain.
     */
    private void resize() {
        
        int newCapacity;
        
        if (isPowerOfTwo) {
            // Double the size
            newCapacity = (buckets.length << 1);    
        }
        else {
            // Double the size and keep it odd
            newCapacity = ((buckets.length << 1) - 1);        
        }
        
        Entry[] newBuckets = new Entry[newCapacity];
        Entry temp;
        Entry bucket;
        int index;

        // Redistribute all of the entries of each bucket
        for (int i = 0; i < buckets.length; i++) {
            bucket = buckets[i];
            
            // Nothing in this bucket
            if (bucket == null) {
                continue;
            }            

            // Loop through every entry in the bucket
            do {

                if (isPowerOfTwo) {
                    index = (bucket.hash & 0x7FFFFFFF) & (newBuckets.length - 1);
                }
                else {
                    index = (bucket.hash & 0x7FFFFFFF) % newBuckets.length;
                }

                
                // Retrieve a bucket
                temp = newBuckets[index];
                
                // Enter the item into the newBuckets
                if (temp != null) {
                    
                    while (temp.next != null) {
                        temp = temp.next;
                    }

                    temp.next = bucket;
                }
                else {
                    newBuckets[index] = bucket;
                }
                
                // bucket.next must be read before it is cleared. Clearing it stops a moved entry
                // from dragging its old chain into the new bucket.
                temp = bucket;
                bucket = bucket.next;
                temp.next = null;
            }
            while (bucket != null);
        }

        buckets = newBuckets;
    }
}
