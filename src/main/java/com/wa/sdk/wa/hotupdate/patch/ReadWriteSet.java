/*
 * Copy-on-write set of objects. Add, remove and clear are synchronized and swap in a whole new
 * array through the volatile field, while getSnapshot and getSize read the current array without
 * locking. Membership uses equals, and insertion order is kept.
 */
package com.wa.sdk.wa.hotupdate.patch;

/**
 * 读写Set集合
 */
public class ReadWriteSet {

    /** The singleton empty array. */
    private static final Object[] EMPTY_ARRAY = new Object[0];
    /** The array; replaced on every modification. */
    private transient volatile Object[] elements = EMPTY_ARRAY;

    /**
     * 添加一个元素，如果设置中已存在，什么都不做。
     *
     * @param element 元素
     * @return true 如果添加元素
     */
    public synchronized boolean add(Object element) {
        if (indexOf(element) >= 0) {
            return false;
        }

        // A new array one slot longer is filled and then published in a single volatile write, so
        // readers see either the old contents or the new ones.
        Object[] elements = new Object[this.elements.length + 1];
        System.arraycopy(this.elements, 0, elements, 0, this.elements.length);
        elements[this.elements.length] = element;
        this.elements = elements;
        return true;
    }

    /**
     * 删除一个元素
     *
     * @param element 元素
     * @return 如果元素被删除，则返回true，否则返回false
     */
    public synchronized boolean remove(Object element) {
        int index = indexOf(element);
        if (index == -1) {
            return false;
        }

        Object[] elements = new Object[this.elements.length - 1];
        System.arraycopy(this.elements, 0, elements, 0, index);
        // Shifts the tail after index one slot left. For example, removing index 1 from [a, b, c]
        // copies a, then c, into a new array of length 2.
        System.arraycopy(this.elements, index + 1, elements, index, this.elements.length - index - 1);
        this.elements = elements;
        return true;
    }

    /**
     * 在整个集合中搜索指定的对象
     *
     * @param object object
     * @return 从0开始的索引或-1
     */
    private int indexOf(Object object) {
        for (int i = 0; i < elements.length; i++) {
            if (object.equals(elements[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the internal array itself. The set never modifies it afterwards, but a write by the
     * caller would change the set without locking.
     */
    public Object[] getSnapshot() {
        return elements;
    }

    public int getSize() {
        return elements.length;
    }

    /**
     * 清空所有元素
     */
    public synchronized void clear() {
        elements = EMPTY_ARRAY;
    }

}
