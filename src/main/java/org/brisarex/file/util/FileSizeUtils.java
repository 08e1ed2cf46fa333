package org.brisarex.file.util;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

public final class FileSizeUtils {
    /**
     * {@code BigInteger} constant for 1 KB.
     */
    private static BigInteger ONE_KB = BigInteger.valueOf(1024L);
    /**
     * {@code BigInteger} constant for 1 MB.
     */
    private static BigInteger ONE_MB = ONE_KB.multiply(ONE_KB);
    /**
     * {@code BigInteger} constant for 1 GB.
     */
    private static BigInteger ONE_GB = ONE_KB.multiply(ONE_MB);
    /**
     * {@code BigInteger} constant for 1 TB.
     */
    private static BigInteger ONE_TB = ONE_KB.multiply(ONE_GB);
    /**
     * {@code BigInteger} constant for 1 PB.
     */
    private static BigInteger ONE_PB = ONE_KB.multiply(ONE_TB);
    /**
     * {@code BigInteger} constant for 1 ZB.
     */
    private static BigInteger ONE_ZB;

    static {
        // The product is larger than Long.MAX_VALUE, so this value can only exist as a BigInteger.
        ONE_ZB = ONE_KB.multiply(BigInteger.valueOf(1152921504606846976L));
    }

    /**
     * Returns the size of the specified file or directory.
     * If the provided {@link java.io.File} is a regular file, then the file's length
     * is returned. If the argument is a directory, then the size of the directory is
     * calculated recursively. If a directory or subdirectory is security restricted,
     * its size will not be included.
     *
     * @param file the regular file or directory to return the size
     * of (must not be {@code null}).
     *
     * @return the length of the file, or recursive size of the directory,
     * provided (in bytes).
     *
     * @throws NullPointerException if the file is {@code null}
     * @throws IllegalArgumentException if the file does not exist.
     *
     */
    public static long sizeOf(File file) {

        // Also reached for every entry during directory recursion. An entry removed after
        // listFiles makes this throw, and the exception is not caught in sizeOfDirectory.
        if (!file.exists()) {
            String message = file + " does not exist";
            throw new IllegalArgumentException(message);
        }

        // Directories are summed recursively. Anything else reports File.length().
        if (file.isDirectory()) {
            return sizeOfDirectory(file);
        } else {
            return file.length();
        }

    }

    /**
     * Counts the size of a directory recursively (sum of the length of all files).
     *
     * @param directory directory to inspect, must not be {@code null}
     * @return size of directory in bytes, 0 if directory is security restricted, a
     * negative number when the real total is greater than {@link java.lang.Long#MAX_VALUE}.
     * @throws NullPointerException if the directory is {@code null}
     */
    private static long sizeOfDirectory(File directory) {
        // Checked again even though sizeOf has already tested it, because the path may change
        // between the two calls.
        checkDirectory(directory);

        File[] files = directory.listFiles();
        // listFiles also returns null on an I/O error, so that case also counts as 0.
        if (files == null) {  // null if security restricted
            return 0L;
        }
        long size = 0;

        for (File file : files) {
            try {
                // Symbolic links are skipped, so a linked tree is not counted twice and a link
                // cycle cannot recurse forever.
                if (!isSymlink(file)) {
                    size += sizeOf(file);
                    // The long sum wraps negative past Long.MAX_VALUE. The loop stops and returns
                    // that negative value.
                    if (size < 0) {
                        break;
                    }
                }
            } catch (IOException ioe) {
                // Ignore exceptions caught when asking if a File is a symlink.
            }
        }
        return size;
    }

    /**
     * Tells whether the given {@link File} is a symbolic link, by comparing its canonical
     * and absolute forms after resolving the parent directory. Always false on Windows.
     *
     * @param file the {@link File} to check, must not be {@code null}
     * @return true if the file is a symbolic link
     * @throws IOException if the canonical path cannot be resolved
     */
    private static boolean isSymlink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        // Links are never detected on Windows, so linked trees are counted there.
        if (FilePathUtils.isWindows()) {
            return false;
        }
        // Only the last path component is tested. With /x linked to /y, the entry /x/f resolves to
        // /y/f, its canonical and absolute forms match, and the result is false. If /a/l links to
        // /b/f, they differ, and the result is true.
        File fileInCanonicalDir;
        if (file.getParent() != null) {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        } else {
            fileInCanonicalDir = file;
        }
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
    }

    /**
     * Checks that the given {@link File} exists and is a directory.
     *
     * @param directory The {@link File} to check.
     * @throws IllegalArgumentException if the given {@link File} does not exist or is not a directory.
     */
    private static void checkDirectory(File directory) {
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }

        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }
    }
}
