/*
 * Walks the storage tree the user granted one path segment at a time through DocumentFile lookups,
 * making what is missing when asked to.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Files inside the storage tree that the user granted; its Uri is kept in the settings under
 * "externalTreeUri".
 */
public class FileUtil {

    /**
     * The document at the relative path inside the granted tree; missing folders (and, when
     * isDirectory is false, the file) are made when create is set. Null when there is no tree or
     * the path is missing.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, boolean create, Context context) {
        String treeUri = GlobalVariables.getStringForKey("externalTreeUri", "", context);
        if (treeUri.isEmpty())
            return null;
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        // A leading separator gives an empty first part, which the loop skips. For example,
        // "quran/audio/001.mp3" with create set and isDirectory false makes quran and audio as
        // folders, then 001.mp3 as a file.
        String[] parts = file.getPath().split(File.separator);
        // Once a lookup gives null the loop stops, and null is returned.
        for (int i = 0; i < parts.length && document != null; i++) {
            if (parts[i].isEmpty())
                continue;
            DocumentFile next = document.findFile(parts[i]);
            if (next == null && create) {
                boolean last = i == parts.length - 1;
                next = (last && !isDirectory) ? document.createFile("", parts[i]) : document.createDirectory(parts[i]);
            }
            document = next;
        }
        return document;
    }
}
