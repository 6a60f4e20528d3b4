// Stands in for Realm's io.realm.OrderedCollectionChangeSet (Realm is native code and cannot run
// here).
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * What a transaction did to an ordered list or results: deletions are indexes in the old order,
 * insertions indexes in the new one. A moved item counts as one deletion and one insertion.
 */
public class OrderedCollectionChangeSet {
    private final int[] deletions;
    private final int[] insertions;

    private OrderedCollectionChangeSet(int[] deletions, int[] insertions) {
        this.deletions = deletions;
        this.insertions = insertions;
    }

    /**
     * Compares two states of a collection by object identity; items kept in the same relative
     * order (the longest common subsequence) count as unchanged.
     */
    static OrderedCollectionChangeSet between(List<?> before, List<?> after) {
        // Fields changed inside an item that stays in place are not reported here; Realm reports
        // them through getChanges.
        int n = before.size();
        int m = after.size();
        int[][] common = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                common[i][j] = before.get(i) == after.get(j)
                        ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        List<Integer> deleted = new ArrayList<>();
        List<Integer> inserted = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && before.get(i) == after.get(j)) {
                i++;
                j++;
            } else if (j == m || (i < n && common[i + 1][j] >= common[i][j + 1])) {
                deleted.add(i++);
            } else {
                inserted.add(j++);
            }
        }
        return new OrderedCollectionChangeSet(
                deleted.stream().mapToInt(Integer::intValue).toArray(),
                inserted.stream().mapToInt(Integer::intValue).toArray());
    }

    boolean isEmpty() {
        return deletions.length == 0 && insertions.length == 0;
    }

    public int[] getDeletions() {
        return deletions;
    }

    public int[] getInsertions() {
        return insertions;
    }
}
