/*
 * Checks that QSortItem.sort reorders a Vector of QuestionRecord in place, ascending by the number
 * each record is built from. The number can repeat, and the Vector can be empty.
 */
package com.zenvinor.legacy.uae;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class QSortItemTest {

    private static Vector records(int[] indexes) {
        Vector v = new Vector();
        for (int i = 0; i < indexes.length; i++) {
            // Only the first argument varies. The key "ID" plus that number lets order read the
            // sequence back, so 5 gives ID5.
            v.addElement(new QuestionRecord(indexes[i], "ID" + indexes[i], 100 + indexes[i], 105, "t", 1, 40011, 40002));
        }
        return v;
    }

    private static String order(Vector v) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            sb.append(((QuestionRecord) v.elementAt(i)).getKey()).append(' ');
        }
        // trim drops the trailing space, so an empty Vector would give "".
        return sb.toString().trim();
    }

    @Test
    public void sortsRecordsByIndex() {
        Vector v = records(new int[] {5, 3, 1, 2, 4});
        new QSortItem().sort(v);
        assertEquals("ID1 ID2 ID3 ID4 ID5", order(v));
    }

    @Test
    public void sortsDuplicatesReversedInputAndEmpty() {
        Vector v = records(new int[] {9, 7, 7, 4, 2, 2, 1});
        new QSortItem().sort(v);
        assertEquals("ID1 ID2 ID2 ID4 ID7 ID7 ID9", order(v));
        Vector empty = new Vector();
        new QSortItem().sort(empty);
        assertEquals(0, empty.size());
    }
}
