/*
 * Sorts a Vector of QuestionRecord objects in place into ascending order of their getIndex()
 * value, using a recursive quicksort with a middle-element pivot. sort is the entry point.
 * quickSort partitions and recurses, reading keys through keyAt and exchanging elements through
 * swapElements, so every element must be a QuestionRecord or a ClassCastException is thrown.
 */
package com.zenvinor.legacy.uae;

import java.util.Vector;

public class QSortItem {

    public QSortItem() {
    }

    /**
     * Sort a vector of QuestionRecord's
     */
    public void sort(Vector qvAllQuestions) {
        // An empty or one-element vector gives right <= left, so quickSort returns at once.
        quickSort(qvAllQuestions, 0, qvAllQuestions.size()-1);   // quickSort array of elements
    }

    private void swapElements(Vector qvAllQuestions, int x, int y) {

        QuestionRecord e = (QuestionRecord) qvAllQuestions.elementAt(x);

        qvAllQuestions.setElementAt((QuestionRecord) qvAllQuestions.elementAt(y), x);
        qvAllQuestions.setElementAt(e, y);
   }

    /**
     * Quick sort algorithm
     */
    void quickSort(Vector qvAllQuestions, int left, int right) {

        int i = left, j = right;

        // Ranges of zero or one element need no work, and this test also ends the recursion.
        if (right > left) {

            int pivot = keyAt(qvAllQuestions, (left + right) / 2); // 1/2-way array element

            // partition array so lower sorted sub-arrays are to the left of
            // higher sorted sub-arrays
            while (i <= j) {
                while (i < right && keyAt(qvAllQuestions, i) < pivot) i++;
                while (j > left && keyAt(qvAllQuestions, j) > pivot) j--;
                // Example with keys 5,3,1,2,4: the pivot is 1, i stops at 0 and j walks down to 2,
                // so the swap gives 1,3,5,2,4. The loop then ends with j=0 and i=1, and only
                // positions 1..4 are sorted again.
                if (i <= j) {
                    swapElements(qvAllQuestions, i, j);
                    // Moving both indexes past the swapped pair keeps the loop advancing even when
                    // both elements equal the pivot.
                    i++;
                    j--;
                }
            }

            // recurse sorting into the sub-arrays (right and left partitions)
            if (left < j) quickSort(qvAllQuestions, left, j);
            if (i < right) quickSort(qvAllQuestions, i, right);
        }
    }

    // return the int sort key for the element at a given index position
    private int keyAt(Vector qvAllQuestions, int elementAt) {
        return ((QuestionRecord) qvAllQuestions.elementAt(elementAt)).getIndex();
    }

    /**
     * Sorts five sample records that were added out of order and prints each one's index, key,
     * score and text, so the lines appear with indexes 1 to 5.
     */
    public static void main(String[] args) {

        QSortItem qsb = new QSortItem();

        Vector myQuestion = new Vector();

        QuestionRecord qr5 = new QuestionRecord(5 , "ID5", 105, 105, "12345", 1, 40011, 40002);
        QuestionRecord qr3 = new QuestionRecord(3,  "ID3", 103, 105, "123",   1, 40011, 40002);
        QuestionRecord qr1 = new QuestionRecord(1,  "ID1", 101, 105, "1",     1, 40011, 40002);
        QuestionRecord qr2 = new QuestionRecord(2,  "ID2", 102, 105, "12",    1, 40011, 40002);
        QuestionRecord qr4 = new QuestionRecord(4 , "ID4", 104, 105, "1234",  1, 40011, 40002);

        myQuestion.addElement(qr5);
        myQuestion.addElement(qr3);
        myQuestion.addElement(qr1);
        myQuestion.addElement(qr2);
        myQuestion.addElement(qr4);

        qsb.sort(myQuestion);
        for(int i=0; i < myQuestion.size(); i++) {
            System.out.print(((QuestionRecord)myQuestion.elementAt(i)).getIndex() + " ");
            System.out.print(((QuestionRecord)myQuestion.elementAt(i)).getKey() + " ");
            System.out.print(((QuestionRecord)myQuestion.elementAt(i)).getScore() + " ");
            System.out.println(((QuestionRecord)myQuestion.elementAt(i)).getText() + " ");
        }
    }
}
