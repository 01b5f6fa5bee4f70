/*
 * Sorts lists in place and returns the same list for chaining. Friends go by name key, with
 * letter-initial names before others and the account as tie-break; plain files go directories
 * first, then files, each newest-modified first; QDFile items go by date, newest first.
 */
package com.brivitor.nongfu.eldanix.util;

import com.eldanix.base.bean.QDFriend;
import com.brivitor.nongfu.eldanix.bean.QDFile;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QDSortUtil {
    public static List<QDFriend> sortFriend(List<QDFriend> list) {
        Collections.sort(list, (friend, t1) -> {
            String letterA = friend.getNameSp();
            String letterB = t1.getNameSp();
            int result;
            // names not starting with a letter go to the end
            if (QDUtils.isChar(letterA) && QDUtils.isChar(letterB)) {
                result = compareString(letterA, letterB);
            } else if (!QDUtils.isChar(letterA) && QDUtils.isChar(letterB)) {
                result = 1;
            } else if (QDUtils.isChar(letterA) && !QDUtils.isChar(letterB)) {
                result = -1;
            } else {
                // Two names that both fail the letter check are compared among themselves.
                result = compareString(letterA, letterB);
            }
            if (result != 0) {
                return result;
            } else {
                // Equal name keys fall back to the account, so same-named friends still get a
                // fixed order.
                return compareString(friend.getAccount(), t1.getAccount());
            }
        });
        return list;
    }

    public static List<File> sortFile(List<File> list) {
        // directories first, then files; each newest first
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                if (file.isDirectory() && t1.isDirectory()) {
                    if (t1.lastModified() > file.lastModified()) {
                        return 1;
                    } else if (t1.lastModified() < file.lastModified()) {
                        return -1;
                    } else if (file.lastModified() == t1.lastModified()) {
                        return 0;
                    }
                }
                if (file.isFile() && t1.isFile()) {
                    if (t1.lastModified() > file.lastModified()) {
                        return 1;
                    } else if (t1.lastModified() < file.lastModified()) {
                        return -1;
                    } else if (file.lastModified() == t1.lastModified()) {
                        return 0;
                    }
                }
                // Mixed pairs put the directory first whatever their dates.
                if (file.isFile() && t1.isDirectory()) {
                    return 1;
                } else if (file.isDirectory() && t1.isFile()) {
                    return -1;
                }
                // Reached when an entry is neither file nor directory, such as a path that no
                // longer exists; such pairs count as equal.
                return 0;
            }
        });
        return list;
    }

    public static List<QDFile> sorSelfFile(List<QDFile> list) {
        Collections.sort(list, new Comparator<QDFile>() {
            @Override
            public int compare(QDFile file, QDFile t1) {
                // Arguments swapped for descending order: date 5 sorts before date 3.
                return Long.compare(t1.getDate(), file.getDate());
            }
        });
        return list;
    }

    /**
     * A null argument makes the comparison throw; the exception is printed and the pair counts as
     * equal.
     */
    private static int compareString(String stringA, String stringB) {
        try {
            return stringA.compareToIgnoreCase(stringB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
