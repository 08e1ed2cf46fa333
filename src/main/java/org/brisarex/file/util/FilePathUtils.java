package org.brisarex.file.util;

import java.io.File;

public final class FilePathUtils {

    /**
     * The extension separator character.
     */
    private static final char EXTENSION_SEPARATOR = '.';

    /**
     * The Unix separator character.
     */
    private static final char UNIX_SEPARATOR = '/';

    /**
     * The Windows separator character.
     */
    private static final char WINDOWS_SEPARATOR = '\\';

    /**
     * The system separator character.
     */
    private static final char SYSTEM_SEPARATOR;

    static {
        // On Android this is '/', so isWindows returns false.
        SYSTEM_SEPARATOR = File.separatorChar;
    }

    /**
     * Determines if Windows file system is in use.
     *
     * @return  true if the system is Windows
     */
    static boolean isWindows() {
        // This is decided only by the separator character, not by the OS name.
        return SYSTEM_SEPARATOR == WINDOWS_SEPARATOR;
    }

    /**
     * Returns the index of the last extension separator character, which is a dot.
     * <p>
     * This method also checks that there is no directory separator after the last dot.
     * To do this it uses {@link #indexOfLastSeparator(String)} which will
     * handle a file in either Unix or Windows format.
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     * <p>
     * @param filename the filename to find the last extension separator in, null returns -1
     * @return the index of the last extension separator character, or -1 if there
     * is no such character
     */
    private static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = indexOfLastSeparator(filename);
        // A dot before the last separator belongs to a directory. For "a.b/c", the dot is at 1 and
        // the separator at 3, so the result is -1. With neither character present, both values are
        // -1 and the result is -1.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Returns the index of the last directory separator character.
     * <p>
     * This method will handle a file in either Unix or Windows format.
     * The position of the last forward or backslash is returned.
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     * <p>
     * @param filename the filename to find the last path separator in, null returns -1
     * @return the index of the last separator character, or -1 if there
     * is no such character
     */
    private static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
        int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
        // Both separators are checked on every platform. The later one wins, and -1 means neither
        // is present.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

    /**
     * Gets the name minus the path from a full filename.
     * <p>
     * This method will handle a file in either Unix or Windows format.
     * The text after the last forward or backslash is returned.
     * <pre>
     * a/b/c.txt --> c.txt
     * a.txt     --> a.txt
     * a/b/c     --> c
     * a/b/c/    --> ""
     * </pre>
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     * </p>
     *
     * @param filename the filename to query, null returns null
     * @return the name of the file without the path, or an empty string if none exists
     */
    public static String getName(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfLastSeparator(filename);
        // When there is no separator, index + 1 is 0 and the whole string is returned. For
        // "a/b/c.txt", index 3 gives "c.txt". A trailing separator gives "".
        return filename.substring(index + 1);
    }

    /**
     * Gets the base name, minus the full path and extension, from a full filename.
     * <p>
     * This method will handle a file in either Unix or Windows format.
     * The text after the last forward or backslash and before the last dot is returned.
     * <pre>
     * a/b/c.txt --> c
     * a.txt     --> a
     * a/b/c     --> c
     * a/b/c/    --> ""
     * </pre>
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     * </p>
     *
     * @param filename the filename to query, null returns null
     * @return the name of the file without the path and extension, or an empty string if none exists
     */
    public static String getBaseName(String filename) {
        String name = getName(filename);
        if (name == null) {
            return null;
        }
        // The search runs on the bare name, so dots in directory names never count. For ".bashrc",
        // the index is 0, which gives "".
        int index = indexOfExtension(name);
        if (index == -1) {
            return name;
        } else {
            return name.substring(0, index);
        }
    }

    /**
     * Gets the extension of a filename.
     * <p>
     * This method returns the textual part of the filename after the last dot.
     * There must be no directory separator after the dot.
     * The output will be the same irrespective of the machine that the code is running on.
     *
     * @param filename the filename to retrieve the extension of.
     * @return the extension of the file or an empty string if none exists or {@code null}
     * if the filename is {@code null}.
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        } else {
            // For "archive.tar.gz" only "gz" is returned. For "file." the result is "". For
            // "a/b.c/d" the index is -1, which gives "".
            int index = indexOfExtension(filename);
            if (index == -1) {
                return "";
            } else {
                return filename.substring(index + 1);
            }
        }
    }
}
