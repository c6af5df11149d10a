/*
 * Bends sit in a doubly linked list, so inserting next to a known cell takes constant time, while
 * lookup by bend or by index walks from the head. Every insert goes through link and every removal
 * unlinks the cell, which keeps head, tail and size in step. Bends are matched by identity, not by
 * equals.
 */
package edge.routing;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The bends of an edge, in path order, held in a doubly linked list of cells.
 */
public class BendList extends AbstractCollection<Bend> {

    /**
     * The place of one bend in the list.
     */
    public static final class Cell {
        final Bend bend;
        Cell prev;
        Cell next;

        Cell(Bend bend) {
            this.bend = bend;
        }
    }

    /**
     * head and tail are both null exactly when size is 0.
     */
    private Cell head;
    private Cell tail;
    private int size;

    @Override
    public int size() {
        return size;
    }

    /**
     * Null when the list is empty.
     */
    public Object first() {
        return head == null ? null : head.bend;
    }

    /**
     * Null when the list is empty.
     */
    public Object last() {
        return tail == null ? null : tail.bend;
    }

    public Cell firstCell() {
        return head;
    }

    public Cell lastCell() {
        return tail;
    }

    /**
     * The cell that holds o, or null if o is not in the list.
     */
    public Cell findCell(Object o) {
        for (Cell c = head; c != null; c = c.next) {
            // This is an identity comparison, so an equal but distinct Bend is not found. If a
            // bend is present twice, the first cell wins.
            if (c.bend == o) {
                return c;
            }
        }
        return null;
    }

    public Object elementAt(int index) {
        // Example: with size 3, index 3 throws and index 2 walks two links to the tail.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(index);
        }
        Cell c = head;
        for (int i = 0; i < index; i++) {
            c = c.next;
        }
        return c.bend;
    }

    /**
     * A null cell stands for the end of the list, so the bend is appended.
     */
    public Cell insertBefore(Bend bend, Cell cell) {
        Cell n = new Cell(bend);
        n.next = cell;
        // With a null cell the new cell follows tail. On an empty list both neighbours are null,
        // so link makes the new cell head and tail.
        n.prev = cell == null ? tail : cell.prev;
        link(n);
        return n;
    }

    /**
     * A null cell stands for the start of the list, so the bend is put first.
     */
    public Cell insertAfter(Bend bend, Cell cell) {
        // Inserting after a cell means inserting before its successor. A null cell maps to head;
        // on an empty list head is null too, so the bend becomes the only element.
        return insertBefore(bend, cell == null ? head : cell.next);
    }

    /**
     * n.prev and n.next must already name its neighbours. A null neighbour means n becomes the new
     * head or tail.
     */
    private void link(Cell n) {
        if (n.prev == null) {
            head = n;
        } else {
            n.prev.next = n;
        }
        if (n.next == null) {
            tail = n;
        } else {
            n.next.prev = n;
        }
        size++;
    }

    @Override
    public boolean add(Bend bend) {
        insertBefore(bend, null);
        return true;
    }

    @Override
    public boolean remove(Object o) {
        Cell c = findCell(o);
        if (c == null) {
            return false;
        }
        // Only the first cell holding o is unlinked. Its neighbours are joined, and head or tail
        // moves when the cell was at an end.
        if (c.prev == null) {
            head = c.next;
        } else {
            c.prev.next = c.next;
        }
        if (c.next == null) {
            tail = c.prev;
        } else {
            c.next.prev = c.prev;
        }
        size--;
        return true;
    }

    @Override
    public void clear() {
        // The cells are not unlinked one by one; the list only forgets its ends and its count.
        head = null;
        tail = null;
        size = 0;
    }

    @Override
    public Iterator<Bend> iterator() {
        return new Iterator<Bend>() {
            // The iterator starts at the head as it is when iterator is called and follows next
            // links.
            private Cell next = head;

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public Bend next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                Bend b = next.bend;
                next = next.next;
                return b;
            }
        };
    }
}
